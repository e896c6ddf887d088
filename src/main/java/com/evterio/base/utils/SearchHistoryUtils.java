/*
 * Reads the list from SpManager as JSON, updates it and writes the whole list back on each save. A
 * blank word is ignored.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.manager.sp.SpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search words the user entered, newest first, at most MAX_COUNT, kept in SpManager under the
 * caller's key.
 */
public class SearchHistoryUtils {

    private static final int MAX_COUNT = 10;

    public static List<String> getSearchHistory(String key) {
        String saved = SpManager.getInstance().get(key, "");
        List<String> history = null;
        if (!TextUtils.isEmpty(saved)) {
            history = JSON.parseArray(saved, String.class);
        }
        // Missing or empty storage gives a new empty list rather than null.
        return history == null ? new ArrayList<String>() : history;
    }

    public static void saveSearchHistory(String key, String query) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        String word = query.trim();
        List<String> history = getSearchHistory(key);
        // Removing the trimmed word first moves a repeat to the front instead of listing it twice:
        // ["b","a"] plus "a" becomes ["a","b"].
        history.remove(word);
        history.add(0, word);
        // The oldest entries at the end are dropped until ten remain.
        while (history.size() > MAX_COUNT) {
            history.remove(history.size() - 1);
        }
        SpManager.getInstance().set(key, JSON.toJSONString(history));
    }

    public static void clearSearchHistory(String key) {
        // Stores "", which getSearchHistory reads back as an empty list.
        SpManager.getInstance().set(key, "");
    }
}
