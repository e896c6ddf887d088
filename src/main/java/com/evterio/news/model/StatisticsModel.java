/*
 * Holds a single int that reads 0 when never set, which is the not-following state.
 */
package com.evterio.news.model;

/**
 * 内容的统计数，attention为是否已关注作者（0未关注）
 */
public class StatisticsModel {
    private int attention;

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}
