/*
 * Holds only the code and message of a response without a payload.
 */
package com.evterio.live.model;

/**
 * 只关心返回码的返回（关注、取消关注等）
 */
public class EmptyResult {

    /**
     * 0 until set, and message is null until set, so a missing field reads as code 0.
     */
    private int code;
    private String message;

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
}
