/*
 * Wraps one content-detail reply as a status code, a message and the ContentDetailModel under
 * data, with no logic beyond getters and setters.
 */
package com.evterio.base.business.model;

/**
 * Response of queryContentByDocId; code 0 means success.
 */
public class ContentDetailResult {

    private int code;
    private String message;
    /**
     * Stays null until setData is called, so readers test it before use.
     */
    private ContentDetailModel data;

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

    public ContentDetailModel getData() {
        return data;
    }

    public void setData(ContentDetailModel data) {
        this.data = data;
    }
}
