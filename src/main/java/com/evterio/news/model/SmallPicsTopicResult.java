/*
 * Adds moduleStyle to a response whose body type is TopicModel; moduleStyle is an int that reads 0
 * when never set.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 小图列表模块（专题），moduleStyle为展示样式
 */
public class SmallPicsTopicResult extends BaseBodyDocModel<TopicModel> {
    private int moduleStyle;

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
    }
}
