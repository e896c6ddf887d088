/*
 * Plain holder for one followed column: each field is a string that stays null until its setter is
 * called, and no method does more than store or return it. There is no constructor besides the
 * implicit no-arg one, so instances are filled through setters.
 */
package com.evterio.usercenter.bean;

/**
 * 我关注的音频栏目
 */
public class FocusColumnBean {

    private String columnId;
    private String name;
    private String thumbnailUrl;
    private String remark;
    private String description;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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
}
