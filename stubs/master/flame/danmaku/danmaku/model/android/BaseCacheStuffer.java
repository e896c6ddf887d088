/*
 * Stand-in for DanmakuFlameMaster (not served): measures and draws an item's text. Its Proxy is
 * told when an item is about to be drawn and when its resources can go.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public static abstract class Proxy {

        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public abstract float measureWidth(BaseDanmaku danmaku, TextPaint paint);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
