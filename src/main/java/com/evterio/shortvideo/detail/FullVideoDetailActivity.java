/*
 * Plays one video full screen and links it to a casting-device manager. launch passes the path as
 * an extra, and initView reads it, starts the player and expands it to full screen. It then hooks
 * playback events: on the first play, if a device is selected, the video is either sent to it or
 * shown as already casting, depending on the path the manager last recorded. The cast button opens
 * a device-search screen by URI, and casting starts when that screen returns a positive choice.
 * Lifecycle hooks pause, resume and release players through the static JZVideoPlayer methods.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.ToastUtils;
import com.evterio.shortvideo.R;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;

public class FullVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private PlayerStandardShowBack jz_video;
    private String videoPath;
    private String desc = "";
    private int commentTotal = 0;

    private static final String TAG = FullVideoDetailActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the device-search result.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0X1111;

    public static void launch(Context context, String videoPath) {
        Intent intent = new Intent(context, FullVideoDetailActivity.class);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Sets the full-screen layout flag as a side effect of returning the layout id.
        setStatusTitelColor();
        return R.layout.full_activity_video_detail_layout;
    }

    /**
     * 布局延伸到状态栏下
     */
    private void setStatusTitelColor() {
        // Below API 23 the flag is not set and the default layout is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initView() {
        // Falls back to an empty path only when there is no intent; a missing extra still yields
        // null.
        videoPath = getIntent() != null ? getIntent().getStringExtra("videoPath") : "";
        jz_video = (PlayerStandardShowBack) findViewById(R.id.jz_video);
        jz_video.backButton.setOnClickListener(this);
        jz_video.setUp(videoPath, 0, "");
        jz_video.startVideo();
               jz_video.startWindowFullscreen();
        jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay(){
                // isFirst limits the cast decision to the first onPlay of this activity, so later
                // replays skip it.
                if(isFirst){
                    isFirst=false;
                    if(ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        // The manager's id holds the path last cast: a different path starts a new
                        // cast and records it, while the same path only shows the casting state.
                        if (!videoPath.equals(ThrowingScreenManager.getInstance().getId())) {
                            jz_video.startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(videoPath);
                        } else {
                            jz_video.showThrowingScreen();
                        }
                    }
                }

            }

            @Override
            public void onError(){
//播放错误强制监听
                jz_video.topContainer.setVisibility(View.VISIBLE);
                // INVISIBLE hides the cast icon but keeps its space in the top bar.
                jz_video.mMiracastIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete(){

            }
        });
        jz_video.setMiracastClickListener(new PlayerStandardShowBack.MiracastClickListener() {
            @Override
            public void onClick(boolean isOpenList) {
                 Intent intent=new Intent();
                // Implicit intent carrying only data, so whichever activity handles the
                // searchdevices scheme for this package receives it.
                intent.setData(Uri.parse("searchdevices://" + getPackageName()));
                startActivityForResult(intent,SEARCH_DEVICES_REQUESTCODE);


            }
        });
    }


    @Override
    protected void initData() {
        // When the library reports a second-floor player, both its full-screen button and its back
        // button exit through onBackPressed, which releases every player.
        if (JZVideoPlayerManager.getSecondFloor() != null){
            JZVideoPlayer secondFloor = JZVideoPlayerManager.getSecondFloor();
            secondFloor.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            if (secondFloor instanceof PlayerStandardShowBack){
                ((PlayerStandardShowBack)secondFloor).backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * True until the first onPlay callback runs.
     */
    private boolean isFirst=true;


    @Override
    public void onClick(View v) {
        // Covers only the inline player's back button; initData wires the second-floor player's
        // buttons.
        if (v == jz_video.backButton) {
            finish();
            // finish only schedules teardown, so players are released right away here and again in
            // onDestroy.
            JZVideoPlayer.releaseAllVideos();

        }
    }
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player the library tracks as current when the activity comes back to the
        // front.
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // Releases before super so that playback stops before the activity starts finishing.
        JZVideoPlayer.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }



    ViewGroup.LayoutParams  layoutParams;


    /**
     * 调用系统 搜索页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search returns here without reading the extras.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The search screen signals a picked device through the boolean choose extra, and an
        // absent extra counts as false.
        boolean findDevice = data.getBooleanExtra("choose",false);
        switch (requestCode) {
            case SEARCH_DEVICES_REQUESTCODE:
                if(findDevice)
                jz_video.startThrowingScreen();
                break;
        }
    }



}
