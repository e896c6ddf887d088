/*
 * Keeps a static map from key to CustomManager, one manager per player. This lets a live room, a
 * small window and a replay list each keep their own playback. getCustomManager creates a manager
 * on demand, while the other static helpers only look a key up and do nothing when it is missing.
 * Map reads and the key snapshot run under the class lock, but pause, resume and release run
 * outside it over a copied key list. clearAllVideo releases every player before emptying the map.
 */
package com.evterio.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多个播放器同时存在（直播间、小窗、回看列表）时，每个播放器用自己的 key 对应一个播放管理器，
 * 互不影响。key 由播放器的 tag 和位置组成。
 */
public class CustomManager extends GSYVideoBaseManager {

    public static final int FULLSCREEN_ID = R.id.custom_full_id;
    public static final int SMALL_ID = R.id.custom_small_id;

    /**
     * Insertion order is kept, so the helpers that loop over all keys visit players in the order
     * they were first requested.
     */
    private static final Map<String, CustomManager> sMap = new LinkedHashMap<>();

    /**
     * 所有播放管理器，按 key
     */
    public static synchronized Map<String, CustomManager> instance() {
        // Returns the map itself, not a copy, so changes made through it are seen by every helper
        // here.
        return sMap;
    }

    /**
     * key 对应的播放管理器，没有时新建
     */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sMap.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sMap.put(key, manager);
        }
        return manager;
    }

    /**
     * 停止 key 对应的播放并关闭它打开的视频
     */
    public static void releaseAllVideos(String key) {
        // Lookup does not create a manager, so an unknown key returns with nothing done.
        CustomManager manager = manager(key);
        if (manager == null) {
            return;
        }
        if (manager.listener() != null) {
            // The current listener is told playback completed before the player is released.
            manager.listener().onCompletion();
        }
        // The manager stays in the map after release; only clearAllVideo removes entries.
        manager.releaseMediaPlayer();
    }

    /**
     * 页面中有 key 对应的全屏播放器时退出全屏并返回 true
     */
    public static boolean backFromWindowFull(Context context, String key) {
        Activity activity = CommonUtil.scanForActivity(context);
        CustomManager manager = manager(key);
        if (activity == null || manager == null) {
            return false;
        }
        // The full-screen view is found by the fixed FULLSCREEN_ID in the whole activity, so any
        // full-screen player in the page counts, and this key's lastListener receives the back
        // call.
        View full = activity.findViewById(FULLSCREEN_ID);
        if (full != null && manager.lastListener() != null) {
            manager.lastListener().onBackFullscreen();
            return true;
        }
        return false;
    }

    /**
     * 暂停 key 对应的播放
     */
    public static void onPause(String key) {
        CustomManager manager = manager(key);
        if (manager != null && manager.listener() != null) {
            manager.listener().onVideoPause();
        }
    }

    /**
     * 继续 key 对应的播放
     */
    public static void onResume(String key) {
        CustomManager manager = manager(key);
        if (manager != null && manager.listener() != null) {
            manager.listener().onVideoResume();
        }
    }

    public static void onPauseAll() {
        // Loops over a copy from keys(), so a listener that adds or removes entries during the
        // loop does not disturb the iteration.
        for (String key : keys()) {
            onPause(key);
        }
    }

    public static void onResumeAll() {
        for (String key : keys()) {
            onResume(key);
        }
    }

    /**
     * 停止所有播放并清空管理器
     */
    public static void clearAllVideo() {
        for (String key : keys()) {
            releaseAllVideos(key);
        }
        // Every key is released first and the map is emptied afterwards, under the same lock as
        // the other map accesses.
        synchronized (CustomManager.class) {
            sMap.clear();
        }
    }

    private static synchronized CustomManager manager(String key) {
        return sMap.get(key);
    }

    private static synchronized List<String> keys() {
        return new ArrayList<>(sMap.keySet());
    }
}
