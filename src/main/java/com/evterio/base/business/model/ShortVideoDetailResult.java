/*
 * Uses the same code, message and data envelope as the other reply classes, with
 * ShortVideoInfoModel as the data type.
 */
package com.evterio.base.business.model;

/**
 * Response of queryContentByDocId for a short video; code 0 means success.
 */
public class ShortVideoDetailResult {

    private int code;
    private String message;
    /**
     * Stays null until setData is called, so readers test it before use.
     */
    private ShortVideoInfoModel data;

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

    public ShortVideoInfoModel getData() {
        return data;
    }

    public void setData(ShortVideoInfoModel data) {
        this.data = data;
    }
}
