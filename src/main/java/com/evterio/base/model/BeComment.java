package com.evterio.base.model;

/**
 * The comment a reply goes to: its id, its thread and its author.
 */
public class BeComment {

    /**
     * the comment replied to
     */
    private String pid;
    private String scid;
    /**
     * user replied to
     */
    private String beCommentedId;
    private String beCommentedName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }
}
