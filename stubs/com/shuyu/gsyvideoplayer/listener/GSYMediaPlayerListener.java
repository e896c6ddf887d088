/*
 * Stand-in for GSYVideoPlayer (not served): what a playback manager tells the player view that
 * uses it.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    /** Playback reached the end. */
    void onAutoCompletion();

    /** Playback was stopped from outside (another player took over, or all were released). */
    void onCompletion();

    void onError(int what, int extra);

    void onVideoPause();

    void onVideoResume();

    /** The fullscreen copy of this player is to be closed. */
    void onBackFullscreen();
}
