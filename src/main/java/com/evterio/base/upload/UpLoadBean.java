/*
 * Plain bean mirroring the reply's code, message and data.userId fields, with a getter and setter
 * for each.
 */
package com.evterio.base.upload;

/**
 * 上传/同步用户后返回的结果：code 为 0 表示成功，data 中带服务端的用户 id
 */
public class UpLoadBean {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the data field. getData() stays null when nothing sets it, so check it before reading
     * userId.
     */
    public static class DataBean {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
