/*
 * Stand-in for DanmakuFlameMaster (not served): draws an item's text as a Spanned, so image spans
 * in it are drawn too.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public float measureWidth(BaseDanmaku danmaku, TextPaint paint) {
        return danmaku.text == null ? 0 : Layout.getDesiredWidth(danmaku.text, paint) + danmaku.padding * 2;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        if (danmaku.text == null) {
            return;
        }
        int width = (int) Math.ceil(Layout.getDesiredWidth(danmaku.text, paint));
        // Builds a new StaticLayout on every draw; the library keeps the layout with the item and
        // reuses it.
        StaticLayout layout = new StaticLayout(danmaku.text, paint, Math.max(width, 1),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        canvas.restore();
    }
}
