/*
 * A plain holder for a user's id, display name and thumbnail string, each null until set.
 */
package com.evterio.live.model;

/**
 * 粉丝（主播、观众）信息
 */
public class FansInfo {

    private String fansId;
    private String name;
    /**
     * Stored as given; any sizing or loading happens where it is displayed.
     */
    private String thumbnail;

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
