/*
 * One topic: identity, text, images, owner and creator names, person fields, a view count,
 * sub-topics and course fields. Every field is a plain getter and setter with no checks; strings
 * and the sub-topic list default to null, and the int fields default to 0. A list handed to
 * setSubSpecial is kept as the same object, so later changes by the caller appear here.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 专题
 */
public class TopicInfoModel {
    private String _id;
    private String name;
    private String remark;
    private String description;
    /**
     * thumbnailUrl and listThumbnailUrl are separate images, and setting one never fills the
     * other, so a reader of listThumbnailUrl gets null if only thumbnailUrl was set.
     */
    private String thumbnailUrl;
    private String listThumbnailUrl;
    /**
     * Both dimensions are ints that read 0 when absent, so a ratio built from them must guard
     * against division by zero. Cast to float first, since 360 / 640 in int arithmetic is 0, while
     * 360f / 640 is 0.5625.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;
    /**
     * Kept as text with no URL check.
     */
    private String outerUrl;
    private String specialType;
    /**
     * An int code with no checks; an unset template reads 0, so a value of 0 cannot be told apart
     * from a missing one.
     */
    private int template;
    private String companyId;
    private String companyName;
    /**
     * cuserId and cuserName form one pair, and userName and uuserName are further separate names;
     * nothing here links them or fills one from another.
     */
    private String cuserId;
    private String cuserName;
    private String userName;
    private String uuserName;
    /**
     * The four person fields are independent strings with no link to the user name fields.
     */
    private String personName;
    private String personHead;
    private String personDescription;
    private String personBiography;
    /**
     * Defaults to 0, the same as a topic with no recorded views.
     */
    private int viewCount;
    /** 子专题 */
    private List<SubSpecialBean> subSpecial;
    /** 课程专题：课程介绍及两个栏目的名称 */
    private String courseDescription;
    /**
     * introductionName and listName are separate from name, so renaming the topic does not change
     * either label.
     */
    private String introductionName;
    private String listName;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getListThumbnailUrl() {
        return listThumbnailUrl;
    }

    public void setListThumbnailUrl(String listThumbnailUrl) {
        this.listThumbnailUrl = listThumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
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

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<SubSpecialBean> getSubSpecial() {
        return subSpecial;
    }

    public void setSubSpecial(List<SubSpecialBean> subSpecial) {
        this.subSpecial = subSpecial;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getIntroductionName() {
        return introductionName;
    }

    public void setIntroductionName(String introductionName) {
        this.introductionName = introductionName;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
