/*
 * Plain bean whose default constructor and setters let a JSON parser fill code and message from
 * the create reply.
 */
package com.evterio.qicaihao.activity.m;

/**
 * 创建文稿的返回值，code 0 为成功
 */
public class CreateManuscriptBean {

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
