/*
 * Plain data holder for one followed media account in a page of results. Every field is written
 * and read only through its setter and getter, with no checks, so nulls and zeros pass through
 * unchanged. The position field records the item's place in a local list.
 */
package com.evterio.usercenter.model;

/**
 * 我关注的一个媒体号（七彩号）
 */
public class MediaNumFocusInfo {

    private String _id;
    private String fansId;
    private String colorfulCloudName;
    private String thumbnail;
    /**
     * Follower count as a plain int; it reads 0 until set.
     */
    private int volumeOfFollowed;
    /**
     * 1 = 官方号
     */
    private int identity;
    /**
     * Follow flag; it is false until set, so a newly built item reads as not followed.
     */
    private boolean focus;
    /**
     * 在列表中的位置（本地使用）
     */
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
