/*
 * Generic response envelope of an int code, a message and a payload of type T held in docs; fields
 * stay null or 0 until set, so an unset code reads as 0.
 */
package com.evterio.base.model;

/**
 * Response body whose payload is under "docs".
 */
public class BaseBodyDocModel<T> {

    /**
     * 0 = 成功
     */
    private int code;
    private String message;
    private T docs;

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

    public T getDocs() {
        return docs;
    }

    public void setDocs(T docs) {
        this.docs = docs;
    }
}
