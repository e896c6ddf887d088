/*
 * Mutable bag of every value a publish request may carry: target ids, company, comment type and
 * the int publishType code, the text in plain and HTML form, picked media, and extras for topics,
 * feedback and rating. Nothing here enforces which fields belong together. A caller fills the ones
 * its case needs and leaves the rest at null or 0. The nested enum only says which kind of media
 * upload applies, kept apart from the int publishType code.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * What IPublish.startPublish sends: the text, the files to upload first and the target.
 */
public class PublishInfo {

    /**
     * Kind of media that is uploaded before the content is sent.
     */
    public enum PublishType {
        /**
         * Only two kinds exist, so one value cannot describe a mix of images and a video.
         */
        IMAGES, VIDEO
    }

    /**
     * IMAGES or VIDEO when media are attached; null for text only
     */
    private PublishType type;
    /**
     * 1 评论, 2 app帖子, 3 动态, 4 反馈, 5 评分
     */
    private int publishType;
    private String id;
    private String parentId;
    private String userId;
    private String companyId;
    private String commentType;
    private String title;
    private String content;
    private String contentHtml;
    /**
     * imgPath sits beside imgUrl and source, and nothing here keeps the three in step, so setting
     * one leaves the others as they were.
     */
    private String imgPath;
    /**
     * cover: the first picked file
     */
    private String imgUrl;
    /**
     * number of picked files
     */
    private int imgSize;
    /**
     * local paths of the picked files
     */
    private List<String> source;
    /**
     * videoLocalPath is held apart from source; for a VIDEO type nothing here requires source to
     * be empty or to hold the same path.
     */
    private String videoLocalPath;
    private String src;
    private String pageType;
    /**
     * isCache is a String, not a boolean, so whoever reads it compares the flag as text.
     */
    private String isCache;
    private String moduleNamePinyin;
    private String locationAddress;
    /**
     * The setter stores the list reference exactly as given, with no copy, so later edits by the
     * caller show up here.
     */
    private List<UgcTopicsBean> topicsLists;
    private String feedbackPhone;
    private String feedbackTag;
    private String demandId;
    /**
     * A primitive int that defaults to 0, so 0 cannot be told apart from a rating that was never
     * set.
     */
    private int star;
    private String replyMessage;

    /**
     * Returns null for a text-only publish, and a Java switch on a null enum throws
     * NullPointerException, so handle null first.
     */
    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    /**
     * This int code is independent of getType; the two must each be set on their own.
     */
    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    /**
     * Returns the stored list itself. Adding or removing items through it does not change imgSize,
     * which must be updated separately: three picked files means a source of size 3 and imgSize 3.
     */
    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public List<UgcTopicsBean> getTopicsLists() {
        return topicsLists;
    }

    public void setTopicsLists(List<UgcTopicsBean> topicsLists) {
        this.topicsLists = topicsLists;
    }

    public String getFeedbackPhone() {
        return feedbackPhone;
    }

    public void setFeedbackPhone(String feedbackPhone) {
        this.feedbackPhone = feedbackPhone;
    }

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }
}
