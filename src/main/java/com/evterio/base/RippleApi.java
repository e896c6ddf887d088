/*
 * Holds app-wide shared state in one lazily created singleton. init stores the context and app
 * name and sets the debug flag. The cache directory and card factory are built on first request.
 * The rest is UI state: moved channels, tab position, comment style, font size and previous
 * volume. init must run before getCacheDir, since the cache path and the debug check both read
 * context and appName. Setting the font size raises a change flag, which setFontSizeChange only
 * rewrites on every fourth call.
 */
package com.evterio.base;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Ripple 公共配置、服务API
 */

public class RippleApi {
    private static String TAG = RippleApi.class.getSimpleName();
    /**
     * Created on the first getInstance call; the private constructor prevents any other instance.
     */
    private static RippleApi instance = null;
    private boolean DEBUG = true;
    private Context context;
    private String appName;
    private CardFactory cardFactory;
    private String cacheDir;
    private boolean init = false;
    private PlayService playService;
    private ArrayList<ChannelItem> movedList;
    private int tabPosition;
    /**
     * Built once at construction from the external storage root, giving root + /DCIM/Camera/ with
     * a trailing separator.
     */
    private String SystemDCIM = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera/";
    // 新闻详情页的评论样式
    private String commentType;

    // 当前字体大小
    private int currentFontSize = 17;
    // 字体大小改变后是否需要更新
    private boolean fontSizeChange = false;

    // 之前的音量
    private int preVolume = -1;

    public int getPreVolume() {
        return preVolume;
    }

    public void setPreVolume(int preVolume) {
        this.preVolume = preVolume;
    }

    private int updateCount;

    private RippleApi() {
    }

    public static RippleApi getInstance() {
        if (instance == null) {
            instance = new RippleApi();
        }
        return instance;
    }

    /**
     * Only the first call stores context and appName and reads the debug file; later calls are
     * ignored even with different arguments.
     */
    public void init(Context context, String appName) {
        if (!init) {
            this.context = context;
            this.appName = appName;
            checkDebugConfig();
            init = true;
        }
    }


    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService pService) {
        playService = pService;
    }


    public boolean isDebug() {
        return DEBUG;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Computed once and then cached; if the external content directory path is empty it falls back
     * to the app's internal cache directory.
     */
    public String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getExternalContentDirectory(context, appName, "cache");
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    public CardFactory getCardFactory() {
        checkUIThread();
        if (cardFactory == null) {
            cardFactory = new CardFactory();
        }
        return cardFactory;
    }

    /**
     * Only logs a message; callers off the main thread still receive the factory.
     */
    private void checkUIThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DP.d(TAG, "getServiceManager not in main thread");
        }
    }

    /**
     * DEBUG stays true until init, then is true only if DEBUG_FILE exists; the file name is
     * appended directly to the directory string.
     */
    private void checkDebugConfig() {
        DEBUG = FileUtils.exists(FileUtils.getExternalContentDirectory(context, appName, "Ripple") + "DEBUG_FILE");
    }

    public void setMovedList(ArrayList<ChannelItem> movedList) {
        this.movedList = movedList;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one that later calls share.
     */
    public ArrayList<ChannelItem> getMovedList() {
        if (movedList == null) {
            movedList = new ArrayList<ChannelItem>();
        }
        return movedList;
    }

    public void setTabPosition(int position) {
        this.tabPosition = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public String getSystemDCIM() {
        return SystemDCIM;
    }

    public void setCommentType(String type) {
        this.commentType = type;
    }

    public String getCommentType() {
        return this.commentType;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    /**
     * Any call, even with the same size, raises fontSizeChange.
     */
    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
        fontSizeChange = true;
    }

    public boolean isFontSizeChange() {
        return fontSizeChange;
    }

    // 只有在计数达到3时才真正写入新值，并重置计数
    public void setFontSizeChange(boolean fontSizeChange) {
        // With updateCount starting at 0, calls one to three only increment it and drop their
        // argument; the fourth call writes the value and resets, so each cycle is four calls.
        if (updateCount == 3) {
            this.fontSizeChange = fontSizeChange;
            updateCount = 0;
        } else {
            ++updateCount;
        }
    }
}
