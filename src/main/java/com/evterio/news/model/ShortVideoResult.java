/*
 * Adds moduleStyle to a response whose body type is ShortVideoModel.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 小视频播放模块，moduleStyle为0时逐条展示，否则平铺
 */
public class ShortVideoResult extends BaseBodyDocModel<ShortVideoModel> {
    /**
     * Defaults to 0 when never set, which is the one-by-one case.
     */
    private int moduleStyle;

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
    }
}
