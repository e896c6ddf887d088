/*
 * Receives the reply to uploading one attachment image. The documented reply has no code key, so
 * code keeps its default 0 after parsing, and url is the field that carries the result.
 */
package com.evterio.qicaihao.bean;

/**
 * 申请附件（单张图片）上传结果：{"message":"upload success","url":文件地址}
 */
public class ApplyImageBean {

    private int code;
    private String message;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
