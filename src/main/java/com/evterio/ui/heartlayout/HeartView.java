package com.evterio.ui.heartlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Likes of a live room: each addFavor floats one heart from the bottom centre to the top along a
 * random curve, growing in and fading out, then removes it. The heart image is the default favour
 * image if one is set (it follows the skin), otherwise a random one of the added like images.
 */
public class HeartView extends RelativeLayout {
    private static final long DURATION = 2500;
    private final List<Integer> likeImages = new ArrayList<>();
    private int defaultFavor;
    private final Random random = new Random();

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLikeImage(int resId) {
        likeImages.add(resId);
    }

    public void setDefaultFavor(int resId) {
        defaultFavor = resId;
    }

    public void addFavor() {
        int res = defaultFavor;
        if (res == 0) {
            if (likeImages.isEmpty()) {
                return;
            }
            res = likeImages.get(random.nextInt(likeImages.size()));
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(res);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        final int width = getWidth();
        final int height = getHeight();
        // Start and end on the bottom centre / a random top point; two random control points
        // make each heart take its own curve.
        final PointF p0 = new PointF(0, 0);
        final PointF p1 = new PointF(randomX(width), -height * 0.3f);
        final PointF p2 = new PointF(randomX(width), -height * 0.6f);
        final PointF p3 = new PointF(randomX(width), -height);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                float x = u * u * u * p0.x + 3 * u * u * t * p1.x + 3 * u * t * t * p2.x + t * t * t * p3.x;
                float y = u * u * u * p0.y + 3 * u * u * t * p1.y + 3 * u * t * t * p2.y + t * t * t * p3.y;
                heart.setTranslationX(x);
                heart.setTranslationY(y);
                // Grows to full size in the first fifth, then fades out.
                float scale = Math.min(1f, 0.4f + t * 3f);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    private float randomX(int width) {
        // Horizontal offset from the centre, within the middle 80% of the view.
        return (random.nextFloat() - 0.5f) * width * 0.8f;
    }
}
