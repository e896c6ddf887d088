/*
 * Carries a room announcement's text as a single string through plain accessors.
 */
package com.evterio.live.model;

/**
 * 直播间公告，content 为 HTML
 */
public class AnnouncementInfo {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
