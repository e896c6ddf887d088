/*
 * Navigation bar settings held as two strings: show ("0" hidden, "1" shown) and upglide ("0"
 * stays, "1" hides on upward scroll), with plain accessors.
 */
package com.evterio.qicaiyun.model;

public class NavigationBarBean {
    /**
     * show : 0
     * upglide : 0
     */

    private String show;//0-不显示   1-显示
    private String upglide;//0-不上滑隐藏 1-上滑隐藏

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUpglide() {
        return upglide;
    }

    public void setUpglide(String upglide) {
        this.upglide = upglide;
    }
}
