/*
 * Both fields are strings filled from JSON: show is compared as the text "1", and imgUrl is the
 * image used when shown.
 */
package com.evterio.qicaiyun.model;

/**
 * Logo：show为"1"时显示
 */
public class LogoBean {
    private String show;
    private String imgUrl;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
