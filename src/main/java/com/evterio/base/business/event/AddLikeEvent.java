package com.evterio.base.business.event;

/**
 * Posted after a like succeeds; add == 1 asks the open pages to play the like animation.
 */
public class AddLikeEvent {
    public int add;
}
