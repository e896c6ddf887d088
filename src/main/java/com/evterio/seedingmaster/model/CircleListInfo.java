/*
 * Bean for one circle record, filled field by field from circle replies. It holds identity,
 * display, ownership and join settings, all as strings.
 */
package com.evterio.seedingmaster.model;

/**
 * 圈子信息。圈子列表（全部/搜索）里圈子的 id 在 _id；"我的圈子"列表是成员记录，圈子 id 在 circleId。
 */
public class CircleListInfo {

    /**
     * The field and its accessors keep the underscore of the JSON key, so the mapped property name
     * matches "_id".
     */
    private String _id;
    private String circleId;
    private String circleName;
    private String coverPhoto;
    private String description;
    private String companyId;
    /**
     * "0" 表示圈子不开放加入
     */
    private String enableJoin;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEnableJoin() {
        return enableJoin;
    }

    public void setEnableJoin(String enableJoin) {
        this.enableJoin = enableJoin;
    }
}
