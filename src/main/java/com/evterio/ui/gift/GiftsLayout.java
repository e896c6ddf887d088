package com.evterio.ui.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.evterio.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift banners of a live room, stacked from the top, at most MAX_ROWS at a time. put(gift) either
 * adds to the combo of a banner still showing the same gift (the adapter's checkUnique decides) or
 * opens a new banner, pushing out the oldest one when all rows are taken. A banner stays STAY_TIME
 * ms after its last gift, then leaves with the adapter's out animation.
 */
public class GiftsLayout<T> extends LinearLayout {
    private static final int MAX_ROWS = 2;
    private static final long STAY_TIME = 3000;

    private GiftAdapter<T> giftAdapter;
    private final List<Row> rows = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GiftsLayout(Context context) {
        this(context, null);
    }

    public GiftsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter<T> giftAdapter) {
        this.giftAdapter = giftAdapter;
    }

    public void put(T bean) {
        if (giftAdapter == null || bean == null) {
            return;
        }
        for (Row row : rows) {
            if (!row.leaving && giftAdapter.checkUnique(row.bean, bean)) {
                giftAdapter.onUpdate(row.view, row.bean, bean);
                scheduleLeave(row);
                return;
            }
        }
        T copy = giftAdapter.generateBean(bean);
        if (copy == null) {
            return;
        }
        if (rows.size() >= MAX_ROWS) {
            Row oldest = rows.remove(0);
            handler.removeCallbacks(oldest.leave);
            oldest.view.clearAnimation();
            removeView(oldest.view);
            giftAdapter.onKickEnd(oldest.bean);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_gift_item_layout, this, false);
        Row row = new Row(copy, giftAdapter.onInit(view, copy));
        rows.add(row);
        addView(row.view);
        giftAdapter.addAnim(row.view);
        scheduleLeave(row);
    }

    private void scheduleLeave(Row row) {
        handler.removeCallbacks(row.leave);
        handler.postDelayed(row.leave, STAY_TIME);
    }

    private void leave(final Row row) {
        row.leaving = true;
        AnimationSet out = giftAdapter.outAnim();
        if (out == null) {
            remove(row);
            return;
        }
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted: a view may not be removed from inside its own animation callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        remove(row);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        row.view.startAnimation(out);
    }

    private void remove(Row row) {
        if (rows.remove(row)) {
            removeView(row.view);
            giftAdapter.onComboEnd(row.bean);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (Row row : rows) {
            handler.removeCallbacks(row.leave);
        }
        super.onDetachedFromWindow();
    }

    private class Row {
        final T bean;
        final View view;
        boolean leaving;
        final Runnable leave = new Runnable() {
            @Override
            public void run() {
                leave(Row.this);
            }
        };

        Row(T bean, View view) {
            this.bean = bean;
            this.view = view;
        }
    }

    /**
     * Builds and animates the banners for one gift type.
     */
    public interface GiftAdapter<T> {
        /** Fills a new banner for the gift; returns the view to show. */
        View onInit(View view, T bean);

        /** Another gift joined the combo of the banner showing old. */
        View onUpdate(View view, T old, T bean);

        /** The banner of this gift was pushed out by a newer one. */
        void onKickEnd(T bean);

        /** The combo of this gift ended and its banner left. */
        void onComboEnd(T bean);

        /** Starts the enter animation of a new banner. */
        void addAnim(View view);

        /** The animation a banner leaves with. */
        AnimationSet outAnim();

        /** Whether bean belongs to the combo of the banner showing old. */
        boolean checkUnique(T old, T bean);

        /** The gift object the banner keeps (callers reuse the one they pass to put). */
        T generateBean(T bean);
    }
}
