/*
 * Event object whose type holds one of the four playback constants, plus a flag for completion of
 * auto-play that starts as true.
 */
package com.evterio.base.business.event;

public class AudioPlayEvent {
    /**
     * 音频播放结束
     */
    public static final int COMPLETE = 1;
    /**
     * 音频播放中(播放开始)
     */
    public static final int PLAY = 2;
    /**
     * 音频暂停
     */
    public static final int PAUSE = 3;
    /**
     * 音频播放错误
     */
    public static final int ERROR = 4;
    public int type;
    //当自动播放时播放结束后该字段为true
    public boolean isAutoPlayComplete = true;
}
