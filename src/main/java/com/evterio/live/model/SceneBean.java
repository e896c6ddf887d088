/*
 * Holds one post of a picture-and-text live scene: the poster's portrait, name and identity, a
 * time string, an HTML body, an image list and one video described by the nested VideoBean. All
 * fields are set through setters with no checks.
 */
package com.evterio.live.model;

import java.util.List;

/**
 * 图文直播现场的一条内容：发布人（头像、名称、身份）、时间、HTML 正文及图片或视频
 */
public class SceneBean {

    private String name;
    private String portrait;
    private String identity;
    /**
     * ctime is a raw string; no date parsing or format is applied here.
     */
    private String ctime;
    /**
     * The body is stored as HTML text, and this class neither escapes nor parses it.
     */
    private String htmlContent;
    /**
     * The list reference is stored and returned as is, so a caller's later changes to it show up
     * here; it is null until set.
     */
    private List<String> images;
    private VideoBean liveVideos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public VideoBean getLiveVideos() {
        return liveVideos;
    }

    public void setLiveVideos(VideoBean liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * Nested holder for a post's video, carrying only its thumbnail address.
     */
    public static class VideoBean {
        private String thumbUrl;

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
}
