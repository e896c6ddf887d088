/*
 * Overlay for one short-video page, plugged into the player's controller as an IControlComponent.
 * It inflates a cover image and a play icon and shows or hides them in onPlayStateChanged. The
 * other callbacks do nothing, so controller visibility, screen mode, progress and lock state do
 * not change it.
 */
package com.evterio.shortvideo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.utils.ToastUtils;
import com.evterio.shortvideo.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 一页短视频上随播放状态变化的部分：未播放时显示封面（iv_thumb），播放时隐藏封面，暂停时显示播放图标。
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private ImageView thumb;
    private ImageView playBtn;
    private ControlWrapper mControlWrapper;

    public TikTokView(Context context) {
        this(context, null);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them right away.
        LayoutInflater.from(context).inflate(R.layout.sv_layout_tiktok_view, this, true);
        thumb = findViewById(R.id.iv_thumb);
        playBtn = findViewById(R.id.iv_play);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // Returns itself so the controller adds this view to its own view tree.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // 封面和播放图标只随播放状态变化，不随控制器显隐
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Idle and error both show the cover and hide the icon; playing hides both; paused
            // shows the icon over the current frame.
            case VideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                playBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                playBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                playBtn.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_ERROR:
                thumb.setVisibility(VISIBLE);
                playBtn.setVisibility(GONE);
                // A toast appears each time the state changes to error.
                ToastUtils.show("视频播放失败");
                break;
            // Any other state leaves the cover and icon as they were.
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // 短视频只竖屏整页播放，不区分全屏、小窗
    }

    @Override
    public void setProgress(int duration, int position) {
        // 短视频页不显示进度
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // 短视频页没有锁屏按钮
    }
}
