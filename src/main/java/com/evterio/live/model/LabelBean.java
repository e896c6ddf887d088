/*
 * Holds a live room label as an id and a display name, both plain strings with no checks or
 * defaults.
 */
package com.evterio.live.model;

/**
 * 直播间标签
 */
public class LabelBean {

    private String labelId;
    private String labelName;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
