/*
 * Holds the center's name and description as two plain string properties.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 中心概况
 */
public class CenterIntroductionInfo {

    private String centerName;
    private String centerDesc;

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCenterDesc() {
        return centerDesc;
    }

    public void setCenterDesc(String centerDesc) {
        this.centerDesc = centerDesc;
    }
}
