package com.evterio.base.business.event;

/**
 * Follow state of a user changed: status is "yes" (followed) or "no", userId the followed user.
 */
public class AttentionEvent {
    public String status;
    public String userId;
}
