/*
 * Handles its own touch stream. DOWN records the finger's screen position and the button's
 * position. MOVE counts as a press until the finger passes the system touch slop, then moves the
 * button inside its parent's bounds. UP either slides a dragged button to the nearer side edge or
 * performs a click. The dragging flag carries this decision from event to event and is reset on UP
 * and CANCEL.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 可拖动的悬浮按钮（文章页的语音播报按钮）：按住拖动时跟随手指、松手后贴到较近的左右边缘；
 * 没有拖动时按一次点击处理。
 */
public class DragFloatActionButton extends FloatingActionButton {

    /**
     * The system distance, in pixels, a finger may move before the gesture counts as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they stay fixed while the view moves; getX
                // and getY give the starting position inside the parent.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                // Consuming DOWN is what makes the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Before a drag starts, moves within the slop on both axes are ignored; afterwards
                // even small moves are followed. Example: with a slop of 8px, dx 5 and dy 3 still
                // count as a press.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                setPressed(false);
                View parent = (View) getParent();
                float x = startX + dx;
                float y = startY + dy;
                if (parent != null) {
                    // Keeps the whole button inside the parent: a 1080px-wide parent and a 150px
                    // button limit x to 0 through 930.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                }
                setX(x);
                setY(y);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    View container = (View) getParent();
                    if (container != null) {
                        // Compares the button's centre with the parent's centre: a centre at 400
                        // in a 1080px-wide parent snaps left to 0.
                        boolean toLeft = getX() + getWidth() / 2f < container.getWidth() / 2f;
                        // Only x is animated, so the button keeps the height where the drag ended.
                        animate().x(toLeft ? 0 : container.getWidth() - getWidth()).setDuration(200).start();
                    }
                } else {
                    // A touch that never became a drag counts as a click and fires any click
                    // listener.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
