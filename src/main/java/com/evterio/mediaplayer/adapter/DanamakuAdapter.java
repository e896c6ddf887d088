/*
 * Hooks into danmaku cache drawing so that image spans get a size before drawing and are dropped
 * afterward. prepareDrawing gives each unsized ImageSpan drawable square bounds equal to the
 * item's text size. releaseResource replaces spanned text with its plain characters, so the item
 * no longer refers to the images.
 */
package com.evterio.mediaplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 图文弹幕的绘制准备：弹幕中的图片按弹幕字号的大小绘制；弹幕移出屏幕后只留下文字，释放图片
 */
public class DanamakuAdapter extends BaseCacheStuffer.Proxy {

    private final IDanmakuView mDanmakuView;

    public DanamakuAdapter(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        // Nothing is done for text without spans, or when the view is missing or not shown.
        if (!(danmaku.text instanceof Spanned) || mDanmakuView == null || !mDanmakuView.isShown()) {
            return;
        }
        Spanned text = (Spanned) danmaku.text;
        int size = (int) danmaku.textSize;
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            // Bounds that are already set are kept. A text size of 38.6 truncates to 38, giving a
            // 38 by 38 square.
            if (drawable != null && drawable.getBounds().isEmpty() && size > 0) {
                drawable.setBounds(0, 0, size, size);
            }
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        if (danmaku.text instanceof Spanned) {
            // After this, the item shows only its text if it is drawn again.
            SpannableStringBuilder plain = new SpannableStringBuilder(danmaku.text.toString());
            danmaku.text = plain;
        }
    }
}
