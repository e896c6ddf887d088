/*
 * Entity that DaoSupport stores as one table row. Its three private fields become the columns
 * urlKey and resultJson (TEXT) and cacheTime (INTEGER); CacheDataUtil sets cacheTime in
 * milliseconds.
 */
package com.evterio.base.sqlite;

/**
 * 一条接口缓存：请求地址（含参数）的 MD5 与响应文本。
 */
public class CacheData {

    private String urlKey;
    private String resultJson;
    private long cacheTime;

    /**
     * Needed by DaoSupport.cursorToList, which creates each row object through this constructor
     * and then fills the fields by reflection.
     */
    public CacheData() {
    }

    public CacheData(String urlKey, String resultJson, long cacheTime) {
        this.urlKey = urlKey;
        this.resultJson = resultJson;
        this.cacheTime = cacheTime;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
