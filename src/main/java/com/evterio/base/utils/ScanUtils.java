/*
 * A lazily created singleton keeps the ids in insertion order. isScan and addScan load them from
 * SpManager on first use. addScan moves the id to the newest end, trims the oldest past the limit
 * and writes the whole set back as a JSON array. Every method synchronizes on the instance.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.manager.sp.SpManager;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Articles the user has already opened ("已读"), by docid, so list titles can be greyed. Kept in
 * SpManager (most recent MAX_COUNT ids); init() loads them.
 */
public class ScanUtils {

    private static final String SP_KEY = "SCAN_NEWS_DOCIDS";
    private static final int MAX_COUNT = 500;

    private static ScanUtils instance;

    private final LinkedHashSet<String> scanned = new LinkedHashSet<>();
    private boolean loaded = false;

    private ScanUtils() {
    }

    public static synchronized ScanUtils getInstance() {
        if (instance == null) {
            instance = new ScanUtils();
        }
        return instance;
    }

    /**
     * Loads the saved ids (again).
     */
    public synchronized void init() {
        // Clearing first makes a second call a reload, not a merge.
        scanned.clear();
        String saved = SpManager.getInstance().get(SP_KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            List<String> ids = JSON.parseArray(saved, String.class);
            if (ids != null) {
                scanned.addAll(ids);
            }
        }
        loaded = true;
    }

    public synchronized boolean isScan(String docId) {
        if (!loaded) {
            init();
        }
        // An empty id never counts as read.
        return !TextUtils.isEmpty(docId) && scanned.contains(docId);
    }

    public synchronized void addScan(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (!loaded) {
            init();
        }
        // Removing before adding moves an existing id to the end, so it counts as newest.
        scanned.remove(docId);
        scanned.add(docId);
        while (scanned.size() > MAX_COUNT) {
            // The iterator's first element is the oldest, so with 500 ids stored, adding a new one
            // drops exactly that oldest id.
            scanned.remove(scanned.iterator().next());
        }
        SpManager.getInstance().set(SP_KEY, JSON.toJSONString(scanned));
    }
}
