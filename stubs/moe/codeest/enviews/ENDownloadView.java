/*
 * Stand-in for ENViews (not served): a round loading view. start() sets it running (an arc turns
 * round a ring), reset() stops it; getCurrentState() tells which (STATE_PRE = 0: not running).
 */
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ENDownloadView extends View {

    /**
     * This stub defines only these two states. The library's ENDownloadView also has an end state
     * and a reset state, and its start() plays a download animation rather than this endlessly
     * turning arc.
     */
    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCurrentState = STATE_PRE;
    private float mAngle;
    private ValueAnimator mAnimator;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(0x66FFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFFFFFFFF);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCurrentState = STATE_DOWNLOADING;
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mCurrentState = STATE_PRE;
        mAngle = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mRingPaint.getStrokeWidth();
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mRect, mRingPaint);
        if (mCurrentState == STATE_DOWNLOADING) {
            canvas.drawArc(mRect, mAngle - 90, 90, false, mArcPaint);
        }
    }
}
