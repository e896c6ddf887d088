/*
 * Stand-in for GSYVideoPlayer (not served): the default, process-wide playback manager (see
 * GSYVideoBaseManager for what it does and does not do).
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class GSYVideoManager extends GSYVideoBaseManager {

    /** View id of a fullscreen player copy. */
    public static final int FULLSCREEN_ID = 0x00fff0f1;
    /** View id of a small-window player copy. */
    public static final int SMALL_ID = 0x00fff0f2;

    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Stops the player using the manager and closes what it had open. */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    /** Closes the fullscreen player shown in the context's Activity; false if there is none. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(FULLSCREEN_ID);
        if (full != null && instance().lastListener() != null) {
            instance().lastListener().onBackFullscreen();
            return true;
        }
        return false;
    }
}
