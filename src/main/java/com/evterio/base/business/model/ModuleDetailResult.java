/*
 * Wraps one module-detail reply as a status code, a message and, under data, the module with one
 * page of its posts.
 */
package com.evterio.base.business.model;

/**
 * Response of queryPostByModuleId; code 0 means success.
 */
public class ModuleDetailResult {

    private int code;
    private String message;
    /**
     * Stays null until setData is called; postList inside it is a list of PostModel, which carries
     * every DynamicInfo field.
     */
    private ModuleDetailModel data;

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

    public ModuleDetailModel getData() {
        return data;
    }

    public void setData(ModuleDetailModel data) {
        this.data = data;
    }
}
