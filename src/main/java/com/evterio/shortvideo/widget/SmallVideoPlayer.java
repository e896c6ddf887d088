/*
 * Extends the standard player with one method that swaps a cover view into the library's thumbnail
 * container.
 */
package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 短视频列表里的小窗播放器：标准播放器，加上播放前显示的封面
 */
public class SmallVideoPlayer extends StandardGSYVideoPlayer {

    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置封面：替换封面层里原有的视图，铺满播放器
     */
    public void setThumbImageView(View view) {
        // Does nothing before the thumbnail container exists or when no view is given.
        if (mThumbImageViewLayout == null || view == null) {
            return;
        }
        // A view still held by another parent cannot be added, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
