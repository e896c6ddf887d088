/*
 * Plain holder for the fields of one push message: identifiers (docid, moudleid, pagerid, userId),
 * a title, three address fields and two type codes. Every value is a String, articleType included,
 * so any comparison against its codes happens as text outside this class.
 */
package com.evterio.base.model;

/**
 * Content of a push message: what to open and where.
 */
public class PushModel {

    private String type;
    private String docid;
    private String title;
    /**
     * url, link and oldUrl are three independent strings; nothing here picks which one is opened.
     */
    private String url;
    private String link;
    private String oldUrl;
    /**
     * 0 内容 1 媒体号 2 图集 3 视频 其他是普通网页
     */
    private String articleType;
    /**
     * The accessors follow these spellings exactly (getMoudleid, getPagerid), so renaming a field
     * touches every caller of its getter and setter.
     */
    private String moudleid;
    private String pagerid;
    private String userId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getMoudleid() {
        return moudleid;
    }

    public void setMoudleid(String moudleid) {
        this.moudleid = moudleid;
    }

    public String getPagerid() {
        return pagerid;
    }

    public void setPagerid(String pagerid) {
        this.pagerid = pagerid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
