/*
 * Stand-in for GSYVideoPlayer (not served): the player view. It inflates the layout getLayoutId()
 * names and finds its controls there by id name (start, back, title, fullscreen, lock_screen,
 * loading, current, total, progress, bottom_progressbar, layout_top, layout_bottom,
 * surface_container, thumb); a control the layout lacks is made and added here. It takes a URL,
 * drives its playback manager and reports the play state (start, prepared, pause, resume,
 * complete, error, fullscreen) through the VideoAllCallBack. Fullscreen is a copy of the player,
 * made with the (Context, Boolean) constructor and added over the Activity's content.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements GSYMediaPlayerListener, View.OnClickListener, View.OnTouchListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    /** -1 until a URL is set up. */
    protected int mCurrentState = -1;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected boolean mIfCurrentIsFullscreen;
    /** Set while a horizontal drag seeks. */
    protected boolean mChangePosition;
    /** The last frame captured by initCover, or null. */
    protected Bitmap mFullPauseBitmap;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected VideoAllCallBack mVideoAllCallBack;

    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mNetConfirmed;

    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected View mLoadingProgressBar;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected TextureView mTextureView;
    protected Surface mSurface;

    protected boolean mShowBottomProgress = true;
    protected int mSeekTimePosition;
    protected long mDownPosition;
    private float mDownX;
    private float mDownY;
    private boolean mMoveDecided;
    private int mSavedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mSavedFullscreenFlag;
    private RelativeLayout mControlLayer;

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mReleaseWhenLossAudio) {
                            releaseVideos();
                        } else {
                            onVideoPause();
                        }
                    }
                });
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoPause();
                    }
                });
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    /** The layout to inflate; 0 for the player's own controls only. */
    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = control("surface_container", ViewGroup.class);
        mThumbImageViewLayout = control("thumb", RelativeLayout.class);
        mTopContainer = control("layout_top", ViewGroup.class);
        mBottomContainer = control("layout_bottom", ViewGroup.class);
        mBackButton = control("back", ImageView.class);
        mTitleTextView = control("title", TextView.class);
        mStartButton = control("start", View.class);
        mLoadingProgressBar = control("loading", View.class);
        mLockScreen = control("lock_screen", ImageView.class);
        mCurrentTimeTextView = control("current", TextView.class);
        mProgressBar = control("progress", SeekBar.class);
        mTotalTimeTextView = control("total", TextView.class);
        mFullscreenButton = control("fullscreen", ImageView.class);
        mBottomProgressBar = control("bottom_progressbar", ProgressBar.class);
        addMissingControls(context);

        mStartButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mLockScreen.setOnClickListener(this);
        mThumbImageViewLayout.setOnClickListener(this);
        mTextureViewContainer.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && getGSYVideoManager().getDuration() > 0) {
                    mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getGSYVideoManager().getDuration() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelProgressTimer();
                cancelDismissControlViewTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = getGSYVideoManager().getDuration();
                // The manager here always reports a duration of 0, so releasing the bar never
                // seeks, while the library's player seeks to progress × duration / 100.
                if (isInPlayingState() && duration > 0) {
                    getGSYVideoManager().seekTo(seekBar.getProgress() * duration / 100);
                }
                restartTimerTask();
            }
        });
        mLockScreen.setVisibility(GONE);
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private <T extends View> T control(String name, Class<T> type) {
        int id = idOf(name);
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** Makes each standard control the layout does not have, in its usual place. */
    private void addMissingControls(Context context) {
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, indexOfChild(mTextureViewContainer) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mTopContainer == null) {
            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layer(context).addView(top, lp);
            mTopContainer = top;
        }
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
            addToBar(mTopContainer, mBackButton, false);
        }
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextColor(Color.WHITE);
            mTitleTextView.setSingleLine(true);
            addToBar(mTopContainer, mTitleTextView, true);
        }
        if (mBottomContainer == null) {
            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layer(context).addView(bottom, lp);
            mBottomContainer = bottom;
        }
        if (mCurrentTimeTextView == null) {
            mCurrentTimeTextView = new TextView(context);
            mCurrentTimeTextView.setTextColor(Color.WHITE);
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
            addToBar(mBottomContainer, mCurrentTimeTextView, false);
        }
        if (mProgressBar == null) {
            mProgressBar = new SeekBar(context);
            mProgressBar.setMax(100);
            addToBar(mBottomContainer, mProgressBar, true);
        }
        if (mTotalTimeTextView == null) {
            mTotalTimeTextView = new TextView(context);
            mTotalTimeTextView.setTextColor(Color.WHITE);
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
            addToBar(mBottomContainer, mTotalTimeTextView, false);
        }
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
            addToBar(mBottomContainer, mFullscreenButton, false);
        }
        if (mStartButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layer(context).addView(start, lp);
            mStartButton = start;
        }
        if (mLoadingProgressBar == null) {
            ImageView loading = new ImageView(context);
            loading.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layer(context).addView(loading, lp);
            mLoadingProgressBar = loading;
        }
        if (mLockScreen == null) {
            mLockScreen = new ImageView(context);
            mLockScreen.setImageResource(android.R.drawable.ic_partial_secure);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            layer(context).addView(mLockScreen, lp);
        }
        if (mBottomProgressBar == null) {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mBottomProgressBar.setMax(100);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layer(context).addView(mBottomProgressBar, lp);
        }
    }

    private RelativeLayout layer(Context context) {
        if (mControlLayer == null) {
            mControlLayer = new RelativeLayout(context);
            addView(mControlLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mControlLayer;
    }

    private void addToBar(ViewGroup bar, View child, boolean fill) {
        if (bar instanceof LinearLayout) {
            bar.addView(child, new LinearLayout.LayoutParams(fill ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, fill ? 1f : 0f));
        } else {
            bar.addView(child);
        }
    }

    /* ---------------- set up and play ---------------- */

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        setUpUrl(url, cacheWithPlay, cachePath, null, title);
        // This is always true here, whereas the library returns false, changing nothing, when this
        // player is the manager's listener and has just switched view.
        return true;
    }

    /** Keeps the URL and title; nothing is opened until play starts. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUpUrl(url, cacheWithPlay, cachePath, mapHeadData, title);
        return true;
    }

    private void setUpUrl(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        audioManager().requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        }
    }

    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
        }
        startPlayLogic();
    }

    /** True on a metered network until the user agrees to play on it. */
    protected boolean isShowNetConfirm() {
        return !mNetConfirmed && mUrl != null && !mUrl.startsWith("file") && !mUrl.startsWith("android.resource")
                && !NetworkUtils.isWifiConnected(getContext());
    }

    protected abstract void showWifiDialog();

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    /* ---------------- manager callbacks ---------------- */

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        audioManager().abandonAudioFocus(mAudioFocusListener);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = null;
        audioManager().abandonAudioFocus(mAudioFocusListener);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            initCover();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        getGSYVideoManager().setDisplay(surface);
    }

    /** A new frame was drawn on the surface. */
    public void onSurfaceUpdated(Surface surface) {
        mSurface = surface;
    }

    /** Adds a fresh TextureView for the frames; its surface is handed to the manager. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureViewContainer.removeAllViews();
        // This is always a TextureView, whatever GSYVideoType.getRenderType() is set to, whereas
        // the library picks its render view from that setting.
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                onSurfaceAvailable(new Surface(surfaceTexture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Only the Surface is released here, whereas the library first sets the manager's
                // display to null, so here the manager keeps the released Surface until the next
                // setDisplay or releaseMediaPlayer.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                onSurfaceUpdated(mSurface);
            }
        });
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Captures the frame shown now into mFullPauseBitmap, when there is one. */
    protected void initCover() {
        if (mTextureView != null && mTextureView.isAvailable()) {
            Bitmap frame = mTextureView.getBitmap();
            if (frame != null) {
                mFullPauseBitmap = frame;
            }
        }
    }

    /* ---------------- UI state ---------------- */

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startProgressTimer();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    /** Shows the controls if hidden, hides them if shown, for the state the player is in. */
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) changeUiToPrepareingClear(); else changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) changeUiToPlayingClear(); else changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) changeUiToPlayingBufferingClear(); else changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) changeUiToPauseClear(); else changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) changeUiToCompleteClear(); else changeUiToCompleteShow();
                break;
            default:
                if (shown) changeUiToClear(); else changeUiToNormal();
                break;
        }
        if (!shown) {
            startDismissControlViewTimer();
        }
    }

    /** Locks or unlocks the fullscreen controls. */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
        if (mLockCurScreen) {
            hideAllWidget();
        } else {
            onClickUiToggle();
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** A null drawable hides the bottom progress line. */
    public void setBottomProgressBarDrawable(Drawable drawable) {
        mShowBottomProgress = drawable != null;
        if (mBottomProgressBar != null) {
            if (drawable != null) {
                mBottomProgressBar.setProgressDrawable(drawable);
            } else {
                mBottomProgressBar.setVisibility(INVISIBLE);
            }
        }
    }

    /** Hides the controls and autohides them again after a while. */
    protected void restartTimerTask() {
        startProgressTimer();
        startDismissControlViewTimer();
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToClear();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToCompleteClear();

    protected abstract void changeUiToError();

    protected abstract void hideAllWidget();

    protected abstract void updateStartImage();

    protected abstract void startProgressTimer();

    protected abstract void cancelProgressTimer();

    protected abstract void startDismissControlViewTimer();

    protected abstract void cancelDismissControlViewTimer();

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    /* ---------------- clicks and gestures ---------------- */

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            }
        } else if (v == mLockScreen) {
            lockTouchLogic();
        } else if (v == mThumbImageViewLayout) {
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
                }
                clickStartIcon();
            } else {
                onClickUiToggle();
            }
        } else if (v == mTextureViewContainer) {
            onClickUiToggle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != mTextureViewContainer || (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull)) {
            return false;
        }
        if (!mIfCurrentIsFullscreen && !mIsTouchWiget) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoveDecided = false;
                mChangePosition = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mMoveDecided) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean seeking = mChangePosition;
                if (seeking) {
                    getGSYVideoManager().seekTo(mSeekTimePosition);
                    restartTimerTask();
                }
                mChangePosition = false;
                return seeking;
            default:
                break;
        }
        return mChangePosition;
    }

    /** Decides, once a drag is long enough, whether it is a horizontal seek. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (absDeltaX > threshold || absDeltaY > threshold) {
            mMoveDecided = true;
            // A mostly vertical drag does nothing here, whereas GSYVideoPlayer uses it to change
            // the volume or the screen brightness.
            if (absDeltaX >= absDeltaY) {
                cancelProgressTimer();
                mChangePosition = true;
                mDownPosition = getGSYVideoManager().getCurrentPosition();
            }
        }
    }

    /** While seeking, works out the time the drag points at and shows it. */
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (!mChangePosition) {
            return;
        }
        long total = getGSYVideoManager().getDuration();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Because the manager here reports a duration of 0, the seek stays at mDownPosition: a
        // drag that began at 5000 ms seeks back to 5000 ms, however far it goes.
        long seek = (long) (mDownPosition + deltaX * (total > 0 ? total : 0) / width);
        if (total > 0) {
            seek = Math.min(seek, total);
        }
        mSeekTimePosition = (int) Math.max(0, seek);
        showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                CommonUtil.stringForTime(total), (int) total);
    }

    /* ---------------- fullscreen ---------------- */

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = contentView(context);
        if (activity == null || vp == null) {
            return null;
        }
        View old = vp.findViewById(getFullId());
        if (old != null && old.getParent() instanceof ViewGroup) {
            vp.removeView((View) old.getParent());
        }
        GSYBaseVideoPlayer full;
        try {
            // A class without a public (Context, Boolean) constructor throws here, whereas the
            // library prints the error and returns null.
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setId(getFullId());
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vp.addView(frameLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (statusBar) {
            mSavedFullscreenFlag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        mSavedOrientation = activity.getRequestedOrientation();
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mRotateViewAuto) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        cloneParams(this, full);
        resolveFullVideoShow(context, full, frameLayout);
        if (mShowFullAnimation) {
            frameLayout.setAlpha(0f);
            frameLayout.animate().alpha(1f).setDuration(300).start();
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setLastListener(this);
        manager.setListener(full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Copies what the other screen's player needs to go on. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mNetConfirmed = from.mNetConfirmed;
        to.mFullPauseBitmap = from.mFullPauseBitmap;
        to.mCurrentState = from.mCurrentState;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
        if (!from.mShowBottomProgress) {
            to.setBottomProgressBarDrawable(null);
        }
    }

    /** Shows the fullscreen copy in the state this player is in. */
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyBaseVideoPlayer, FrameLayout frameLayout) {
        gsyBaseVideoPlayer.setVisibility(VISIBLE);
        gsyBaseVideoPlayer.addTextureView();
        gsyBaseVideoPlayer.setStateAndUi(gsyBaseVideoPlayer.mCurrentState);
        if (gsyBaseVideoPlayer.getShrinkImageRes() != 0) {
            gsyBaseVideoPlayer.mFullscreenButton.setImageResource(gsyBaseVideoPlayer.getShrinkImageRes());
        }
        gsyBaseVideoPlayer.mBackButton.setVisibility(VISIBLE);
        gsyBaseVideoPlayer.setViewShowState(gsyBaseVideoPlayer.mLockScreen, mNeedLockFull ? VISIBLE : GONE);
    }

    /** Closes the fullscreen copy in this player's Activity and shows this player again. */
    protected void clearFullscreenLayout() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup vp = contentView(getContext());
        View full = vp == null ? null : vp.findViewById(getFullId());
        if (activity != null) {
            activity.setRequestedOrientation(mSavedOrientation);
            if (!mSavedFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
        }
        if (full instanceof GSYVideoPlayer) {
            resolveNormalVideoShow((View) full.getParent(), vp, (GSYVideoPlayer) full);
        }
    }

    /** Takes the fullscreen copy (in oldF) away and carries its state back to this player. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() == vp) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
            if (gsyVideoPlayer.mFullPauseBitmap != null) {
                mFullPauseBitmap = gsyVideoPlayer.mFullPauseBitmap;
            }
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setListener(this);
        manager.setLastListener(null);
        addTextureView();
        setStateAndUi(mCurrentState);
        if (getEnlargeImageRes() != 0) {
            mFullscreenButton.setImageResource(getEnlargeImageRes());
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Closes the fullscreen player shown in the context; false if none was shown. */
    protected boolean backFromFull(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }

    protected ViewGroup contentView(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    protected int getSmallId() {
        return GSYVideoManager.SMALL_ID;
    }

    /** The image of the fullscreen button inline; 0 keeps the layout's. */
    public int getEnlargeImageRes() {
        return 0;
    }

    /** The image of the fullscreen button in fullscreen; 0 keeps the layout's. */
    public int getShrinkImageRes() {
        return 0;
    }

    /* ---------------- manager and settings ---------------- */

    public GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    /** Stops every video of this player's manager. */
    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /** The Activity this player is shown in, or null. */
    protected Context getActivityContext() {
        return CommonUtil.scanForActivity(getContext());
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /** Whether drag gestures work outside fullscreen. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Whether fullscreen offers the lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Fullscreen follows the sensor when not locked to landscape. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /** Fullscreen is locked to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** Losing audio focus for good releases the videos instead of pausing. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    /** Fullscreen fades in. */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }
}
