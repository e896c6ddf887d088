/*
 * One banner entry that can describe an article, a live room or a topic, so it carries the union
 * of their fields, and a given entry may leave many of them null. Every field is a plain getter
 * and setter pair with no checks or conversions. Strings default to null, and the int fields
 * articleType and viewCount default to 0. Some values appear under more than one name, such as
 * companyId and companyid, and these are kept apart rather than merged.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 新版轮播图的一项：文章、直播或专题
 */
public class NewBannerInfo {
    /**
     * _id, docid and contentId are three separate identifiers, and nothing here copies one into
     * another, so a caller must read the one that the entry's kind fills.
     */
    private String _id;
    /**
     * Free text with no validation; any value is kept as given, so a value outside what callers
     * test for just falls through their checks.
     */
    private String type;
    private String src;
    private String docid;
    private String contentId;
    private String title;
    private String name;
    private String thumbnail;
    private String srclink;
    private String srcontent;
    private String source;
    private String userid;
    private String userName;
    /**
     * companyId and companyid are distinct fields with their own accessors, and writing one never
     * changes the other, so code that reads one does not see a value stored only in the other.
     */
    private String companyId;
    private String companyid;
    /**
     * An int, unlike most ids here, so an absent value reads as 0.
     */
    private int articleType;
    private String vh5url;
    /**
     * Defaults to 0, the same as a banner with no views.
     */
    private int viewCount;
    private String remark;
    private String description;
    private String outerUrl;
    private String specialType;
    /**
     * personName, personHead, personDescription and personBiography form their own group of
     * strings, unrelated to the user and creator fields.
     */
    private String personName;
    private String personHead;
    private String personDescription;
    private String personBiography;
    private String liveRoomId;
    private String roomName;
    /**
     * This field and isOpen are held as text rather than as a number or boolean, so comparisons on
     * them are string comparisons, and an unset value is null.
     */
    private String liveStatus;
    private String isOpen;
    private String liveTemplate;
    private String viewType;
    private String startTime;
    /**
     * h5url and vh5url are separate fields, so setting one leaves the other null if it was never
     * set.
     */
    private String h5url;
    /**
     * cuserId and cuserName sit beside userid and userName as an independent pair, and nothing
     * links them.
     */
    private String cuserId;
    private String cuserName;
    /**
     * Reuses the view settings type nested in LiveInfoModel, so banner entries and live items
     * share one shape for these settings.
     */
    private LiveInfoModel.ViewSetBean viewSet;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Reads only the lower-case field; getCompanyId reads the other spelling.
     */
    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonHead() {
        return personHead;
    }

    public void setPersonHead(String personHead) {
        this.personHead = personHead;
    }

    public String getPersonDescription() {
        return personDescription;
    }

    public void setPersonDescription(String personDescription) {
        this.personDescription = personDescription;
    }

    public String getPersonBiography() {
        return personBiography;
    }

    public void setPersonBiography(String personBiography) {
        this.personBiography = personBiography;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getLiveTemplate() {
        return liveTemplate;
    }

    public void setLiveTemplate(String liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    /**
     * Returns the stored object itself, so changes made through it are visible to every holder of
     * this entry.
     */
    public LiveInfoModel.ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(LiveInfoModel.ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }
}
