/*
 * Stops audio that belongs to a different document before a detail page opens.
 */
package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;

/**
 * 打开稿件详情前处理正在播放的音频
 */
public class AudioPlayUtils {

    /**
     * 正在播放的就是这篇稿件的音频时继续播放，否则停止播放并移除通知
     */
    public static void audioPlayContinueOrStop(String docId) {
        PlayService playService = RippleApi.getInstance().getPlayService();
        // Without a play service nothing is playing, so there is nothing to stop.
        if (playService == null) {
            return;
        }
        Music playingMusic = playService.getPlayingMusic();
        // Nothing playing, or this docId playing, leaves playback alone; TextUtils.equals treats
        // two nulls as equal.
        if (playingMusic != null && !TextUtils.equals(playingMusic.getId(), docId)) {
            playService.stop();
            Notifier.cancel();
        }
    }
}
