/*
 * Describes one camera position of a live room with five string fields: a name, a cover image, two
 * stream addresses and a replay address. Each field has a getter and setter.
 */
package com.evterio.live.model;

/**
 * 直播间的一路机位（mcu子房间）：名称、封面、直播流及回看地址
 */
public class MultiCamera {

    private String name;
    private String thumbnail;
    /**
     * Nothing here derives one address from another, so stream, pullStream and backUrl must each
     * be set on their own.
     */
    private String stream;
    private String pullStream;
    private String backUrl;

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

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPullStream() {
        return pullStream;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
