/*
 * Container for the floating player. It turns a press that does not move into a clickView
 * callback, while touches that start on the close button still reach that button.
 * onInterceptTouchEvent decides once per gesture, at ACTION_DOWN, whether the gesture belongs to
 * the close button. Otherwise it claims the gesture, and onTouchEvent tracks whether the finger
 * stayed within the touch slop until ACTION_UP.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 直播小窗的内容：放入播放器。小窗整体可拖动（由悬浮窗处理），轻点小窗回到直播间；
 * 播放器上的关闭按钮照常响应。
 */
public class FloatPlayerView extends RelativeLayout {

    /**
     * 小窗的点击与关闭
     */
    public interface onClickFloatViewListener extends LandLayoutVideo2.onClickFloatViewListener {
    }

    /**
     * This may be null. In that case a tap is still consumed but reports to no one.
     */
    private LandLayoutVideo2.onClickFloatViewListener floatViewListener;
    private final int touchSlop;
    /**
     * The down point is in raw screen coordinates, so dragging the window itself does not shift
     * the reference point.
     */
    private float downX;
    private float downY;
    /**
     * True from ACTION_DOWN until the finger moves past the slop, the gesture is cancelled, or the
     * finger lifts.
     */
    private boolean tap;
    /**
     * Set only at ACTION_DOWN, and kept for the rest of the gesture.
     */
    private boolean closeTouch;

    public FloatPlayerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFloatViewListener(LandLayoutVideo2.onClickFloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 关闭按钮自己处理，其余的触摸都由小窗处理
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closeTouch = onCloseButton(ev);
        }
        // Returning true routes every event of a non-close gesture to onTouchEvent. Returning
        // false leaves close-button gestures to the child views.
        return !closeTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the scaled slop on either axis, measured from the down point,
                // turns the gesture from a tap into a drag.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap && floatViewListener != null) {
                    floatViewListener.clickView(this);
                }
                tap = false;
                break;
            default:
                // Any other action, such as a cancel, ends the pending tap.
                tap = false;
                break;
        }
        // Consuming every event keeps the later events of the gesture coming to this view.
        return true;
    }

    /**
     * A missing or non-visible close button never matches, so the gesture is then handled as a tap
     * or drag.
     */
    private boolean onCloseButton(MotionEvent ev) {
        View close = findViewById(R.id.iv_close_float);
        if (close == null || close.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        close.getGlobalVisibleRect(rect);
        int[] loc = new int[2];
        getRootView().getLocationOnScreen(loc);
        // Adding the root view's screen location puts the rectangle in the same screen coordinates
        // as getRawX and getRawY.
        rect.offset(loc[0], loc[1]);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
