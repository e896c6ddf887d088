/*
 * Two independent strings, the text and its link; either may be null, and a link without text, or
 * text without a link, is accepted.
 */
package com.evterio.news.model;

/**
 * 滚动公告（文字）：公告内容及链接
 */
public class ScrollNoticeTextModel {
    private String text;
    private String noticeLink;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }
}
