/*
 * Reads one top-level field of a JSON text without throwing: both public methods go through parse,
 * which turns a fastjson runtime exception into null, then return the field only if it has the
 * requested JSON type.
 */
package com.evterio.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 安全地取出json中的字段：json无法解析、字段不存在或类型不符时返回null，不抛异常。
 */
public class JsonUtils {

    /**
     * json中名为key的对象
     */
    public static JSONObject safeParserJSONObject(String json, String key) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        Object value = object.get(key);
        // A missing key, or a value of another type such as a string, gives null.
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /**
     * json中名为key的数组
     */
    public static JSONArray safeParserJSONArrary(String json, String key) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        Object value = object.get(key);
        // Same rule as above: only an array value is returned, anything else gives null.
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    private static JSONObject parse(String json) {
        try {
            // Any runtime exception from fastjson, such as one for malformed text, is caught and
            // becomes null.
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
