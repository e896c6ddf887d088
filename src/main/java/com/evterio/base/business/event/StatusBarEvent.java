package com.evterio.base.business.event;

/**
 * Asks the home page to recolour its status bar when change is true.
 */
public class StatusBarEvent {
    public boolean change;
    public boolean darkStatusBarTest;
    public int color;
}
