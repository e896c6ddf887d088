/*
 * Plain holder for one selectable tag: a display name, a selected flag and a type string, filled
 * through the three-argument constructor or the setters.
 */
package com.evterio.usercenter.bean;

/**
 * 意见反馈的类型标签：显示名、是否选中、提交时的类型值
 */
public class TagInfoModel {

    private String tagName;
    /**
     * The only boolean field; setSelect changes it in place, and it starts false with the no-arg
     * constructor.
     */
    private boolean select;
    private String type;

    public TagInfoModel() {
    }

    public TagInfoModel(String tagName, boolean select, String type) {
        this.tagName = tagName;
        this.select = select;
        this.type = type;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
