/*
 * Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku of its parser and
 * those added later, runs a danmaku clock, draws the items due (scrolling ones right to left,
 * top ones centred) and reports to its callback. getDanmakus() lists what it holds.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws on the main thread from onDraw; the library's DanmakuView draws on its own thread through
 * DrawHandler.
 */
public class DanmakuView extends View implements IDanmakuView {

    /** How long an item stays on screen at scroll speed 1. */
    private static final long DURATION = 3800;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private DrawHandler.Callback callback;
    private BaseDanmakuParser parser;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private long startUptime;
    private long pausedUptime;
    private long pausedTotal;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Loads the parser's items and reports prepared() on the main thread. */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        config.getDisplayer().setDensity(getResources().getDisplayMetrics().density);
        parser.setConfig(config).setDisplayer(config.getDisplayer());
        danmakus.clear();
        // Parses synchronously on the calling thread; the library's prepare() parses on its
        // drawing thread before reporting prepared().
        for (BaseDanmaku item : parser.getDanmakus().getCollection()) {
            addItem(item);
        }
        prepared = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        pausedTotal = 0;
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedUptime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        if (paused) {
            pausedTotal += SystemClock.uptimeMillis() - pausedUptime;
            paused = false;
            invalidate();
        }
    }

    @Override
    public void release() {
        BaseCacheStuffer.Proxy proxy = proxy();
        if (proxy != null) {
            for (BaseDanmaku item : danmakus) {
                proxy.releaseResource(item);
            }
        }
        danmakus.clear();
        prepared = false;
        started = false;
        paused = false;
        invalidate();
    }

    @Override
    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    @Override
    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    /** Whether the danmaku are showing: not hidden, and the view itself visible. */
    @Override
    public boolean isShown() {
        return danmakuVisible && getVisibility() == VISIBLE;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        addItem(item);
        invalidate();
    }

    /** Milliseconds on the danmaku clock; 0 before start. */
    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long now = paused ? pausedUptime : SystemClock.uptimeMillis();
        return now - startUptime - pausedTotal;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    /** Every item the view holds, in the order it got them. */
    public List<BaseDanmaku> getDanmakus() {
        return Collections.unmodifiableList(new ArrayList<>(danmakus));
    }

    public boolean isStarted() {
        return started;
    }

    public BaseDanmakuParser getParser() {
        return parser;
    }

    private void addItem(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.add(item);
        BaseCacheStuffer.Proxy proxy = proxy();
        if (proxy != null) {
            proxy.prepareDrawing(item, false);
        }
    }

    private BaseCacheStuffer.Proxy proxy() {
        return config == null || config.getCacheStuffer() == null ? null : config.getCacheStuffer().getProxy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || !danmakuVisible) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        float speed = config.getScrollSpeedFactor() > 0 ? config.getScrollSpeedFactor() : 1f;
        long duration = (long) (DURATION / speed);
        Integer maxScrollLines = config.getMaximumLines().get(BaseDanmaku.TYPE_SCROLL_RL);
        boolean pending = false;
        int scrollLine = 0;
        int topLine = 0;
        // Each due item takes the next free line in list order on every frame, so items shift
        // lines as others expire, and the preventOverlapping map is never read; the library keeps
        // an item on the row it was given.
        for (BaseDanmaku item : new ArrayList<>(danmakus)) {
            if (item.getTime() > now) {
                pending = true;
                continue;
            }
            long age = now - item.getTime();
            if (age >= duration) {
                continue;
            }
            pending = true;
            paint.setTextSize(item.textSize * config.getScaleTextSize());
            paint.setColor(item.textColor);
            float lineHeight = paint.getFontSpacing() + item.padding * 2;
            float width = measure(item);
            float left;
            float top;
            if (item.getType() == BaseDanmaku.TYPE_FIX_TOP) {
                left = (getWidth() - width) / 2f;
                top = topLine++ * lineHeight;
            } else {
                if (maxScrollLines != null && scrollLine >= maxScrollLines) {
                    continue;
                }
                left = getWidth() - (getWidth() + width) * age / (float) duration;
                top = scrollLine++ * lineHeight;
            }
            if (config.getDanmakuStyle() == IDisplayer.DANMAKU_STYLE_STROKEN) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(config.getDanmakuStyleValues().length > 0 ? config.getDanmakuStyleValues()[0] : 1f);
                paint.setColor(item.textShadowColor);
                draw(item, canvas, left, top);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.textColor);
            }
            draw(item, canvas, left, top);
            if (!item.isShown()) {
                item.setShown(true);
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
        }
        if (pending && !paused) {
            postInvalidateOnAnimation();
        } else if (!pending && callback != null) {
            callback.drawingFinished();
        }
    }

    private float measure(BaseDanmaku item) {
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        if (stuffer != null) {
            return stuffer.measureWidth(item, paint);
        }
        return item.text == null ? 0 : paint.measureText(item.text.toString()) + item.padding * 2;
    }

    private void draw(BaseDanmaku item, Canvas canvas, float left, float top) {
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        if (stuffer != null) {
            stuffer.drawDanmaku(item, canvas, left, top, paint);
        } else if (item.text != null) {
            canvas.drawText(item.text.toString(), left + item.padding, top + item.padding - paint.ascent(), paint);
        }
    }
}
