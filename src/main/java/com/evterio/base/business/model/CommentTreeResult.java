/*
 * Carries one reply to a comment-list request: a status code, a message and a data block holding
 * the comments with their paging counts.
 */
package com.evterio.base.business.model;

/**
 * Response of the comment list queries; code 0 means success.
 */
public class CommentTreeResult {

    private int code;
    private String message;
    /**
     * Stays null until setData is called; inside it, results sits beside the BaseDoc paging
     * fields.
     */
    private CommentTreeListModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CommentTreeListModel getData() {
        return data;
    }

    public void setData(CommentTreeListModel data) {
        this.data = data;
    }
}
