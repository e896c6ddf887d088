/*
 * Plays a live stream in a floating overlay window while the user is outside the full player page.
 * onStartCommand reads the stream path, cover image and room fields from the intent. If no
 * FloatWindow exists yet, it builds a LandLayoutVideo2 player inside a FloatPlayerView and hands
 * that to FloatWindow. Clicks on the float view, EventBus FloatViewReStartEvent messages and
 * onDestroy all lead to two paths. clickFloatView stops the service and launches
 * AudienceSmallScreenActivity, while closeFloatView releases the player and destroys the window.
 * EventBus registration happens in onCreate and is undone in onDestroy, which also closes the
 * window.
 */
package com.evterio.live.floatUtil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.evterio.base.MyActivityManager;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.live.AudienceSmallScreenActivity;
import com.evterio.live.BaseMessageActivity;
import com.evterio.live.R;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.FloatPlayerView;
import com.evterio.mediaplayer.LandLayoutVideo2;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FloatingWindowService extends Service {

    private static final String TAG = "VideoAllCallBack";
    public static final String SERVICE_NAME = "com.evterio.live.floatUtil.FloatingWindowService";
    /**
     * Checked in onStartCommand; while false, start requests create nothing.
     */
    private boolean show = true;
    private String videoPath;
    private String listImg;
    private LandLayoutVideo2 mVideoView;
    /**
     * Given to both the player and its container, so a click or close on either reaches the same
     * two handlers.
     */
    LandLayoutVideo2.onClickFloatViewListener listen = new LandLayoutVideo2.onClickFloatViewListener() {
        @Override
        public void clickView(View view) {
            clickFloatView();
        }

        @Override
        public void closeView(View view) {
            closeFloatView();
        }
    };

    private String roomId;
    private String liveStatus;
    private String startPlayTime;
    private String isOpen;
    /**
     * Fills the FloatPlayerView with the player; getWrapParams gets its height overwritten with a
     * 16:9 value in createFloatView.
     */
    private RelativeLayout.LayoutParams getLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private RelativeLayout.LayoutParams getLayoutParams200 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(200));

    private RelativeLayout.LayoutParams getWrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    public FloatingWindowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (show) {
            // If the intent is null or a window already exists, the earlier extras and window stay
            // as they are.
            if (intent != null && FloatWindow.get() == null) {
                videoPath = intent.getStringExtra("videoPath");
                listImg = intent.getStringExtra("listImg");
                roomId = intent.getStringExtra("roomId");
                liveStatus = intent.getStringExtra("liveStatus");
                startPlayTime = intent.getStringExtra("startTime");
                isOpen = intent.getStringExtra("isOpen");
                createFloatView();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void receiverRestVideo(FloatViewReStartEvent event) {
        // isReStart true reopens the full page; false closes the floating window.
        if (event != null) {
            if (event.isReStart()) {
                clickFloatView();
            } else {
                closeFloatView();
            }
        }
    }

    /**
     * 关闭小窗口
     */
    private void closeFloatView() {
        // The shared player is released before the window is destroyed, then the view is marked as
        // no longer floating and the small players are cleared.
        GSYVideoManager.instance().releaseMediaPlayer();
        FloatWindow.destroy();
        if (mVideoView != null) {
            mVideoView.setOpenFloatState(false);
        }
        //停止小播放器
        CustomManager.clearAllVideo();
    }

    /**
     * 跳转APP
     */
    public void clickFloatView() {
        // Repeated taps inside the DoubleUtils interval are dropped, so the page is not launched
        // twice.
        if (!DoubleUtils.isFastDoubleClick()) {
            openPagePlay();
        }
    }

    /**
     * 打开应用程序
     */
    public void openApp() {
        // Only when the app is in the background: it scans up to 100 running tasks for one whose
        // top activity is in this package and moves that task to the front.
        if (!BaseMessageActivity.isRunningForeground(this)) {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo rti : tasksInfo) {
                //找到本应用的 task，并将它切换到前台
                if (rti.topActivity.getPackageName().equals(this.getPackageName())) {
                    mActivityManager.moveTaskToFront(rti.id, 0);
                    break;
                }
            }
        }
    }

    private void openPagePlay() {
        // Stopping the service leads to onDestroy, which closes the floating player and window,
        // while the activity opens the same room with the saved fields.
        stopLittlePlay();
        AudienceSmallScreenActivity.launch(MyActivityManager.getInstance().getCurrentActivity(), roomId, liveStatus, isOpen,
                startPlayTime);
    }

    /**
     * 创建浮动窗口
     */
    private void createFloatView() {
        // Guards against building a second window over an existing one.
        if (FloatWindow.get() != null) {
            return;
        }
        final FloatPlayerView v = new FloatPlayerView(this);
        mVideoView = new LandLayoutVideo2(MyActivityManager.getInstance().getCurrentActivity());
        mVideoView.setDanmaKuStream(new File(""));
        int screenWidth = ScreenUtils.getScreenWidth(MyActivityManager.getInstance().getCurrentActivity());
        // Keeps a 16:9 box; a 1080px-wide screen gives 1080 * 9 / 16 = 607.5, which the cast cuts
        // to 607px.
        int height = (int) (screenWidth * 9.0 / 16.0);
        getWrapParams.height = height;
        mVideoView.setLayoutParams(getWrapParams);
        mVideoView.setRotateViewAuto(true);
        mVideoView.setLockLand(true);
        mVideoView.setReleaseWhenLossAudio(true);
        mVideoView.setShowFullAnimation(false);
        mVideoView.setIsTouchWiget(false);
        //是否需要锁屏横竖屏
        mVideoView.setNeedLockFull(true);
        mVideoView.setPlayTag("live");
        mVideoView.setPlayPosition(-1);
        mVideoView.setLive(true);
        mVideoView.setFloatViewListener(listen);
        mVideoView.setOpenFloatState(true);
        // The player loads the URL returned by getAuthenticationUrl, not the raw path from the
        // intent.
        String authenticationUrl = AudienceSmallScreenActivity.getAuthenticationUrl(videoPath);
        mVideoView.setUpLazy(authenticationUrl, false, null, null, "");
        mVideoView.loadCoverImage(listImg, R.drawable.video_loading, R.drawable.video_loading_error_img, false);
        v.addView(mVideoView, getLayoutParams);
        v.setFloatViewListener(listen);
        mVideoView.startPlayLogic();
        mVideoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Log.i(TAG, "onClickStartThumb: ");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Log.i(TAG, "onClickStartIcon: ");
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                Log.i(TAG, "onStartPrepared: ");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Shows the window again 300ms after the stream is prepared, but only if it has
                // not been destroyed in the meantime.
                mVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FloatWindow.get() != null) {
                            FloatWindow.get().show();
                        }
                    }
                }, 300);
                Log.i(TAG, "onPrepared: ");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Log.i(TAG, "onClickResume: ");
                // When the JZ player also holds a data source, resuming here also calls
                // goOnPlayOnPause, and any exception from it is ignored.
                if (JZMediaManager.getCurrentDataSource() != null) {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Log.i(TAG, "onAutoComplete: ");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.i(TAG, "onPlayError: ");
            }
        });
        //创建窗口
        FloatWindow.with(getApplicationContext())
                .setView(v)
                .setWidth(0, 0.5f)                               //设置控件宽高
                .setHeight(0, 0.4f)
                .setX(0, 0.8f)                                   //设置控件初始位置
                .setY(1, 0.75f)
                .setMoveType(3)                                  //设置拖动的效果
                .setFilter(false)                     //设置通知栏过滤
                .setMoveStyle(500, new BounceInterpolator())
                .build();

        // The window is shown right after build; onPrepared calls show again once the stream is
        // ready.
        FloatWindow.setRoomid(roomId);
        FloatWindow.get().show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before closing means no restart or close events arrive during teardown.
        EventBus.getDefault().unregister(this);
        closeFloatView();
    }

    private void stopLittlePlay() {
        // Stopping itself runs onDestroy, which performs closeFloatView.
        stopService(new Intent(FloatingWindowService.this, FloatingWindowService.class));
    }
}
