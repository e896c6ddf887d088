/*
 * A live-room video player view built on StandardGSYVideoPlayer that adds a danmaku (scrolling
 * comment) overlay, a right-hand action bar, anchor details and countdown, paused and ended panels
 * over the video. Taps on its icons are dispatched in onClick and forwarded to a
 * PlayerElementClickListener, while every changeUiTo* override also shows or hides the right bar
 * and starts or stops the loading spinner. Switching to fullscreen creates a second
 * LandLayoutVideo. cloneParams, startWindowFullscreen and the resolve*VideoShow overrides copy the
 * danmaku file, listener, live status, skin and danmaku visibility across, and re-prepare or
 * release the danmaku views. Playback goes through the CustomManager selected by getKey(), which
 * is built from mPlayPosition and mPlayTag. Float mode locks the player and turns off touch
 * gestures until it is switched off.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.mediaplayer.adapter.DanamakuAdapter;
import com.evterio.mediaplayer.model.DisplayInfo;
import com.evterio.ui.countdown.CountDownView;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The action views behind the getters are bound in init(), so the getters return null until the
 * layout has been inflated.
 */
public class LandLayoutVideo  extends StandardGSYVideoPlayer {

    public  LinearLayout getLayoutRight() {
        return mLayoutRight;
    }

    private LinearLayout mLayoutRight;
    private LinearLayout endLayout ;
    private LinearLayout countdownLayout;

    public  ImageView getRefresh() {
        return mRefresh;
    }

    private ImageView mRefresh;
    private LinearLayout mMessageLayout;

    public  LinearLayout getMessageLayout() {
        return mMessageLayout;
    }

    private ImageView anthorHead;

    public  ImageView getDanMu() {
        return mDanMu;
    }

    private ImageView mDanMu;

    public  ImageView getShare() {
        return mShare;
    }

    private ImageView mShare;

    public  TextView getChangeChannel() {
        return mChangeChannel;
    }

    private TextView mChangeChannel;
    private TextView anchorName;

    public ImageView getOrder() {
        return mOrder;
    }

    private ImageView mOrder;

    public ImageView getGift() {
        return mGift;
    }

    private ImageView mGift;

    /**
     * When true the player treats the stream as live: it hides the time labels and seek bar,
     * clears the bottom progress drawable, blocks seek gestures and the seek dialog, and the pause
     * cover shows the captured frame instead of the thumbnail.
     */
    private boolean isLive;

    /**
     * Call this after init, because it touches the time labels and seek bar directly.
     * isShowBottomProgressbar runs first so the bottom bar drawable already matches the new flag.
     */
    public void setLive(boolean live) {
        isLive = live;
        isShowBottomProgressbar();
        if (isLive) {
            setViewShowState(mTotalTimeTextView, View.INVISIBLE);
            setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
            setViewShowState(mProgressBar, View.INVISIBLE);
        } else {
            setViewShowState(mTotalTimeTextView, VISIBLE);
            setViewShowState(mCurrentTimeTextView, VISIBLE);
            setViewShowState(mProgressBar, VISIBLE);
        }
    }

    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    /**
     * getKey builds manager keys from this name, so renaming the class changes every key.
     */
    private static final String TAG = LandLayoutVideo.class.getSimpleName();

    private ImageView focus;

    /**
     * The cover URL and resources below are remembered by loadCoverImage so that pauseLive,
     * endLive and startWindowFullscreen can reload the same cover later.
     */
    private String mCoverOriginUrl;

    private int mDefaultRes;

    private int mErrorRes;

    /**
     * Blur flag from the last loadCoverImage call, reused when the fullscreen copy reloads the
     * cover for non-live video.
     */
    private boolean mFlag;

    /**
     * Read through getIsStream when a parser is built, and copied to the fullscreen player in
     * cloneParams.
     */
    private File mDumakuFile;//弹幕文件

    private ImageView mCoverImage;

    private TextView roomLikeCount;

    private CountDownView countDownView;
    /**
     * Skin flag set by setSkinType: true picks the dark drawables, false the "_light" ones. It is
     * copied to the fullscreen player in cloneParams.
     */
    private boolean isBlack;
    private ImageView anchorPaused;

    /**
     * Gets the close-button click in float mode. onAutoCompletion also reaches it through
     * iv_close_float.performClick, so with no listener set that click does nothing.
     */
    public LandLayoutVideo2.onClickFloatViewListener floatViewListener;

    public File getmDumakuFile() {
        return mDumakuFile;
    }

    public void setFloatViewListener(LandLayoutVideo2.onClickFloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    /**
     * Written only by startLive, pauseLive and endLive, and copied by cloneParams. The fullscreen
     * switch code replays the matching method on the other player. It starts at 0.
     */
    private int liveStatus;//0直播中，1暂停，2结束
    private boolean isOpenFloatState = false;
    private ImageView iv_close_float;
    private FrameLayout statusLayout;
    /**
     * True while the countdown, paused or ended panel is showing. changeUiToNormal and
     * changeUiToCompleteShow then keep the start button and bottom container hidden so they do not
     * cover the panel.
     */
    private boolean statusLayoutIsShow = false;

    /***
     * 获取默认的布局ID
     * @return
     */
    @Override
    public int getLayoutId() {
        // Uses the landscape layout while mIfCurrentIsFullscreen is true and the small layout
        // otherwise. Both layouts must contain the ids that init dereferences without a null
        // check, such as iv_close_float, statusLayout and the danmaku view.
        if (mIfCurrentIsFullscreen) {
            return com.evterio.mediaplayer.R.layout.player_liveroom_small_video_land;//全屏的资源
        }else {
            return com.evterio.mediaplayer.R.layout.player_liveroom_small_video_normal;//非全屏的资源
        }
    }

    /**
     * Holds the danmaku style, speed, line limits and cache stuffer built in initDanmaku. Each
     * player gets its own, and onPrepareDanmaku passes it to prepare().
     */
    private DanmakuContext mDanmakuContext;       // 弹幕的管理器
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    /**
     * The spinner drawn in the loading view. It is started in the clear, buffering and preparing
     * states and stopped in the pause, complete, error, normal and playing-clear states.
     */
    private Circle mChasingDotsDrawable;

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The user's choice of danmaku visibility. The danmu icon toggles it, resolveDanmakuShow
     * applies it, and it is copied between the small and fullscreen players.
     */
    private boolean mDanmaKuShow = true;

    @Override
    protected void init(Context context) {
        // super.init has to run first, since every findViewById below searches the layout it
        // inflates.
        super.init(context);
        Debuger.enable(); //需要开启日志输出
        mCoverImage = findViewById(com.evterio.mediaplayer.R.id.thumbImage);
        iv_close_float = findViewById(com.evterio.mediaplayer.R.id.iv_close_float);
        // The close button stays hidden until setOpenFloatState(true) shows it.
        iv_close_float.setVisibility(View.GONE);
        iv_close_float.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floatViewListener != null){
                    floatViewListener.closeView(v);
                }
            }
        });

        statusLayout =  findViewById(com.evterio.mediaplayer.R.id.statusLayout);
        countdownLayout = findViewById(com.evterio.mediaplayer.R.id.countdownLayout);
        endLayout = findViewById(com.evterio.mediaplayer.R.id.endLayout);

        countDownView = findViewById(com.evterio.mediaplayer.R.id.countDownView);

        anchorPaused = findViewById(com.evterio.mediaplayer.R.id.anchorPaused);

        mLayoutRight = findViewById(com.evterio.mediaplayer.R.id.layout_right);
        mRefresh = findViewById(com.evterio.mediaplayer.R.id.refresh);
        mMessageLayout = findViewById(com.evterio.mediaplayer.R.id.commentLayout);
        mDanMu = findViewById(com.evterio.mediaplayer.R.id.danmu_iv);
        mShare = findViewById(com.evterio.mediaplayer.R.id.share);
        mChangeChannel = findViewById(com.evterio.mediaplayer.R.id.changeChannel);
        mOrder = findViewById(com.evterio.mediaplayer.R.id.order_iv);
        mGift = findViewById(com.evterio.mediaplayer.R.id.gift_iv);

        focus = findViewById(com.evterio.mediaplayer.R.id.focus);
        anthorHead =  findViewById(com.evterio.mediaplayer.R.id.anthorHead);
        roomLikeCount = findViewById(com.evterio.mediaplayer.R.id.roomLikeCount);
        anchorName = findViewById(com.evterio.mediaplayer.R.id.anchorName);

        mDanmakuView = (DanmakuView) findViewById(com.evterio.mediaplayer.R.id.danmaku_view);
        // initDanmaku needs mDanmakuView already bound, because it passes the view to the adapter
        // and installs its callback.
        initDanmaku();

        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);
        // Shows the thumbnail layer in the listed idle states so the cover is visible before
        // playback begins.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Every listener goes to this view, and onClick tells the sources apart by identity. Each
        // one is guarded, so a layout that lacks one of the views still works.
        if (mOrder != null) {
            mOrder.setOnClickListener(this);
        }
        if (mRefresh != null) {
            mRefresh.setOnClickListener(this);
        }
        if (mGift != null) {
            mGift.setOnClickListener(this);
        }
        if (mDanMu != null) {
            mDanMu.setOnClickListener(this);
        }
        if (mShare != null) {
            mShare.setOnClickListener(this);
        }
        if (mChangeChannel != null) {
            mChangeChannel.setOnClickListener(this);
        }
        if (focus != null) {
            focus.setOnClickListener(this);
        }
        if (mMessageLayout != null) {
            mMessageLayout.setOnClickListener(this);
        }

    }

    /**
     * Turning float mode on shows the close button, locks the player, turns off gestures, hides
     * the widgets and detaches touch and click handling from the video surface. Turning it off
     * reverses these steps and restarts the base dismiss timer. Both branches show the lock
     * button, click it after 50 ms through the base class, then hide it again.
     */
    public void setOpenFloatState(boolean openFloatState) {
        isOpenFloatState = openFloatState;
        if (isOpenFloatState) {
            iv_close_float.setVisibility(View.VISIBLE);
            setNeedLockFull(true);
            setIsTouchWiget(false);//非全屏禁止手势
            hideAllWidget();
            setViewShowState(mLockScreen, View.VISIBLE);
            if(mTextureViewContainer != null){
                mTextureViewContainer.setOnTouchListener(null);
                mTextureViewContainer.setOnClickListener(null);
                mTextureViewContainer.setClickable(false);
            }
            mLockScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLockScreen.performClick();
                    setViewShowState(mLockScreen, View.GONE);
                }
            }, 50);

        } else {
            iv_close_float.setVisibility(View.GONE);
            setNeedLockFull(false);
            setIsTouchWiget(true);
            if(mTextureViewContainer != null){
                mTextureViewContainer.setOnTouchListener(this);
                mTextureViewContainer.setOnClickListener(this);
                mTextureViewContainer.setClickable(true);
            }
            setViewShowState(mLockScreen, View.VISIBLE);
            mLockScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLockScreen.performClick();
                    setViewShowState(mLockScreen, View.GONE);
                }
            }, 50);
            restartTimerTask();

        }
    }

    @Override
    public void onPrepared() {
        // Once the video is prepared, tries to prepare the danmaku view. Nothing happens when no
        // danmaku file, and so no parser, is available.
        super.onPrepared();
        onPrepareDanmaku(this);
    }

    /**
     * Pauses the danmaku view only if it has been prepared. danmakuOnResume below also requires it
     * to be paused, so neither call fails on a view that is not ready.
     */
    protected void danmakuOnPause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void setDanmaKuShow(boolean show) {
        mDanmaKuShow = show;
    }

    public boolean getDanmaKuShow() {
        return mDanmaKuShow;
    }

    protected void danmakuOnResume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Stores the file and prepares the danmaku view of the current player, which getCurrentPlayer
     * may return as the fullscreen copy. A view that is already prepared is left as it is.
     */
    public void setDanmaKuStream(File file) {
        mDumakuFile = file;
        if (getDanmakuView() != null && !getDanmakuView().isPrepared()) {
            onPrepareDanmaku((LandLayoutVideo) getCurrentPlayer());
        }
    }

    /**
     * Builds the parser lazily, once. Later calls return the cached parser even if mDumakuFile
     * changes, and the result is null while no file is set.
     */
    public BaseDanmakuParser getParser() {
        if (mParser == null && mDumakuFile != null) {
            mParser =  createParser(getIsStream(mDumakuFile));
        }
        return mParser;
    }

    /**
     * Prepares the given player's danmaku view with that player's own parser and context. It is
     * skipped when the view is missing or already prepared, or when there is no parser. The
     * prepared() callback then starts drawing.
     */
    private void onPrepareDanmaku(LandLayoutVideo gsyVideoPlayer) {
        if (gsyVideoPlayer.getDanmakuView() != null
                && !gsyVideoPlayer.getDanmakuView().isPrepared()
                && gsyVideoPlayer.getParser() != null) {
            gsyVideoPlayer.getDanmakuView().prepare(
                    gsyVideoPlayer.getParser(),
                    gsyVideoPlayer.getDanmakuContext());
        }
    }

    public DanmakuContext getDanmakuContext() {
        return mDanmakuContext;
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    /**
     * Sets stroke style width 3, duplicate merging off, scroll speed and text scale 1.2, at most 5
     * scrolling lines, and overlap rules for scrolling and top-fixed danmaku.
     */
    private void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        DanamakuAdapter danamakuAdapter=new DanamakuAdapter(mDanmakuView);
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(),danamakuAdapter)  // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // A parser is built here only if a file is already set. Otherwise getParser builds it on
        // demand.
        if (mDanmakuView != null) {
            if (mDumakuFile != null) {
                mParser = createParser(getIsStream(mDumakuFile));
            }
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    if (getDanmakuView() != null) {
                        getDanmakuView().start();
                        resolveDanmakuShow();
                    }
                }
            });
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    private void resolveDanmakuShow() {
        // The change goes through post(), so the view and icon updates run on the UI thread even
        // when this is reached from the danmaku callback.
        post(new Runnable() {
            @Override
            public void run() {
                if (mDanmaKuShow) {
                    if (getDanmakuView() != null && !getDanmakuView().isShown()) {
                        getDanmakuView().show();
                    }
                    if (mDanMu != null) {
                        mDanMu.setImageResource(com.evterio.mediaplayer.R.drawable.danmu_open_icon);
                    }
                } else {
                    if (getDanmakuView() != null && getDanmakuView().isShown()) {
                        getDanmakuView().hide();
                    }
                    if (mDanMu != null)
                        mDanMu.setImageResource(com.evterio.mediaplayer.R.drawable.danmu_close_icon);
                }
            }
        });
    }

    /**
     * A null stream yields a parser that returns an empty Danmakus, so prepare() still succeeds
     * with nothing to draw. Bad data from the bili loader is only printed, and the parser is still
     * loaded from whatever data source the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new DanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }


    @Override
    protected void clickStartIcon() {
        // Before starting, pauses every other manager whose key differs from this player's, so
        // only one keyed player plays at a time.
        Map<String, CustomManager> map = CustomManager.instance();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, CustomManager> vo : map.entrySet()) {
                   /*暂停其他播放器*/
                if (!vo.getKey().equals(getKey())) {
                    vo.getValue().onPause(vo.getKey());
                }
            }
        }
        super.clickStartIcon();
    }

    /**
     * Reads the whole file line by line, joins the lines with no newlines and wraps the result in
     * <i>…</i> to give the loader a single root. For example, "<d>a</d>" and "<d>b</d>" become
     * "<i><d>a</d><d>b</d></i>". A missing file or read error returns null, which createParser
     * treats as empty.
     */
    private InputStream getIsStream(File file) {
        try {
            FileInputStream in = null;
            in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line="";
            sb.append("<i>");
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            sb.append("</i>");
            Log.e("3333333",sb.toString());
            in.close();
            // getBytes() with no argument uses the platform default charset.
            return new ByteArrayInputStream(sb.toString().getBytes());
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", String.valueOf(e.getMessage()));
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles its own controls. Then the
        // source view is matched against the icons bound in init.
        super.onClick(v);
        if (v == mOrder) {
            // The test danmaku is added only once a parser exists.
            if (mParser != null) {
                addDanmaku(true);
            }
        } else if (v == mRefresh) {
            // Restarts playback from scratch through the base start logic.
            startPlayLogic();
        } else if (v == mGift) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onGiftClick();
            }
        } else if (v == mDanMu) {
            // Flips the choice and applies it right away, which also swaps the icon between the
            // open and closed drawables.
            mDanmaKuShow = !mDanmaKuShow;
            resolveDanmakuShow();
        } else if (v == mShare) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onShareClick();
            }
        } else if (v == mChangeChannel) {
            // 切换频道不做处理
        } else if (v == focus) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onFocus();
            }
        } else if (v == mMessageLayout) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onCommentClick();
            }
        }
    }

    /**
     * A null info is ignored. The avatar and focus button appear only while the anchor is live.
     * The Glide frame(1000000) option sets the frame time in microseconds (1 s), which is used
     * when the URL points to a video.
     */
    public void setAnchorInfo(DisplayInfo info) {

        if (info != null) {
            anchorName.setText(info.anchorName);
            roomLikeCount.setText(info.roomLikeNum);
            if (info.isAnchorLive) {
                anthorHead.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(info.anchorHead).apply(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                ).into(anthorHead);
                focus.setVisibility(VISIBLE);
                updateFocusBtn(info.focused);
            } else {
                anthorHead.setVisibility(GONE);
                focus.setVisibility(GONE);
            }

            // One flag controls the danmu icon, the overlay and the comment bar together.
            if (info.commentDanmuShow) {
                //弹幕和评论
                mDanMu.setVisibility(VISIBLE);
                mDanmakuView.setVisibility(VISIBLE);
                mMessageLayout.setVisibility(VISIBLE);
            } else {
                mDanMu.setVisibility(GONE);
                mDanmakuView.setVisibility(GONE);
                mMessageLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Swaps only the icon. The focus state itself is kept by the caller.
     */
    public void updateFocusBtn(boolean focused) {
        if (focused) {
            focus.setImageResource(com.evterio.mediaplayer.R.drawable.video_focused_icon);
        } else {
            focus.setImageResource(com.evterio.mediaplayer.R.drawable.video_focus_icon);
        }
    }

    /**
     * Shows the status panel with or without the countdown. The listener fires when the countdown
     * ends. liveStatus is left unchanged, so a fullscreen switch replays whichever status was set
     * last.
     */
    public void countDownLive(long seconds, boolean showCountdown, CountDownView.FinishListener listener) {
        statusLayoutIsShow = true;
        mStartButton.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        if(showCountdown){
            countdownLayout.setVisibility(VISIBLE);
        }else{
            countdownLayout.setVisibility(GONE);
        }
        endLayout.setVisibility(GONE);
        countDownView.setFinishListener(listener);
        countDownView.setTime(seconds);
    }



    /**
     * Shows the paused panel and reloads the last cover with blur forced on, using the URL and
     * resources stored by loadCoverImage.
     */
    public void pauseLive() {
         statusLayoutIsShow = true;
         liveStatus = 1;
        mStartButton.setVisibility(GONE);
        countdownLayout.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        anchorPaused.setVisibility(VISIBLE);
        endLayout.setVisibility(GONE);
        loadCoverImage(mCoverOriginUrl,mDefaultRes,mErrorRes,true);
    }

    /**
     * Hides every status panel and brings back the start button. Unlike pause and end, it does not
     * reload the cover.
     */
    public void startLive(){
        liveStatus = 0;
        statusLayoutIsShow= false;
        statusLayout.setVisibility(GONE);
        mStartButton.setVisibility(VISIBLE);
        countdownLayout.setVisibility(GONE);
        anchorPaused.setVisibility(GONE);
        endLayout.setVisibility(GONE);
    }

    /**
     * Shows the ended panel and reloads the last cover blurred, like pauseLive.
     */
    public void endLive() {
        statusLayoutIsShow = true;
        liveStatus = 2;
        mStartButton.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        countdownLayout.setVisibility(GONE);
        anchorPaused.setVisibility(GONE);
        endLayout.setVisibility(VISIBLE);
        loadCoverImage(mCoverOriginUrl,mDefaultRes,mErrorRes,true);
    }


    public boolean isFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * 继承GSYBaseVideoPlayer 返回触摸事件管理者
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each key has its own manager, and each call gives it the application context before
        // returning it.
        CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * 继承GSYBaseVideoPlayer ，全屏返回事件
     */
    @Override
    protected boolean backFromFull(Context context) {
        // Leaving fullscreen goes through the manager for this key.
        return CustomManager.backFromWindowFull(context, getKey());
    }

    /**
     * 播放完成时关闭悬浮窗
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Closing the float window at completion reuses the close button's click handler.
        iv_close_float.performClick();
    }

    @Override
    public void onVideoPause() {
        // In float mode the widgets are hidden again after the base pause UI, but the start button
        // stays visible so playback can resume inside the float window.
        super.onVideoPause();
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);//非全屏禁止手势
            hideAllWidget();
            setViewShowState(mLockScreen, View.INVISIBLE);
            setViewShowState(mStartButton, View.VISIBLE);
        }
    }

    /** 播放中显示的ui */
    @Override
    protected void changeUiToPlayingShow() {
        // The right bar stays visible while playing. In float mode the player is locked again
        // right afterwards.
        super.changeUiToPlayingShow();
        setViewShowState(mLayoutRight, View.VISIBLE);//播放时也显示
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);//非全屏禁止手势
            hideAllWidget();
            setViewShowState(mLockScreen, View.INVISIBLE);
        }
    }


    @Override
    public void onVideoResume() {
        super.onVideoResume();
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);//非全屏禁止手势
            hideAllWidget();
            setViewShowState(mLockScreen, View.INVISIBLE);
        }
    }

    @Override
    protected void releaseVideos() {
        // In float mode release is skipped and the player only stays locked. Otherwise every video
        // for this key is released.
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);//非全屏禁止手势
            hideAllWidget();
            setViewShowState(mLockScreen, View.INVISIBLE);
        } else {

            CustomManager.releaseAllVideos(getKey());
        }
    }

    @Override
    protected int getFullId() {
        // The ids the base class uses to find the fullscreen and small copies of this player.
        return CustomManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    /**
     * 代替getTag
     */
    public String getKey() {
        // The unset checks only log, and the key is built anyway. For example, position 3 with tag
        // "live" gives "LandLayoutVideo3live".
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    /********************下面两个方法为全屏和小屏切换放大和缩小按键变化*********************/

    @Override
    public int getEnlargeImageRes() {
        // The icons shown by the fullscreen toggle button, one for enlarging and one for
        // shrinking.
        return com.evterio.mediaplayer.R.drawable.custom_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return com.evterio.mediaplayer.R.drawable.custom_shrink;

    }

    @Override
    protected void changeUiToPauseShow() {
        // For live video the cover shows the captured frame, fitted whole. If mFullPauseBitmap is
        // null, the cover image is cleared.
        super.changeUiToPauseShow();
        setViewShowState(mLayoutRight, View.VISIBLE);
        if (isLive) {
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverImage.setImageBitmap(mFullPauseBitmap);
            setViewShowState(mCoverImage, View.VISIBLE);
        } else {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPauseShow: "+liveStatus );
    }

    /**
     * The live and skin flags are read from this player but applied to the given player's views.
     * That is why resolveFullVideoShow can call it before copying isLive to the target.
     */
    private void isShowBottomTimeAndSeekbarUi(LandLayoutVideo landLayoutVideo) {
        if (isLive) {
            landLayoutVideo.mTotalTimeTextView.setVisibility(INVISIBLE);
            landLayoutVideo.mCurrentTimeTextView.setVisibility(INVISIBLE);
            landLayoutVideo.mProgressBar.setVisibility(INVISIBLE);
        } else {
            landLayoutVideo.mTotalTimeTextView.setVisibility(VISIBLE);
            landLayoutVideo.mCurrentTimeTextView.setVisibility(VISIBLE);
            landLayoutVideo.mProgressBar.setVisibility(VISIBLE);
            if(isBlack){
                landLayoutVideo.mProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_progress));
                landLayoutVideo.mProgressBar.setThumb(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_thumb));
                landLayoutVideo.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.video_progress));
            }else{
                landLayoutVideo.mProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_progress_light));
                landLayoutVideo.mProgressBar.setThumb(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_thumb_light));
                landLayoutVideo.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.video_progress_light));
            }
        }
    }

    @Override
    protected void changeUiToPauseClear() {
        // The right bar hides in each clear state so the screen shows only video.
        super.changeUiToPauseClear();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        Log.e(TAG, "changeUiToPauseClear: ");
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        // Clear during playback start means loading, so the spinner runs.
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToClear: ");
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToCompleteClear: ");
    }

    @Override
    protected void changeUiToCompleteShow() {
        // When a status panel is up, the start button and bottom container stay hidden so they do
        // not cover it.
        super.changeUiToCompleteShow();
        setViewShowState(mLayoutRight, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        if(!statusLayoutIsShow){
            setViewShowState(mStartButton, VISIBLE);
        }
        else{
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToCompleteShow: ");
    }

    @Override
    protected void changeUiToError() {
        // Error hides the right bar and stops the spinner, but keeps the top container visible.
        super.changeUiToError();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToError: ");
        setViewShowState(mTopContainer, View.VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        // Follows the same status-panel rule as changeUiToCompleteShow.
        super.changeUiToNormal();
        if(!statusLayoutIsShow) {
            setViewShowState(mStartButton, VISIBLE);
        }else{
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
        setViewShowState(mLayoutRight, View.VISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToNormal: ");
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        // The buffering and preparing overrides differ in their spinner handling: the show
        // variants start it, and changeUiToPrepareingClear stops it.
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        Log.e(TAG, "changeUiToPlayingBufferingClear: ");
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mLayoutRight, View.VISIBLE);
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToPlayingBufferingShow: ");
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPlayingClear: ");
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPrepareingClear: ");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mLayoutRight, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);

        mChasingDotsDrawable.start();

        Log.e(TAG, "changeUiToPreparingShow:");
    }

    /**
     * 自定义播放器按键状态
     */
    @Override
    protected void updateStartImage() {
        // The base icon update runs only in small mode. Then the icon is chosen by state and skin,
        // and error shares the play icon with every other non-playing state.
        if(!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if(isBlack) {
                    imageView.setImageResource(com.evterio.mediaplayer.R.drawable.video_click_pause_selector);
                }else{
                    imageView.setImageResource(com.evterio.mediaplayer.R.drawable.video_click_pause_selector_light);
                }
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                if(isBlack) {
                    imageView.setImageResource(com.evterio.mediaplayer.R.drawable.video_click_play_selector);
                }else{
                    imageView.setImageResource(com.evterio.mediaplayer.R.drawable.video_click_play_selector_light);
                }
            } else {
                if(isBlack) {
                    imageView.setImageResource(com.evterio.mediaplayer.R.drawable.video_click_play_selector);
                }else{
                    imageView.setImageResource(com.evterio.mediaplayer.R.drawable.video_click_play_selector_light);
                }
            }
        }
    }

    /**
     * Call after init. It sets the same drawables as isShowBottomTimeAndSeekbarUi, but on this
     * player only.
     */
    public void setSkinType(boolean setType){
        isBlack = setType;
        if(isBlack) {
            mProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_progress));
            mProgressBar.setThumb(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_thumb));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.video_progress));
        }else{
            mProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_progress_light));
            mProgressBar.setThumb(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.player_video_seek_thumb_light));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.video_progress_light));
        }
    }

    /*****************************
     * 加载封面图，flag为true时做模糊处理
     *****************************/
    public void loadCoverImage(String url, final int res, final int error, final boolean flag) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        mErrorRes = error;
        mFlag = flag;
        RequestOptions options = new RequestOptions();
        options.placeholder(res).error(error).frame(1000000).centerCrop();
        Glide
                .with(getContext())
                .asBitmap()
                .load(url).apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(flag){
                            Bitmap bmp = rsBlur(getContext(), resource, 5,0.125f);
                            mCoverImage.setImageBitmap(bmp);
                        }else{
                            mCoverImage.setImageBitmap(resource);
                        }
                    }
                });
    }

    /*****************************
     * 图片处理
     * @param context
     * @param source   bitmap资源
     * @param radius 处理系数  一般为 0 ~ 25之间
     * @param scale 缩小倍数
     * @return
     *****************************/
    private static Bitmap rsBlur(Context context, Bitmap source, int radius, float scale){
        Log.i(TAG, "origin size:"+source.getWidth()+"*"+source.getHeight());
        //计算图片缩小后的长宽
        int width = Math.round(source.getWidth() * scale);
        int height = Math.round(source.getHeight() * scale);
        //将最缩小后的图片作为预渲染图片。
        Bitmap inputBmp = Bitmap.createScaledBitmap(source, width, height, false);
        //渲染结果写回缩小后的图片。
        Bitmap outputBmp = inputBmp;

        //创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        Log.i(TAG, "scale size:"+inputBmp.getWidth()+"*"+inputBmp.getHeight());
        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        //创建Allocation对象的时候其实内存是空的,需要使用copyTo()将数据填充进去。
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBmp);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());

        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(radius);
        //设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        //将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);

        //将数据填充到Allocation中
        tmpOut.copyTo(outputBmp);
        //销毁创建的对象
        rs.destroy();
        return outputBmp;
    }

    /** 视频截图 */
    public void  loadCoverBitmap() {
        // Shows whatever mFullPauseBitmap holds after the base initCover runs.
        initCover();
        mCoverImage.setImageBitmap(mFullPauseBitmap);
    }

    /**
     *   自定义播放器，进入全屏
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // For live video, initCover runs before super creates the fullscreen copy if no frame was
        // captured yet.
        if (isLive) {
            if (mFullPauseBitmap == null) {
                initCover();
            }
        }
        LandLayoutVideo landLayoutVideo = (LandLayoutVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        if (isLive) {
            landLayoutVideo.mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The copy shows the captured frame for live video. Otherwise it reloads the cover
            // with the same URL, resources and blur flag.
            landLayoutVideo.mCoverImage.setImageBitmap(mFullPauseBitmap);
        } else {
            landLayoutVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, mFlag);
        }

        if(landLayoutVideo.liveStatus == 2)
            landLayoutVideo.endLive();

        // Visibility is copied before preparing, so the prepared() callback on the copy applies
        // the right choice. The copy's parser comes from the file that cloneParams copied.
        landLayoutVideo.setDanmaKuShow(this.getDanmaKuShow());
        onPrepareDanmaku(landLayoutVideo);
        return landLayoutVideo;

    }

    /**
     * 克隆切换数据
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        LandLayoutVideo sf = (LandLayoutVideo) from;
        LandLayoutVideo st = (LandLayoutVideo) to;
        // Danmaku file, listener, live status and skin are copied before super so they are already
        // set during the base clone.
        st.mDumakuFile = sf.mDumakuFile;
        st.playerElementClickListener = sf.playerElementClickListener;
        st.liveStatus = sf.liveStatus;
        st.isBlack = sf.isBlack;
        super.cloneParams(from, to);
        // Replays the status method that matches this instance's liveStatus on this instance.
        // resolveFullVideoShow does the same for the fullscreen copy.
        if(liveStatus == 2){
            endLive();
        }
        if(liveStatus == 1){
            pauseLive();
        }
        if(liveStatus == 0){
            startLive();
        }
    }

    @Override
    protected void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyBaseVideoPlayer, FrameLayout frameLayout) {
        // Applies the seek and time UI and the live flag to the fullscreen copy, then replays its
        // status before super adds it to the frame.
        LandLayoutVideo selfPlayer = (LandLayoutVideo) gsyBaseVideoPlayer;
        isShowBottomTimeAndSeekbarUi(selfPlayer);
        selfPlayer.isLive = isLive;
        if(selfPlayer.isLive){
            selfPlayer.setBottomProgressBarDrawable(null);
        }
        if(selfPlayer.liveStatus == 2){
            selfPlayer.endLive();
        }
        if(selfPlayer.liveStatus == 1){
            selfPlayer.pauseLive();
        }
        if(selfPlayer.liveStatus == 0){
            selfPlayer.startLive();
        }

        super.resolveFullVideoShow(context, gsyBaseVideoPlayer, frameLayout);

    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Live streams skip the seek preview dialog.
        if (isLive) return;
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    //拖动进度条
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing mChangePosition before super stops horizontal drags from seeking in a live
        // stream.
        if (isLive) mChangePosition = false;
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (isLive) mChangePosition = false;
        super.touchSurfaceMove(deltaX, deltaY, y);
    }

    //全屏切换小屏时
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // The bottom UI is fixed up before super lays out the small player again.
        final LandLayoutVideo selfPlayer = (LandLayoutVideo) gsyVideoPlayer;
        isShowBottomTimeAndSeekbarUi(selfPlayer);
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);

        // For live video this player's cover then shows the captured frame, and the thumbnail
        // layer is made visible.
        selfPlayer.initCover();
        if (isLive) {
            if (mFullPauseBitmap != null) {
                mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCoverImage.setImageBitmap(mFullPauseBitmap);
                setViewShowState(mThumbImageViewLayout, View.VISIBLE);
            }
        }

        // Visibility is copied back from the passed player. When its danmaku view was prepared,
        // the choice is applied here and that view is released. This player's view is not prepared
        // again here.
        setDanmaKuShow(selfPlayer.getDanmaKuShow());
        if (selfPlayer.getDanmakuView() != null
                && selfPlayer.getDanmakuView().isPrepared()) {
            resolveDanmakuShow();
            releaseDanmaku(selfPlayer);
        }
    }


    private void releaseDanmaku(LandLayoutVideo danmakuVideo) {
        // Release is skipped when the player or its view is missing.
        if (danmakuVideo != null && danmakuVideo.getDanmakuView() != null) {
            Debuger.printfError("release Danmaku!");
            danmakuVideo.getDanmakuView().release();
        }
    }

    /**
     * Live streams get no bottom progress drawable, and other streams get the default one.
     */
    public void isShowBottomProgressbar() {
        if (isLive) {
            setBottomProgressBarDrawable(null);
        } else {
            setBottomProgressBarDrawable(getResources().getDrawable(com.evterio.mediaplayer.R.drawable.video_progress));
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the thumbnail once frames arrive. It calls setVisibility directly because the
        // setViewShowState override ignores hiding it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        // The thumbnail layer can only be shown through this path, and base calls that would hide
        // it are ignored. Only the surface callbacks hide it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With non-texture rendering the thumbnail hides as soon as the surface exists. With
        // texture rendering it waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }
    /**
     * 隐藏所有控件
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The right bar hides together with the base widgets.
        setViewShowState(mLayoutRight, View.INVISIBLE);


    }

    /**
     * 添加一条测试弹幕
     */
    public void addDanmaku(boolean islive) {
        // The size comes from the danmaku context's displayer, so no danmaku file is needed. The
        // item is timed 500 ms after the danmaku clock. Text size is 25 × (density − 0.6): density 3.0 gives 60,
        // density 2.0 gives 35.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku != null && mDanmakuView != null) {
            danmaku.text = "这是一条弹幕 ";
            danmaku.padding = 5;
            danmaku.priority = 8;
            // islive comes from the caller, and onClick passes true.
            danmaku.isLive = islive;
            danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
            danmaku.textSize = 25 * (mDanmakuContext.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = Color.RED;
            danmaku.textShadowColor = Color.WHITE;
            danmaku.borderColor = Color.GREEN;
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Adds a caller-supplied comment in white, always marked live, with the same timing and size
     * formula as addDanmaku. Nothing happens when the factory returns null or the view is missing.
     */
    public void addCommentDanmaku(String text) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku != null && mDanmakuView != null) {
            danmaku.text = text;
            danmaku.padding = 5;
            danmaku.priority = 8;
            danmaku.isLive = true;
            danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
            danmaku.textSize = 25 * (mDanmakuContext.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = Color.WHITE;
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Receives the forwarded icon clicks. While it is null those clicks are ignored.
     */
    private PlayerElementClickListener playerElementClickListener;

    public void setPlayerElementClickListener(PlayerElementClickListener playerElementClickListener) {
        this.playerElementClickListener = playerElementClickListener;
    }

    /**
     * Implemented by the host screen. onClick calls onGiftClick, onShareClick, onFocus and
     * onCommentClick.
     */
    public interface PlayerElementClickListener {
        void onCommentClick();

        void onOrderClick();

        void onGiftClick();

        void onShareClick();

        void onFocus();

    }
}
