/*
 * Pairs a label text with an int image resource for one entry; the constructor sets both at once,
 * and the setters allow either to be changed later.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 首页功能入口：文字和图标
 */
public class TagBean {

    private String tvTag;
    private int imgRes;

    public TagBean(String tvTag, int imgRes) {
        this.tvTag = tvTag;
        this.imgRes = imgRes;
    }

    public String getTvTag() {
        return tvTag;
    }

    public void setTvTag(String tvTag) {
        this.tvTag = tvTag;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
