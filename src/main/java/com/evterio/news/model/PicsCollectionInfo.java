/*
 * Holds one picture gallery: descriptive fields, a stored image count, and a list of ImagesBean
 * entries that each have an image address and a caption. All fields are plain getter and setter
 * pairs with no checks or conversions.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 图集
 */
public class PicsCollectionInfo {
    private String docid;
    private String title;
    private String thumbnail;
    private String author;
    private String source;
    private String companyid;
    private String contentType;
    /**
     * pushtime, utime and showPublishTime are three independent strings; none is derived from
     * another, and none is parsed into a date here.
     */
    private String pushtime;
    private String utime;
    private String showPublishTime;
    /**
     * Stored on its own and never recomputed from images, so it can differ from images.size(); a
     * gallery set with imageCount 5 and a list of 3 images reports both values unchanged.
     */
    private int imageCount;
    /**
     * Null until set; the setter stores the caller's list itself, so later edits to that list show
     * up here.
     */
    private List<ImagesBean> images;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getShowPublishTime() {
        return showPublishTime;
    }

    public void setShowPublishTime(String showPublishTime) {
        this.showPublishTime = showPublishTime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * 图集中的一张图
     */
    public static class ImagesBean {
        /**
         * The image address is kept as text with no URL check, so an empty or malformed value is
         * kept as is.
         */
        private String iurl;
        /**
         * The caption for this one image; null when none was given.
         */
        private String describe;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
