/*
 * A horizontal mini-player bar for news and program audio taken from the shared PlayService. The
 * host has to call onResume. If the current track is of NEWS or PROGRAM type, the bar shows after
 * 500 ms with its title and play/pause icon set; otherwise it hides. Tapping close stops playback
 * and cancels the notification, tapping the button toggles playback, and tapping anywhere else
 * opens the track's detail page. EventBus registration follows attach and detach, so
 * AudioPlayEvents reach the bar only while it is in a window.
 */
package com.evterio.qicaiyun.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.page.audio.ProgramDetailActivity;
import com.evterio.qicaiyun.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {

    private ImageView close;
    private TextView newsTitle;
    private PlayPauseView audioPlayOrPause;
    private boolean isPlaying = false;

    public HomeNewsAudioPlayLayout(Context context) {
        this(context, null);
    }

    public HomeNewsAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this as root adds the layout's children straight into this LinearLayout.
        // initViews must come after it, because it looks those children up.
        View.inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        audioPlayOrPause = findViewById(R.id.audioPlayOrPause);
        close = findViewById(R.id.close);
        newsTitle = findViewById(R.id.newsTitle);
        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        // Taps on the bar itself reach onClick with v equal to this, which is the branch that
        // opens the detail page.
        setOnClickListener(this);
    }

    public void onResume() {
        final PlayService playService = RippleApi.getInstance().getPlayService();
        // With no PlayService, visibility stays as it was.
        if (playService != null) {
            final Music playingMusic = playService.getPlayingMusic();
            if (playingMusic != null
                    && (playingMusic.getType() == Music.Type.NEWS || playingMusic.getType() == Music.Type.PROGRAM)) {
                // The state check runs 500 ms later, so the icon reflects the service at that
                // moment and not when onResume was called.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        newsTitle.setText(playingMusic.getTitle());
                    }
                }, 500);
            } else {
                // Other track types hide the bar at once, with no delay.
                setVisibility(GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == close) {
            setVisibility(GONE);
            //停止播放
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                // Stops playback and cancels the notification only when a track is loaded; the bar
                // hides either way.
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
        } else if (v == audioPlayOrPause) {
            RippleApi.getInstance().getPlayService().playPause();
            // isPlaying is flipped on each tap rather than read from the service. onResume and
            // events 2 and 3 keep it in step with the real play state.
            isPlaying = !isPlaying;
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
        } else if (v == this) {
            Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
            if (playingMusic != null) {
                // NEWS opens the news page with the id under "DOC_ID". PROGRAM opens the program
                // page with cover, title and id. Any other type does nothing.
                if (playingMusic.getType() == Music.Type.NEWS) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", playingMusic.getId());
                    Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
                } else if (playingMusic.getType() == Music.Type.PROGRAM) {
                    ProgramDetailActivity.Launch(v.getContext(), playingMusic.getCoverPath(), playingMusic.getTitle(), playingMusic.getId());
                }

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow, so each attach registers the bar
        // once.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        // COMPLETE stops playback and hides the bar, PLAY shows the playing icon, and PAUSE shows the
        // paused icon. Any other value is ignored.
        switch (event.type) {
            // On COMPLETE the bar hides even when no track is loaded.
            case AudioPlayEvent.COMPLETE:
                //停止播放
                if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                    RippleApi.getInstance().getPlayService().stop();
                    Notifier.cancel();
                }
                setVisibility(GONE);
                break;
            case AudioPlayEvent.PLAY:
                audioPlayOrPause.play();
                isPlaying = true;
                break;
            case AudioPlayEvent.PAUSE:
                audioPlayOrPause.pause();
                isPlaying = false;
                break;
        }
    }

}
