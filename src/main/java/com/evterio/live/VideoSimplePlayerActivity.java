/*
 * Full-screen single-URL player. launch checks the input and starts the activity. onCreate builds
 * a black FrameLayout with a JZ standard player in code and starts playback at once. The back
 * button and the back key both end the activity once the player no longer handles them. onPause
 * releases all JZ players, so leaving the screen stops playback, and nothing restarts it on
 * return.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 网页中点开的视频：黑底全屏播放一个地址，返回即停止。
 */
public class VideoSimplePlayerActivity extends AppCompatActivity {

    private static final String VIDEO_URL = "VIDEO_URL";

    private JZVideoPlayerStandard videoPlayer;

    public static void launch(Context context, String url) {
        // A null context or an empty URL opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, VideoSimplePlayerActivity.class);
        intent.putExtra(VIDEO_URL, url);
        // A non-activity context has no task to join, so the new activity needs its own.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoPlayer = new JZVideoPlayerStandard(this);
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String url = getIntent().getStringExtra(VIDEO_URL);
        // SCREEN_WINDOW_NORMAL keeps the player as a normal view filling this full-screen
        // activity, with an empty title.
        videoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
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
        // When the player consumes the back press, for example to leave its own fullscreen mode,
        // the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
