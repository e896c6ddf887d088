/*
 * Static helpers over the CacheData table, keyed by the MD5 of the full URL including its
 * parameters.
 */
package com.evterio.base.sqlite;

import java.util.List;

/**
 * 接口响应缓存（SQLite 表 CacheData），以请求地址（含参数）的 MD5 为键，每个地址只留最新一条。
 */
public class CacheDataUtil {

    /**
     * 保存（覆盖）一个地址的响应
     */
    public static void cacheData(String url, String resultJson) {
        String key = MD5Util.string2MD5(url);
        IDaoSupport<CacheData> dao = DaoSupportFactory.getFactory().getDao(CacheData.class);
        // Deleting before inserting keeps one row per key. Without it, every save would add a row,
        // and reads would return the oldest one, since queries are ordered by rowid.
        dao.delete("urlKey=?", key);
        dao.insert(new CacheData(key, resultJson, System.currentTimeMillis()));
    }

    /**
     * 读取一个地址缓存的响应，没有时返回 ""
     */
    public static String getCacheResultJson(String url) {
        String key = MD5Util.string2MD5(url);
        List<CacheData> list = DaoSupportFactory.getFactory().getDao(CacheData.class)
                .querySupport().selection("urlKey=?").selectionArgs(key).query();
        // No rows, or a row whose response is null, both give the empty string, so callers need no
        // null check.
        if (list == null || list.isEmpty() || list.get(0).getResultJson() == null) {
            return "";
        }
        return list.get(0).getResultJson();
    }
}
