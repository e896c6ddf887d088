/*
 * Stand-in for GSYVideoPlayer (not served): a playback manager with no decoder behind it. It
 * keeps the URL it was asked to open, answers onPrepared on the main thread (onError for an empty
 * URL), and keeps a play clock for start, pause and seek. No media is decoded, so the duration is
 * unknown (0), as for a live stream. Per-key managers can extend it.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

public class GSYVideoBaseManager implements GSYVideoViewBridge {

    protected Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private String playUrl;
    private Map<String, String> mapHeadData;
    private boolean looping;
    private float speed = 1f;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private long positionBase;
    private long startedAt;
    private int prepareSerial;
    private boolean needMute;
    private final IPlayerManager player = new IPlayerManager() {
        @Override
        public void setNeedMute(boolean mute) {
            needMute = mute;
        }
    };

    public void initContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /** The player view shown now. */
    public GSYMediaPlayerListener getCurPlayerManager() {
        return listener;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public void prepare(final String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        final int serial = ++prepareSerial;
        this.playUrl = url;
        this.mapHeadData = mapHeadData;
        this.looping = loop;
        this.speed = speed;
        prepared = false;
        playing = false;
        positionBase = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serial != prepareSerial || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    listener.onError(-1, 0);
                    return;
                }
                prepared = true;
                listener.onPrepared();
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        // Playback time here advances at wall-clock rate whatever speed prepare was given, whereas
        // GSYVideoPlayer's manager hands the speed to its player.
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        positionBase += SystemClock.elapsedRealtime() - startedAt;
        playing = false;
    }

    @Override
    public void seekTo(long time) {
        positionBase = Math.max(0, time);
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        // Nothing here ever ends playback: onAutoCompletion is never called and looping is only
        // stored, whereas the library's manager tells its listener when the media ends.
        return playing ? positionBase + SystemClock.elapsedRealtime() - startedAt : positionBase;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    public Surface getDisplay() {
        return surface;
    }

    @Override
    public void releaseMediaPlayer() {
        prepareSerial++;
        playUrl = null;
        mapHeadData = null;
        prepared = false;
        playing = false;
        positionBase = 0;
        surface = null;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public IPlayerManager getPlayer() {
        return player;
    }
}
