/*
 * Video controller for short videos that has no layout of its own. Its on-screen parts come from
 * the components added to it, such as TikTokView.
 */
package com.evterio.shortvideo.controller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 短视频的播放控制器：没有自己的控制栏，只把播放状态转给各页的 TikTokView（封面、暂停图标），
 * 点击、双击由页面上的 AddLoveView 处理。
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the controller has no layout resource of its own.
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        // 短视频连续播放，不弹出移动网络提示
        return false;
    }
}
