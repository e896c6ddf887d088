/*
 * Builds request URLs by appending encoded query parameters.
 */
package com.evterio.base.sqlite;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求地址工具
 */
public class HttpUtils {

    /**
     * 把参数拼到地址后面（地址已带"?"时用"&"接上），值做 UTF-8 编码。没有参数时原样返回地址。
     * For example "http://h/a?x=1" with {y=2} gives "http://h/a?x=1&y=2".
     */
    public static String jointParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // first is true only when the URL has no '?', so the first parameter gets '?' and every
        // later one gets '&'.
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(first ? "?" : "&");
            first = false;
            // Only values are encoded, and keys are appended as given; for example, the value "a
            // b&c" becomes "a+b%26c".
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            // A null value gives an empty string, producing "key=".
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this branch exists only to satisfy the
            // checked exception.
            return value;
        }
    }
}
