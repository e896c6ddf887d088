/*
 * Stand-in for SlideUp-Android (not served): slides a view in from the bottom (or top) edge with
 * show(), out again with hide() (then it is GONE), and, with gestures on, lets it be dragged towards
 * its edge to hide it. Listeners hear the slide progress (0 shown .. 100 hidden) and visibility
 * changes.
 */
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

public class SlideUp {

    private static final String TAG = "SlideUp";
    private static final int DURATION = 300;

    public enum State {
        HIDDEN,
        SHOWED
    }

    public interface Listener {
        interface Events {
            void onSlide(float percent);

            void onVisibilityChanged(int visibility);
        }
    }

    private final View sliderView;
    private final List<Listener.Events> listeners;
    private final int touchableArea;
    private final boolean fromBottom;
    private final boolean loggingEnabled;
    private State state;
    private ValueAnimator animator;
    private float dragStartRawY;
    private float dragStartTranslation;
    private boolean dragging;

    SlideUp(SlideUpBuilder builder) {
        sliderView = builder.sliderView;
        listeners = builder.listeners;
        touchableArea = builder.touchableAreaPx;
        fromBottom = (builder.startGravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP;
        loggingEnabled = builder.loggingEnabled;
        state = builder.startState;
        if (state == State.HIDDEN) {
            // INVISIBLE, not GONE: it keeps being laid out, so it has a size to slide by
            sliderView.setVisibility(View.INVISIBLE);
        } else {
            sliderView.setTranslationY(0);
            sliderView.setVisibility(View.VISIBLE);
        }
        if (builder.gesturesEnabled) {
            sliderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onDrag(event);
                }
            });
        }
    }

    public boolean isVisible() {
        return sliderView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        log("show");
        state = State.SHOWED;
        if (sliderView.getVisibility() != View.VISIBLE) {
            sliderView.setVisibility(View.VISIBLE);
            notifyVisibility(View.VISIBLE);
            if (sliderView.getHeight() == 0) {
                // not laid out yet: slide in once it has a size
                sliderView.setAlpha(0f);
                sliderView.post(new Runnable() {
                    @Override
                    public void run() {
                        sliderView.setAlpha(1f);
                        if (state == State.SHOWED) {
                            sliderView.setTranslationY(hiddenTranslation());
                            animateTo(0, null);
                        }
                    }
                });
                return;
            }
            sliderView.setTranslationY(hiddenTranslation());
        }
        animateTo(0, null);
    }

    public void hide() {
        log("hide");
        state = State.HIDDEN;
        if (sliderView.getVisibility() != View.VISIBLE) {
            return;
        }
        animateTo(hiddenTranslation(), new Runnable() {
            @Override
            public void run() {
                sliderView.setVisibility(View.GONE);
                notifyVisibility(View.GONE);
            }
        });
    }

    private float hiddenTranslation() {
        int height = sliderView.getHeight();
        return fromBottom ? height : -height;
    }

    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator a = ValueAnimator.ofFloat(sliderView.getTranslationY(), target);
        a.setDuration(DURATION);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sliderView.setTranslationY((Float) animation.getAnimatedValue());
                notifySlide();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator = a;
        a.start();
    }

    /** Drag from within the touchable area towards the edge; let go past a fifth of the height to hide. */
    private boolean onDrag(MotionEvent event) {
        int height = sliderView.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float fromInnerEdge = fromBottom ? event.getY() : height - event.getY();
                if (state != State.SHOWED || height == 0 || (touchableArea > 0 && fromInnerEdge > touchableArea)) {
                    return false;
                }
                dragging = true;
                dragStartRawY = event.getRawY();
                dragStartTranslation = sliderView.getTranslationY();
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float moved = dragStartTranslation + event.getRawY() - dragStartRawY;
                sliderView.setTranslationY(fromBottom ? Math.max(0, Math.min(moved, height))
                        : Math.min(0, Math.max(moved, -height)));
                notifySlide();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (Math.abs(sliderView.getTranslationY()) > height / 5f) {
                    hide();
                } else {
                    animateTo(0, null);
                }
                return true;
            default:
                return dragging;
        }
    }

    private void notifySlide() {
        int height = sliderView.getHeight();
        float percent = height == 0 ? 0 : Math.abs(sliderView.getTranslationY()) * 100f / height;
        for (Listener.Events listener : listeners) {
            listener.onSlide(percent);
        }
    }

    private void notifyVisibility(int visibility) {
        log("visibility " + (visibility == View.VISIBLE ? "VISIBLE" : "GONE"));
        for (Listener.Events listener : listeners) {
            listener.onVisibilityChanged(visibility);
        }
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
