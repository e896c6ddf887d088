/*
 * Pairs an image address with its click link. Both are plain strings, and either may be null.
 */
package com.evterio.news.model;

/**
 * 自定义图片：图片地址及点击链接
 */
public class CustomPicModel {
    private String imgUrl;
    private String imgLink;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
