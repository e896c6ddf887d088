/*
 * Holds a media account's profile and is filled by fastjson's toJavaObject from the data object of
 * the profile response. Fields are matched to response keys through the getter and setter names,
 * so renaming an accessor changes which key it reads. MediaNumberDetailApi reports one of these to
 * onDetailInfoSuccess, and also to onDetailInfoImgSuccess when colorfulCloudBackGround is not
 * empty.
 */
package com.evterio.medianumber.model;

/**
 * 媒体号（七彩号）主页的资料：名称、头像、背景、简介、身份、内容 / 获赞 / 粉丝 / 关注数
 */
public class MediaNumberDetailInfo {

    /**
     * Filled from the response key "_id"; the underscore name keeps the get_id/set_id pair matched
     * to that key.
     */
    private String _id;
    private String fansId;
    private String colorfulCloudName;
    private String thumbnail;
    /**
     * 主页背景图，空时用头像
     */
    private String colorfulCloudBackGround;
    /**
     * 点背景图打开的链接
     */
    private String backImgLinkUrl;
    private String userDesc;
    /**
     * 1 = 官方号
     */
    private int identity;
    /**
     * Both spellings are separate fields with their own accessors; fastjson fills each through the
     * setter whose name matches the key.
     */
    private String companyid;
    private String companyId;
    private long contentNum;
    private long likeNum;
    /**
     * An int, unlike the long counts around it, so fastjson converts this count into an int field.
     */
    private int volumeOfFollowed;
    private long volumeOfAttention;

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

    public String getColorfulCloudBackGround() {
        return colorfulCloudBackGround;
    }

    public void setColorfulCloudBackGround(String colorfulCloudBackGround) {
        this.colorfulCloudBackGround = colorfulCloudBackGround;
    }

    public String getBackImgLinkUrl() {
        return backImgLinkUrl;
    }

    public void setBackImgLinkUrl(String backImgLinkUrl) {
        this.backImgLinkUrl = backImgLinkUrl;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getContentNum() {
        return contentNum;
    }

    public void setContentNum(long contentNum) {
        this.contentNum = contentNum;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public long getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(long volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }
}
