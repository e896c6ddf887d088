package com.evterio.base.business.event;

/**
 * The short video now shown belongs to fansId; isOfficial tells whether its author page may be paged to.
 */
public class UserEvent {
    public String fansId;
    public boolean isOfficial;
}
