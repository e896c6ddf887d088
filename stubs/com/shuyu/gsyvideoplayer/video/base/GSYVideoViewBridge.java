/*
 * Stand-in for GSYVideoPlayer (not served): the playback manager a player view drives. listener()
 * is the view shown now; lastListener() is the inline view while its fullscreen copy is shown.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.File;
import java.util.Map;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    /** Opens the URL; the listener hears onPrepared, or onError if it cannot be opened. */
    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath);

    void start();

    void pause();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setDisplay(Surface surface);

    void releaseMediaPlayer();

    /** The URL opened now, or null. */
    String getPlayUrl();

    /** The player behind this manager. */
    IPlayerManager getPlayer();
}
