/*
 * RelativeLayout that hands every touch to one GestureDetector. A confirmed single tap calls
 * oneClick; a double tap first adds a heart image at the touch point and then calls doubleClick.
 * Each heart is its own child view and is removed after its animation, so rapid double taps can
 * show several at once.
 */
package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.shortvideo.R;

/**
 * 短视频画面上的触摸层：单击（播放/暂停）与双击（点赞）分开回调，双击处冒出一颗心。
 */
public class AddLoveView extends RelativeLayout {

    private static final int HEART_SIZE_DP = 80;
    private static final long HEART_DURATION = 700;

    private final GestureDetector gestureDetector;
    private ClickCallBack clickCallBack;

    public AddLoveView(Context context) {
        this(context, null);
    }

    public AddLoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down claims the gesture. If it returned false, the view would
                // get no later events of that touch and no taps would be reported.
                return true;
            }

            // Fires only after the double-tap window passes without a second tap, so a double tap
            // never also counts as a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickCallBack != null) {
                    clickCallBack.oneClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                addLove(e.getX(), e.getY());
                if (clickCallBack != null) {
                    clickCallBack.doubleClick();
                }
                return true;
            }
        });
    }

    /**
     * This overloads the View method rather than overriding it and only stores the callback. A
     * null turns tap reporting off, but hearts still appear on double taps.
     */
    public void setOnClickListener(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 在 (x, y) 处放一颗心，放大并淡出后移除
     */
    private void addLove(float x, float y) {
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.base_icon_like_select);
        LayoutParams params = new LayoutParams(size, size);
        // The margins centre the heart on the tap. With density 2 the size is 160 px, so a tap at
        // (300, 500) puts the heart's top-left corner at (220, 420).
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(HEART_DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted, so the child is not removed from inside the animation's own
                // end callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        heart.startAnimation(set);
    }
}
