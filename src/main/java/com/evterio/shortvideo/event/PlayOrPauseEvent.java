/*
 * Plain event holder with one public playState integer, set and read directly.
 */
package com.evterio.shortvideo.event;

/**
 * 切换到作者页时暂停（2），回到视频页时继续播放（1）
 */
public class PlayOrPauseEvent {
    public int playState;
}
