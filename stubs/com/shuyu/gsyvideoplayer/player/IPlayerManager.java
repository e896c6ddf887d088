/*
 * Stand-in for GSYVideoPlayer (not served): the player behind a playback manager. It keeps the
 * mute state it is given; no sound is played.
 */
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {

    void setNeedMute(boolean needMute);
}
