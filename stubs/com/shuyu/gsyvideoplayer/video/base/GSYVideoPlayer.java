/*
 * Stand-in for GSYVideoPlayer (not served): a player view with its progress and auto-hide timers,
 * and access to the copy shown in fullscreen.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    /** How long the controls stay up without a touch. */
    protected int mDismissControlTime = 2500;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long duration = getGSYVideoManager().getDuration();
            if (mCurrentState != CURRENT_STATE_PLAYING || duration <= 0) {
                return;
            }
            long position = getGSYVideoManager().getCurrentPosition();
            int progress = (int) (position * 100 / duration);
            if (!mChangePosition) {
                mProgressBar.setProgress(progress);
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
            }
            mBottomProgressBar.setProgress(progress);
            mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
            postDelayed(this, 300);
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            switch (mCurrentState) {
                case CURRENT_STATE_PREPAREING:
                    changeUiToPrepareingClear();
                    break;
                case CURRENT_STATE_PLAYING:
                    changeUiToPlayingClear();
                    break;
                case CURRENT_STATE_PLAYING_BUFFERING_START:
                    changeUiToPlayingBufferingClear();
                    break;
                default:
                    return;
            }
            if (mIfCurrentIsFullscreen) {
                setViewShowState(mLockScreen, GONE);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /** The fullscreen copy while it is shown, else this player. */
    public GSYVideoPlayer getCurrentPlayer() {
        // Only a fullscreen copy is looked for here; the library's getCurrentPlayer also returns a
        // small-window copy when one is shown, before falling back to this player.
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    /** The fullscreen player shown in this player's Activity, or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        ViewGroup vp = contentView(getContext());
        View full = vp == null ? null : vp.findViewById(getFullId());
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Updates progress and time every 300 ms while playing a video of known length. */
    @Override
    protected void startProgressTimer() {
        cancelProgressTimer();
        post(progressTask);
    }

    @Override
    protected void cancelProgressTimer() {
        removeCallbacks(progressTask);
    }

    @Override
    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(dismissControlTask, mDismissControlTime);
    }

    @Override
    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
    }
}
