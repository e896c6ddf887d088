/*
 * Holds one replay video that VideoPreviewPresenter reads from the "results" array of the review
 * reply: name, cover, play address and creation time.
 */
package com.evterio.live.model;

/**
 * 直播间精彩回顾的一条视频：名称、封面、播放地址、创建时间
 */
public class VideoReviewBean {

    private String name;
    private String thumbURL;
    private String vh5url;
    /**
     * ctime stays the raw string from the reply; no date parsing is done.
     */
    private String ctime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
