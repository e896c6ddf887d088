/*
 * Full-screen landscape player for a single video whose url and title come from intent extras.
 * onCreate builds a black FrameLayout holding a JZVideoPlayerStandard, sets it up in the library's
 * full-screen mode and starts playback at once. Back presses go to the player first, and pausing
 * the activity releases all players.
 */
package com.evterio.news.page.fullscreen;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 网页文章里的视频全屏播放（JavaScriptBridge.fullScreen）：横屏、全屏播放 "url"，标题为 "title"，
 * 返回即停止。
 */
public class VideoFullScreenActivity extends AppCompatActivity {

    private JZVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The sensor lets the screen turn between both landscape sides, but never to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoPlayer = new JZVideoPlayerStandard(this);
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A null title is shown as empty text.
        videoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, title == null ? "" : title);
        videoPlayer.backButton.setVisibility(View.VISIBLE);
        videoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoPlayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // The player library gets the back press first; if it handles it, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the activity goes to the background; nothing here restarts
        // playback on resume.
        JZVideoPlayer.releaseAllVideos();
    }
}
