/*
 * state is a String, so it is compared with "1" as text, not as a number.
 */
package com.evterio.qicaiyun.model;

/**
 * 评论设置：state为"1"时评论不需审核
 */
public class CommentBean {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
