/*
 * Plain bean whose default constructor and setters let a JSON parser fill code and message from
 * the submit reply.
 */
package com.evterio.qicaihao.bean;

/**
 * 提交七彩号申请的返回值，code 0 为已提交
 */
public class ApplyQiCaiHaoBean {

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
