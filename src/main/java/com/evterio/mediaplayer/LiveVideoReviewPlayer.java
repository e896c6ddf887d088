/*
 * Extends the GSY standard player so that each instance plays through its own CustomManager,
 * looked up by the string from getKey(). The manager lookup, fullscreen exit and release all go
 * through that key, and starting one player pauses every other keyed manager first. Each UI state
 * change also shows or hides a time label and the cover image, and starts or stops a spinning
 * Circle drawable. An isBlack flag picks dark or light drawables for the seek bars and start
 * button, and it is copied onto the fullscreen player.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

public class LiveVideoReviewPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = LiveVideoReviewPlayer.class.getSimpleName();

    /**
     * Time label; it is visible in normal, pause, complete and error states and hidden while
     * preparing, playing, buffering or clear.
     */
    private TextView mTime;
    private ImageView mCoverImage;
    /**
     * The URL and fallback resource are kept so that startWindowFullscreen can reload the same
     * cover on the new player instance.
     */
    private String mCoverOriginUrl;
    private int mDefaultRes;
    /**
     * Spinner drawn inside the loading indicator; changeUiToPreparingShow starts it, and the
     * playing and pause states stop it.
     */
    private Circle mChasingDotsDrawable;
    /**
     * Defaults to false, so the light drawables are used until setSkinType(true) is called.
     */
    private boolean isBlack;

    public LiveVideoReviewPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveVideoReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoReviewPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // The lookups below only find views after super.init has inflated the layout from
        // getLayoutId.
        super.init(context);
        mTime = (TextView) this.findViewById(R.id.time);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // Shows the cover layout when the player starts in the unset state -1, in normal or in
        // error, so a placeholder is visible before playback.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mChasingDotsDrawable = new Circle();
        // The bounds are in pixels, a 100 by 100 box.
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTimeStr(String str) {
        mTime.setText(str);
    }

    @Override
    protected void clickStartIcon() {
        // Pauses every registered manager except this player's own, so that at most one keyed
        // video plays after the start icon is tapped.
        Map<String, CustomManager> map = CustomManager.instance();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, CustomManager> entry : map.entrySet()) {
                if (!entry.getKey().equals(getKey())) {
                    entry.getValue().onPause(entry.getKey());
                }
            }
        }
        super.clickStartIcon();
    }

    @Override
    public int getLayoutId() {
        // The fullscreen copy is built with mIfCurrentIsFullscreen set, so it inflates the
        // landscape layout.
        if (mIfCurrentIsFullscreen) {
            return R.layout.player_video_review_layout_land;
        }
        return R.layout.player_video_review_layout;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The manager is given the application context on every call, so a manager created by this
        // lookup is ready before the bridge is returned.
        CustomManager.getCustomManager(getKey())
                .initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    @Override
    protected boolean backFromFull(Context context) {
        return CustomManager.backFromWindowFull(context, getKey());
    }

    @Override
    protected void releaseVideos() {
        CustomManager.releaseAllVideos(getKey());
    }

    @Override
    protected int getFullId() {
        return CustomManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    /**
     * Both the placeholder and the error image are res, so a failed or missing URL still shows the
     * default cover.
     */
    public void loadCoverImage(String url, int res) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        // Glide's frame option takes microseconds, so 1000000 grabs the frame at one second into
        // the video.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                                .error(res)
                                .placeholder(res))
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Hides the time on this inline player before super creates the fullscreen copy.
        setViewShowState(mTime, INVISIBLE);
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        ((LiveVideoReviewPlayer) player).loadCoverImage(mCoverOriginUrl, mDefaultRes);
        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the fullscreen player sizes its height to
        // its content.
        layoutParams.height = -2;
        player.setLayoutParams(layoutParams);
        return player;
    }

    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyBaseVideoPlayer, FrameLayout frameLayout) {
        // The skin is chosen from this player's isBlack and applied to the copy's bars before
        // super shows it.
        LiveVideoReviewPlayer videoPlayer = (LiveVideoReviewPlayer) gsyBaseVideoPlayer;
        if (isBlack) {
            videoPlayer.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            videoPlayer.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
            videoPlayer.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
        } else {
            videoPlayer.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            videoPlayer.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            videoPlayer.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
        }
        super.resolveFullVideoShow(context, gsyBaseVideoPlayer, frameLayout);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mTime, INVISIBLE);
        // Resets the indicator only if it is an ENDownloadView; with the Circle set in init, the
        // stop call below does the work.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // The hide and show steps below apply only to the inline player; fullscreen keeps the
        // layout set by super.
        if (!mIfCurrentIsFullscreen) {
            //点播时且非全屏时隐藏底部
            setViewShowState(mBottomContainer, INVISIBLE);
            //显示头图
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(mTime, VISIBLE);
        }

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPauseShow: ");
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTime, VISIBLE);
        Log.e(TAG, "changeUiToCompleteShow: ");
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mTime, VISIBLE);
        Log.e(TAG, "changeUiToNormal: ");
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mTime, VISIBLE);
        Log.e(TAG, "changeUiToError: ");
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mTime, INVISIBLE);
        Log.e(TAG, "changeUiToClear: ");
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        Log.e(TAG, "changeUiToPlayingClear: ");
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mTime, VISIBLE);
        Log.e(TAG, "changeUiToCompleteClear: ");
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        Log.e(TAG, "changeUiToPauseClear: ");
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mTime, INVISIBLE);
        Log.e(TAG, "changeUiToPrepareingClear: ");
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mTime, INVISIBLE);
        Log.e(TAG, "changeUiToPlayingBufferingClear: ");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        //显示头图
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mTime, INVISIBLE);
        Log.e(TAG, "changeUiToPreparingShow: ");
        if (mLoadingProgressBar instanceof ENDownloadView) {
            // The download animation is started only from state 0, so a call while it is in
            // another state does not restart it.
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }

        // Stopped again by changeUiToPlayingShow and changeUiToPauseShow.
        mChasingDotsDrawable.start();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        //显示头图
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mTime, INVISIBLE);
        Log.e(TAG, "changeUiToPlayingBufferingShow: ");
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // The skin flag must be copied here because super only clones the fields it knows about.
        super.cloneParams(from, to);
        ((LiveVideoReviewPlayer) to).isBlack=((LiveVideoReviewPlayer) from).isBlack;
    }

    /**
     * Builds the manager key from TAG, position and tag. For example, position 3 with tag "list"
     * gives "LiveVideoReviewPlayer3list". Two players with the same position and tag share one
     * manager.
     */
    public String getKey() {
        // -22 is the value the message treats as never set; the key is still built and returned,
        // so the mistake only shows up in the log.
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        // A null tag is also reported here, and string concatenation then puts the text "null"
        // into the key.
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    /**
     * Must be called after init, because it writes straight into mProgressBar and
     * mBottomProgressBar. It also sets the flag that updateStartImage and resolveFullVideoShow
     * read later.
     */
    public void setSkinType(boolean isBlack) {
        this.isBlack = isBlack;
        if (isBlack) {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
        }
        else{
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
        }
    }
    @Override
    protected void updateStartImage() {
        // In fullscreen, super is skipped and the button is raised 40dp from the bottom instead.
        // This assumes the start button's parent is a RelativeLayout.
        if (mIfCurrentIsFullscreen) {
            if (mStartButton instanceof ImageView) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mStartButton.getLayoutParams();
                layoutParams.bottomMargin = DensityUtil.dp2px(40);
                mStartButton.setLayoutParams(layoutParams);
            }
        } else {
            super.updateStartImage();
        }
        // Whatever branch ran above, the icon is set here: a pause icon only while playing, a play
        // icon in every other state, in the dark or light variant chosen by isBlack.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if(isBlack)
                imageView.setImageResource(R.drawable.video_click_pause_selector);
                else
                    imageView.setImageResource(R.drawable.video_click_pause_selector_light);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                if(isBlack)
                imageView.setImageResource(R.drawable.video_click_play_selector);
                else
                imageView.setImageResource(R.drawable.video_click_play_selector_light);
            } else {
                if(isBlack)
                imageView.setImageResource(R.drawable.video_click_play_selector);
                else
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
            }
        }
    }
}
