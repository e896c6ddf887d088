/*
 * Holds the splash settings as strings, so show and displayTime must be compared or parsed as
 * text. imgs lists the candidate images with their click links.
 */
package com.evterio.qicaiyun.model;

import java.util.List;

/**
 * 欢迎页（开屏广告）：show为"1"时展示imgs的第一张，displayTime为展示秒数
 */
public class WelcomeModel {
    private String show;
    /**
     * Turning displayTime into seconds needs Integer.parseInt, which throws NumberFormatException
     * on null or non-numeric text; e.g. "3" gives 3.
     */
    private String displayTime;
    /**
     * imgs stays null when the key is missing and may also be empty, so check both before reading
     * the first item.
     */
    private List<ImgsBean> imgs;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    /**
     * 图片（或gif、视频）地址及点击链接
     */
    public static class ImgsBean {
        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
