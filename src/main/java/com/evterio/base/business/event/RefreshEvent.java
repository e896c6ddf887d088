package com.evterio.base.business.event;

/**
 * Asks the lists to reload; refresh == 0 after a publish finished.
 */
public class RefreshEvent {
    public int refresh;
}
