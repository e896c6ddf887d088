package com.evterio.base.business.event;

/**
 * Follow state ("yes"/"no") of the media number last opened from a list.
 */
public class MediaNumberFollowEvent {
    public String isFollow;

    public MediaNumberFollowEvent(String isFollow) {
        this.isFollow = isFollow;
    }
}
