/*
 * Plain holder for one external H5 link. Every field is a String with its own getter and setter,
 * and none is checked.
 */
package com.evterio.news.model;

/**
 * H5外链
 */
public class H5LinkInfo {
    private String _id;
    private String name;
    /**
     * Kept as text; nothing here checks that it forms a valid address.
     */
    private String outerUrl;
    private String remark;
    private String thumbnailUrl;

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

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
