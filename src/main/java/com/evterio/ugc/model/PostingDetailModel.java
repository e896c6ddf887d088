/*
 * Plain data holder for a post fetched by id, with two nested beans: one wraps the body text and
 * the other the address of each picture.
 */
package com.evterio.ugc.model;

import java.util.List;

/**
 * 按 id 查询到的帖子（爆料）：标题（发布者）、时间、正文（cDetail.content）、图片（slthbs）
 */
public class PostingDetailModel {

    private String title;
    private String ctime;
    /**
     * Reaching the text takes two steps, getCDetail().getContent(), and the outer object may
     * itself be null.
     */
    private CDetailBean cDetail;
    private List<SlthbsBean> slthbs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public CDetailBean getCDetail() {
        return cDetail;
    }

    public void setCDetail(CDetailBean cDetail) {
        this.cDetail = cDetail;
    }

    public List<SlthbsBean> getSlthbs() {
        return slthbs;
    }

    public void setSlthbs(List<SlthbsBean> slthbs) {
        this.slthbs = slthbs;
    }

    /**
     * Static, so it can be created without an outer PostingDetailModel instance.
     */
    public static class CDetailBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 一张图片，httpWan 为其外网地址
     */
    public static class SlthbsBean {
        private String httpWan;

        public String getHttpWan() {
            return httpWan;
        }

        public void setHttpWan(String httpWan) {
            this.httpWan = httpWan;
        }
    }
}
