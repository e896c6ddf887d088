/*
 * Stand-in for GSYVideoPlayer (not served): the standard player, which shows and hides its
 * controls for each play state, asks before playing on a metered network, and shows the time a
 * seek drag points at.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /** No layout of its own: the player's standard controls only. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /** Sets top bar, bottom bar, start button, loading, thumb, bottom progress line and lock. */
    private void showViews(int top, int bottom, int start, int loading, int thumb, int bottomProgress, int lock) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress == VISIBLE && !mShowBottomProgress ? INVISIBLE : bottomProgress);
        setViewShowState(mLockScreen, lock);
    }

    private int lockState() {
        return mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE;
    }

    @Override
    protected void changeUiToNormal() {
        showViews(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, lockState());
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        showViews(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, GONE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        showViews(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        showViews(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, lockState());
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingClear() {
        showViews(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, GONE);
    }

    @Override
    protected void changeUiToPauseShow() {
        showViews(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, lockState());
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseClear() {
        showViews(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        showViews(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        showViews(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, GONE);
    }

    @Override
    protected void changeUiToClear() {
        showViews(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        showViews(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, lockState());
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        showViews(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        showViews(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, lockState());
        updateStartImage();
    }

    @Override
    protected void hideAllWidget() {
        // This also hides the bottom progress line, which GSYVideoPlayer's standard player shows
        // while its controls are hidden.
        showViews(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                mLockScreen.getVisibility());
    }

    /** Pause while playing, play otherwise. */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void showWifiDialog() {
        Context context = getActivityContext() != null ? getActivityContext() : getContext();
        // The message and button texts are fixed strings here, while the library takes them from
        // its string resources.
        new AlertDialog.Builder(context)
                .setMessage("当前为非WiFi网络，播放将消耗流量，是否继续？")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mNetConfirmed = true;
                        startButtonLogic();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Shows the time a seek drag points at on the seek bar and time label. */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // No dialog appears here and deltaX is ignored, whereas GSYVideoPlayer's standard player
        // shows the seek time in a pop-up dialog rather than on the bar.
        mCurrentTimeTextView.setText(seekTime);
        mTotalTimeTextView.setText(totalTime);
        if (totalTimeDuration > 0) {
            mProgressBar.setProgress((int) ((long) seekTimePosition * 100 / totalTimeDuration));
        }
    }
}
