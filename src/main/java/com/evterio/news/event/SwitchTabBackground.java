/*
 * Both values are set only in the constructor and read through getters, so an instance does not
 * change after creation.
 */
package com.evterio.news.event;

/**
 * 首页导航背景切换事件：tab所在位置及频道的导航背景图
 */
public class SwitchTabBackground {
    private int position;
    private String bgImg;

    public SwitchTabBackground(int position, String bgImg) {
        this.position = position;
        this.bgImg = bgImg;
    }

    public int getPosition() {
        return position;
    }

    public String getBgImg() {
        return bgImg;
    }
}
