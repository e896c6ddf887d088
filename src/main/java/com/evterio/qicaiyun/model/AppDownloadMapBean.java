/*
 * Holds one download address string per platform, matching the android and ios JSON keys, and is
 * filled through the setters.
 */
package com.evterio.qicaiyun.model;

/**
 * 应用下载地址
 */
public class AppDownloadMapBean {
    private String android;
    private String ios;

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getIos() {
        return ios;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }
}
