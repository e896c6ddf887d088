/*
 * Keeps one process-wide cache proxy and a map from raw video address to its preload task, with
 * the map touched only under the instance lock, and runs tasks one after another on one background
 * thread. addPreloadTask skips addresses that already have cached bytes, reuses an existing task
 * and resubmits it with the new position; removePreloadTask drops and cancels the task; getPlayUrl
 * cancels a task but leaves it in the map, then returns the proxy address.
 */
package com.evterio.base.cache;

import android.content.Context;

import com.danikula.videocache2.HttpProxyCacheServer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 短视频预加载：列表项绑定时把视频开头读进缓存代理（PreloadTask），项移出时取消；
 * 播放时用 getPlayUrl 取得经代理（已缓存部分直接从本地读）的地址。
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    /**
     * 单线程依次预加载
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * 按视频地址保存的预加载任务
     */
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();

    private final HttpProxyCacheServer mHttpProxyCacheServer;

    /**
     * The application context keeps the long-lived singleton from holding on to an Activity.
     */
    private PreloadManager(Context context) {
        mHttpProxyCacheServer = new HttpProxyCacheServer(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever they
     * pass.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    /**
     * 开始预加载一个视频（同一地址只加一次）
     *
     * @param rawUrl   视频地址
     * @param position 在列表中的位置
     */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (rawUrl == null || isPreloaded(rawUrl)) {
            return;
        }
        PreloadTask task = mPreloadTasks.get(rawUrl);
        if (task == null) {
            task = new PreloadTask();
            task.mRawUrl = rawUrl;
            task.mCacheServer = mHttpProxyCacheServer;
            mPreloadTasks.put(rawUrl, task);
        }
        task.mPosition = position;
        task.executeOn(mExecutorService);
    }

    /**
     * 取消并移除一个视频的预加载
     */
    public synchronized void removePreloadTask(String rawUrl) {
        if (rawUrl == null) {
            return;
        }
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 播放地址：经缓存代理的地址
     */
    public String getPlayUrl(String rawUrl) {
        if (rawUrl == null || rawUrl.isEmpty()) {
            return rawUrl;
        }
        PreloadTask task;
        // Only the map lookup is locked; cancel and building the proxy address run outside it.
        synchronized (this) {
            task = mPreloadTasks.get(rawUrl);
        }
        // 播放时不再与预加载争用同一地址
        if (task != null) {
            task.cancel();
        }
        return mHttpProxyCacheServer.getProxyUrl(rawUrl);
    }

    /**
     * 整个文件已在缓存中
     */
    private boolean isPreloaded(String rawUrl) {
        // Counts as preloaded as soon as the cache file has at least one byte.
        File file = mHttpProxyCacheServer.getCacheFile(rawUrl);
        return file.exists() && file.length() > 0;
    }
}
