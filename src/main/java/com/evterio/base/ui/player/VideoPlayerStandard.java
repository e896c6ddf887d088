package com.evterio.base.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * List/detail video player (jiaozi standard player) that reports its playback states to the item
 * it sits in: playing, paused, error, completed, back to normal, prepared, and a play count each
 * time a video is started. isLandShow tells whether the video is landscape; a portrait video goes
 * fullscreen in portrait.
 */
public class VideoPlayerStandard extends JZVideoPlayerStandard {
    private PlayLisenter playLisenter;
    private ClickToggleListener clickToggleListener;
    private PrepareListener prepareListener;
    private boolean isLandShow = true;

    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    public void setClickToggleListener(ClickToggleListener clickToggleListener) {
        this.clickToggleListener = clickToggleListener;
    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    /**
     * true: landscape (or square) video, false: portrait video.
     */
    public void setIsLandShow(boolean isLandShow) {
        this.isLandShow = isLandShow;
    }

    public boolean isLandShow() {
        return isLandShow;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Each start (first play or replay) counts as one view.
        if (playLisenter != null) {
            playLisenter.addPvCount();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (prepareListener != null) {
            prepareListener.onPrepared();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (clickToggleListener != null) {
            clickToggleListener.onStateNormal();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (playLisenter != null) {
            playLisenter.onPause();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }

    @Override
    public void startWindowFullscreen() {
        // The base call turns the screen to this static setting; it is set for this video only
        // and put back afterwards, so other players keep their own.
        int orientation = FULLSCREEN_ORIENTATION;
        if (!isLandShow) {
            FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        super.startWindowFullscreen();
        FULLSCREEN_ORIENTATION = orientation;
    }

    public interface PlayLisenter {
        void onPlay();

        void onComplete();

        void onError();

        /**
         * A video was started: count one view.
         */
        void addPvCount();

        void onPause();
    }

    /**
     * PlayLisenter that does nothing by itself; override the callbacks needed.
     */
    public static class SimpleVideoPlayLienter implements PlayLisenter {
        @Override
        public void onPlay() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void addPvCount() {
        }

        @Override
        public void onPause() {
        }
    }

    public interface ClickToggleListener {
        /**
         * The player went back to its normal (not started) state.
         */
        void onStateNormal();
    }

    public interface PrepareListener {
        void onPrepared();
    }
}
