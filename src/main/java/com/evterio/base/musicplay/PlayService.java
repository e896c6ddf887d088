/*
 * Bound service that owns one MediaPlayer and a small state machine (idle, preparing, playing,
 * paused) held in mPlayState. play resets the player and prepares asynchronously. onPrepared then
 * stores the duration and calls start, which begins playback, starts the progress loop and
 * notifies listeners. The progress loop is a main-thread Runnable that reposts itself every
 * TIME_UPDATE while playing, and each path that leaves the playing state removes it.
 */
package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evterio.base.business.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放服务（MediaPlayer）。HomeActivity 绑定后放进 RippleApi，各页面通过它播放新闻语音、节目和广播。
 * 状态变化以 AudioPlayEvent 发出（PLAY、PAUSE、COMPLETE、ERROR），播放进度、缓冲和切换交给监听器；
 * 都在主线程。
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Only mPlayState decides what playPause, start, pause and seekTo do; MediaPlayer's own state
     * is never queried.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * 进度回调间隔
     */
    private static final long TIME_UPDATE = 300L;

    private final PlayBinder mBinder = new PlayBinder();
    /**
     * Tied to the main looper, so the progress Runnable always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every dispatch iterates over a copy, so a listener can add or remove listeners inside its
     * callback without a ConcurrentModificationException.
     */
    private final List<SimplePlayEventListener> mListeners = new ArrayList<>();
    private MediaPlayer mPlayer;
    private Music mPlayingMusic;
    private int mPlayState = STATE_IDLE;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * 播放事件监听，按需重写
     */
    public static class SimplePlayEventListener {
        /**
         * 开始播放另一条音频
         */
        public void onChange(Music music) {
        }

        /**
         * 开始（或继续）播放
         */
        public void onPlayerStart() {
        }

        /**
         * 播放进度（毫秒）
         */
        public void onPublish(int progress) {
        }

        /**
         * 缓冲进度（百分比）
         */
        public void onBufferingUpdate(int percent) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        // Must run before any play call, otherwise Notifier's show methods return without doing
        // anything.
        Notifier.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // stop runs before release, so the progress loop is removed and the state is back to idle
        // before the player is freed.
        stop();
        mPlayer.release();
        mPlayer = null;
        Notifier.cancel();
        super.onDestroy();
    }

    /**
     * 播放一条音频（替换正在播放的）
     */
    public void play(Music music) {
        // Replaced before reset, so onPrepared for the new item sees the new reference.
        mPlayingMusic = music;
        // Stops progress callbacks from the previous item; start reposts the loop once the new one
        // is prepared.
        mHandler.removeCallbacks(mPublishRunnable);
        try {
            // A MediaPlayer accepts setDataSource only in its idle state, which reset restores.
            mPlayer.reset();
            mPlayer.setDataSource(music.getPath());
            // Returns at once; playback begins later in onPrepared, which starts only if the state
            // is still PREPARING.
            mPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
            for (SimplePlayEventListener listener : new ArrayList<>(mListeners)) {
                listener.onChange(music);
            }
            Notifier.showPlay(music);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            mPlayState = STATE_IDLE;
            postEvent(AudioPlayEvent.ERROR);
        }
    }

    /**
     * 播放中则暂停，暂停中则继续，准备中则停止，停止后重新播放当前音频
     */
    public void playPause() {
        // Example: a tap while preparing calls stop, which sets IDLE, so the later onPrepared does
        // not start. After a natural completion the state is IDLE but the item is kept, so a tap
        // replays it from the beginning.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else if (mPlayingMusic != null) {
            play(mPlayingMusic);
        }
    }

    private void start() {
        // Reached only from PREPARING (through onPrepared) or PAUSE (resume); in any other state
        // it does nothing.
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mPlayer.start();
        mPlayState = STATE_PLAYING;
        // post rather than postDelayed, so the first position goes out at once and then every
        // TIME_UPDATE ms.
        mHandler.post(mPublishRunnable);
        Notifier.showPlay(mPlayingMusic);
        for (SimplePlayEventListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStart();
        }
        postEvent(AudioPlayEvent.PLAY);
    }

    private void pause() {
        if (!isPlaying()) {
            return;
        }
        mPlayer.pause();
        mPlayState = STATE_PAUSE;
        // Ends the progress loop; start posts it again on resume.
        mHandler.removeCallbacks(mPublishRunnable);
        Notifier.showPause(mPlayingMusic);
        postEvent(AudioPlayEvent.PAUSE);
    }

    /**
     * 停止播放并卸下当前音频（之后 getPlayingMusic 为 null）
     */
    public void stop() {
        mHandler.removeCallbacks(mPublishRunnable);
        // reset is skipped when already idle, but the state and the current item are cleared in
        // every case.
        if (mPlayer != null && mPlayState != STATE_IDLE) {
            mPlayer.reset();
        }
        mPlayState = STATE_IDLE;
        mPlayingMusic = null;
    }

    /**
     * 跳到指定位置（毫秒），播放或暂停中有效
     */
    public void seekTo(int msec) {
        // Ignored in other states. Listeners get the target position at once, before the player
        // reports its own position.
        if (isPlaying() || isPausing()) {
            mPlayer.seekTo(msec);
            for (SimplePlayEventListener listener : new ArrayList<>(mListeners)) {
                listener.onPublish(msec);
            }
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    private boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    private boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    /**
     * 当前音频，没有时为 null
     */
    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    public void addOnPlayEventListener(SimplePlayEventListener listener) {
        // A null listener is ignored, and a duplicate is refused by equals.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 只保留这一个监听器
     */
    public void setOnPlayEventListener(SimplePlayEventListener listener) {
        // Clears first, then adds; passing null leaves no listeners.
        mListeners.clear();
        addOnPlayEventListener(listener);
    }

    public void removeOnPlayEventListener(SimplePlayEventListener listener) {
        mListeners.remove(listener);
    }

    public void removeAllEventListener() {
        mListeners.clear();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If stop ran during preparing, the state is IDLE and this prepare does not start
        // playback.
        if (isPreparing() && mPlayingMusic != null) {
            // Written into the shared Music before start, so onPlayerStart listeners can already
            // read it.
            mPlayingMusic.setDuration(mp.getDuration());
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Sets IDLE without clearing mPlayingMusic, so playPause afterwards goes to play. Unlike
        // postEvent, this event also sets isAutoPlayComplete to mark a natural end.
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayState = STATE_IDLE;
        AudioPlayEvent event = new AudioPlayEvent();
        event.type = AudioPlayEvent.COMPLETE;
        event.isAutoPlayComplete = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (SimplePlayEventListener listener : new ArrayList<>(mListeners)) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeCallbacks(mPublishRunnable);
        // Reset so the next play starts from a clean player. Returning true marks the error as
        // handled, so MediaPlayer does not also call onCompletion.
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        postEvent(AudioPlayEvent.ERROR);
        return true;
    }

    private void postEvent(int type) {
        AudioPlayEvent event = new AudioPlayEvent();
        event.type = type;
        EventBus.getDefault().post(event);
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // Outside the playing state it does not repost, which ends the loop.
            if (isPlaying()) {
                int position = mPlayer.getCurrentPosition();
                for (SimplePlayEventListener listener : new ArrayList<>(mListeners)) {
                    listener.onPublish(position);
                }
                // Example: 3000 ms of uninterrupted playback yields about ten position callbacks,
                // one per 300 ms.
                mHandler.postDelayed(this, TIME_UPDATE);
            }
        }
    };
}
