/*
 * A video player view for a floating window, built on LandLayoutVideo, that adds a close button
 * and a floating mode. setOpenFloatState switches between the two states. Floating mode shows the
 * close button, locks full-screen, removes the video container's touch and click handling and
 * hides the controls. Normal mode reverses this and restarts the timer. The pause, playing, resume
 * and release callbacks re-apply the floating lock-down after the base class acts, because
 * isOpenFloatState is shared state. Completion and close taps both end in the listener's
 * closeView.
 */
package com.evterio.live.floatUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evterio.live.R;
import com.evterio.mediaplayer.FloatPlayerView;
import com.evterio.mediaplayer.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

/**
 * 悬浮窗的播放界面
 */
public class FloatingVideo2 extends LandLayoutVideo {
    /**
     * Receives closeView when the close button is tapped or playback completes; while it is null,
     * those clicks do nothing.
     */
    public FloatPlayerView.onClickFloatViewListener floatViewListener;
    private ImageView iv_close_float; // 关闭悬浮窗
    /**
     * True while floating; the playback callbacks below read it to keep the controls hidden, and
     * releaseVideos reads it to skip teardown.
     */
    private boolean isOpenFloatState = false;

    public FloatingVideo2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public FloatingVideo2(Context context) {
        super(context);
    }

    public FloatingVideo2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFloatViewListener(FloatPlayerView.onClickFloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // getActivityContext is overridden below to return the view's own context, so mContext
        // becomes that context whenever it is non-null.
        if (getActivityContext() != null) {
            mContext = getActivityContext();
        } else {
            mContext = context;
        }

        iv_close_float = findViewById(R.id.iv_close_float);

        //  默认隐藏关闭悬浮窗按钮
        iv_close_float.setVisibility(View.GONE);

        iv_close_float.setOnClickListener(view -> {
            //关闭悬浮窗的回调
            if (floatViewListener != null) floatViewListener.closeView(view);
        });

    }

    /**
     * 是否开启悬浮窗状态
     *
     * @param isOpenFloatState true 处理悬浮窗状态，点击事件，屏幕
     */
    @Override
    public void setOpenFloatState(boolean isOpenFloatState) {
        this.isOpenFloatState = isOpenFloatState;

        // Floating branch: the close button appears and the base full-screen and gesture behaviour
        // is shut off so taps on the small window cannot expand or drag it.
        if (this.isOpenFloatState) {
            //  设置显示关闭悬浮窗
            iv_close_float.setVisibility(View.VISIBLE);
            // 全屏的锁，锁住界面不能伸缩放大缩小
            // 需要锁屏一下，不能有其他操作
            // 全屏状态
            setNeedLockFull(true);
            // 关闭点击 点击后会全屏全屏的逻辑和样式显示不同关闭
            setIsTouchWiget(false);
            //关闭所有控件的show，因为hide下面进度不会隐藏
            hideAllWidget();

            // 显示锁屏
            setViewShowState(mLockScreen, View.VISIBLE);

            // 关闭全屏和全屏逻辑相关点击事件
            if (mTextureViewContainer != null) {
                // Removing these listeners stops taps on the video from reaching the base class's
                // full-screen and gesture handling while floating.
                mTextureViewContainer.setOnTouchListener(null);
                mTextureViewContainer.setOnClickListener(null);
                // 关闭全屏双击事件
                mTextureViewContainer.setClickable(false);
            }

            // 延迟发布合并一次点击，关闭全屏左侧控件显示
            mLockScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLockScreen.performClick();

                    // 关闭全屏的锁，避免真全屏时发生不能滑动的问题
                    setViewShowState(mLockScreen, View.GONE);

                }
            }, 50);

        } else {
            //  设置隐藏关闭悬浮窗
            iv_close_float.setVisibility(View.GONE);
            // Leaving floating mode: the lock is released and touch handling is restored. The
            // container gets this view back as its touch and click listener, and the timer task is
            // restarted at the end.
            setNeedLockFull(false);
            setIsTouchWiget(true);

            // 开启全屏和全屏逻辑相关点击事件
            if (mTextureViewContainer != null) {
                // 注册按钮监听
                mTextureViewContainer.setOnTouchListener((View.OnTouchListener) this);
                mTextureViewContainer.setOnClickListener(this);
                mTextureViewContainer.setClickable(true);
            }

            // 显示锁屏
            setViewShowState(mLockScreen, View.VISIBLE);
            // 延迟发布合并一次点击，开启全屏左侧控件显示
            mLockScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLockScreen.performClick();

                    // 关闭全屏的锁，避免真全屏时发生不能滑动的问题
                    setViewShowState(mLockScreen, GONE);

                }
            }, 50);

            // 重开计时器
            restartTimerTask();
        }
    }


    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Clicking the close button on completion goes through the same listener as a user tap, so
        // a finished video closes the floating window.
        iv_close_float.performClick();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // The base pause handling can bring widgets back; in floating mode they are hidden again
        // and only the start button is shown so playback can be resumed.
        if (isOpenFloatState) {
            // 全屏状态
            setNeedLockFull(true);
            // 关闭点击 点击后会全屏全屏的逻辑和样式显示不同关闭
            setIsTouchWiget(false);
            //关闭所有控件的show，因为hide下面进度不会隐藏
            hideAllWidget();

            // 不显示锁屏
            setViewShowState(mLockScreen, View.INVISIBLE);

            // 显示播放按钮
            setViewShowState(mStartButton, View.VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Re-applies the floating lock-down after the base class switches to its playing layout.
        if (isOpenFloatState) {
            // 全屏状态
            setNeedLockFull(true);
            // 关闭点击 点击后会全屏全屏的逻辑和样式显示不同关闭
            setIsTouchWiget(false);
            //关闭所有控件的show，因为hide下面进度不会隐藏
            hideAllWidget();

            // 不显示锁屏
            setViewShowState(mLockScreen, View.INVISIBLE);

        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();

        // Same lock-down after resume, since the base resume can show controls again.
        if (isOpenFloatState) {
            // 全屏状态
            setNeedLockFull(true);
            // 关闭点击 点击后会全屏全屏的逻辑和样式显示不同关闭
            setIsTouchWiget(false);
            //关闭所有控件的show，因为hide下面进度不会隐藏
            hideAllWidget();

            // 不显示锁屏
            setViewShowState(mLockScreen, View.INVISIBLE);
        }
    }

    /**
     * 释放播放器
     */
    @Override
    protected void releaseVideos() {
        // In floating mode the player is not released, only the UI is locked down;
        // super.releaseVideos runs only outside floating mode.
        if (isOpenFloatState) {
            // 全屏状态
            setNeedLockFull(true);
            // 关闭点击 点击后会全屏全屏的逻辑和样式显示不同关闭
            setIsTouchWiget(false);
            //关闭所有控件的show，因为hide下面进度不会隐藏
            hideAllWidget();
            // 不显示锁屏
            setViewShowState(mLockScreen, View.INVISIBLE);
        } else {
            super.releaseVideos();

        }
    }

    @Override
    protected Context getActivityContext() {
        return this.getContext();
    }

    @Override
    protected void showWifiDialog() {
        // With no network available the dialog is skipped and playback starts directly.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startPlayLogic();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // An overlay window type (TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT
        // before) lets the dialog appear from a view that may not sit in an activity window; this
        // needs the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /**
     * 是否需要网络状态才能播放
     */
    @Override
    protected boolean isShowNetConfirm() {
        // Returning false tells the base class not to ask for network confirmation before playing.
        return false;
    }

}
