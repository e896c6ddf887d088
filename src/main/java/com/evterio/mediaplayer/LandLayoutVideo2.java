/*
 * Extends the GSY standard player with a live-room skin: a danmaku (scrolling comment) overlay,
 * live-status panels for countdown, paused and ended, anchor info, a blurred cover, and casting to
 * a device through ThrowingScreenManager. The small and fullscreen players are separate instances
 * of this class. startWindowFullscreen, cloneParams, resolveFullVideoShow and
 * resolveNormalVideoShow copy liveStatus, isLive, isClingPlay, the danmaku file and the cover
 * between them. Playback goes through a CustomManager chosen by getKey(). Casting runs in stages:
 * startThrowingScreen, then play, then iConnectListener.onConnect, then iPlayerListener callbacks,
 * which post their UI updates through HandlerUtils.post.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.mediaplayer.adapter.DanamakuAdapter;
import com.evterio.mediaplayer.model.DisplayInfo;
import com.evterio.ui.countdown.CountDownView;
import com.cdvlcoud.xy.miracast.DeviceInfo;
import com.cdvlcoud.xy.miracast.IConnectListener;
import com.cdvlcoud.xy.miracast.IPlayerListener;
import com.cdvlcoud.xy.miracast.PlayerInfo;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.github.ybq.android.spinkit.style.Circle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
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
import master.flame.danmaku.ui.widget.DanmakuView;

public class LandLayoutVideo2 extends StandardGSYVideoPlayer {
    /**
     * Used as the log tag and as the prefix of getKey(), so changing it also changes which
     * CustomManager entry this player is bound to.
     */
    private static final String TAG = LandLayoutVideo2.class.getSimpleName();
    /**
     * Source file for danmaku. getIsStream turns it into the parser's input; setDanmaKuStream and
     * cloneParams copy it onto the fullscreen instance.
     */
    private File mDumakuFile;
    /**
     * Built once in initDanmaku. addDanmaku and addCommentDanmaku use its danmaku factory and
     * display density, and prepare() receives it together with the parser.
     */
    private DanmakuContext mDanmakuContext;
    /**
     * 弹幕
     */
    private IDanmakuView mDanmakuView;
    /**
     * Created lazily by getParser, or in initDanmaku if a file is already set. Once non-null it is
     * reused, and getParser does not rebuild it when mDumakuFile changes later.
     */
    private BaseDanmakuParser mParser;
    /**
     * Desired danmaku visibility. The danmu button toggles it, resolveDanmakuShow applies it, and
     * it is copied into and back out of the fullscreen instance.
     */
    private boolean mDanmaKuShow = true;

    private LinearLayout mLayoutRight;
    private ImageView mRefresh;
    private LinearLayout mMessageLayout;
    private ImageView mDanMu;
    private ImageView mShare;
    private TextView mChangeChannel;
    private ImageView mOrder;
    private ImageView mGift;
    /**
     * Spinner drawable placed in mLoadingProgressBar. The changeUiTo* overrides start it for
     * preparing and buffering states and stop it for the others.
     */
    private Circle mChasingDotsDrawable;
    private ImageView focus;
    private ImageView anthorHead;
    private TextView roomLikeCount;
    private TextView anchorName;
    /**
     * Live mode hides the time labels and seek bar, clears the bottom progress drawable, blocks
     * seek gestures and the seek dialog, and uses mFullPauseBitmap as the cover instead of the
     * thumbnail.
     */
    private boolean isLive;
    /**
     * Skin flag. true selects the dark drawables and false the "_light" ones for seek bars and the
     * start button.
     */
    private boolean isBlack;
    /**
     * mCoverOriginUrl, mDefaultRes, mErrorRes and mFlag remember the last loadCoverImage arguments
     * so pauseLive, endLive and startWindowFullscreen can reload the same cover.
     */
    private String mCoverOriginUrl;
    private int mDefaultRes;
    private int mErrorRes;
    /**
     * Whether the cover is blurred. pauseLive and endLive reset it to true through loadCoverImage.
     */
    private boolean mFlag;

    //直播状态
    private ImageView mCoverImage;
    /**
     * The status overlay views. statusLayout holds the countdown block, the paused badge and the
     * ended block, and each live-status method picks which of them show.
     */
    private CountDownView countDownView;
    private LinearLayout countdownLayout;
    private LinearLayout endLayout;
    private ImageView anchorPaused;
    private FrameLayout statusLayout;

    //投屏
    public ImageView mMiracastIv;
    /**
     * btnLayout and ll_putstatusLayout are resized when switching between the small style (50dp
     * tall, 200dp wide) and the fullscreen style (150dp tall, 320dp wide).
     */
    private LinearLayout btnLayout;
    private LinearLayout ll_putstatusLayout;
    private TextView mSelectedDeviceName;
    private TextView mDevicePlayStatus;
    private TextView mExitDevice;
    private TextView mChangeDevice;
    private RelativeLayout mDeviceContainerLayout;
    private ImageView iv_close_float;
    /**
     * True while media is being sent to a device. It decides whether the device panel or the cast
     * icon is shown, and it is copied to the other instance when switching screens.
     */
    private boolean isClingPlay = false;

    /*
    直播间状态 1.直播: 0
             2.暂停直播: 1
             3.停止直播: 2
     */
    private int liveStatus;
    /**
     * Set while the status overlay is visible. changeUiToNormal and changeUiToCompleteShow then
     * keep the start button and bottom bar hidden so they do not cover the overlay.
     */
    private boolean statusLayoutIsShow;

    //点击退出浮窗监听器
    public onClickFloatViewListener floatViewListener;

    //投屏click监听
    private MiracastClickListener miracastClickListener;

    /**
     * Callbacks for the float window. closeView is called when iv_close_float is clicked, and
     * onAutoCompletion also reaches it by clicking that icon.
     */
    public interface onClickFloatViewListener {
        void closeView(View v);

        void clickView(View v);
    }


    /**
     * Receives the gift, share, follow and comment clicks from onClick. cloneParams copies it so
     * the fullscreen instance reports to the same listener.
     */
    private PlayerElementClickListener playerElementClickListener;

    public LandLayoutVideo2(Context context) {
        super(context);
    }

    public LinearLayout getLayoutRight() {
        return mLayoutRight;
    }

    public ImageView getRefresh() {
        return mRefresh;
    }

    public LinearLayout getMessageLayout() {
        return mMessageLayout;
    }

    public ImageView getDanMu() {
        return mDanMu;
    }

    public ImageView getShare() {
        return mShare;
    }

    public TextView getChangeChannel() {
        return mChangeChannel;
    }

    public ImageView getOrder() {
        return mOrder;
    }

    public ImageView getGift() {
        return mGift;
    }

    /**
     * isShowBottomProgressbar runs first so the bottom bar drawable matches the new flag before
     * the time labels and seek bar are toggled.
     */
    public void setLive(boolean live) {
        isLive = live;
        isShowBottomProgressbar();
        if (isLive) {
            setViewShowState(mTotalTimeTextView, INVISIBLE);
            setViewShowState(mCurrentTimeTextView, INVISIBLE);
            setViewShowState(mProgressBar, INVISIBLE);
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
     * Constructor used when the player is inflated from XML.
     */
    public LandLayoutVideo2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor the base class uses when it builds the fullscreen copy; fullFlag selects the
     * layout returned by getLayoutId.
     */
    public LandLayoutVideo2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public File getmDumakuFile() {
        return mDumakuFile;
    }

    public void setFloatViewListener(onClickFloatViewListener floatViewListener) {
        this.floatViewListener = floatViewListener;
    }

    public void setMiracastClickListener(MiracastClickListener miracastClickListener) {
        this.miracastClickListener = miracastClickListener;
    }

    /**
     * The base class inflates this layout. Both layouts must contain every id that init looks up,
     * because several of those views are used without null checks.
     */
    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.player_liveroom_small_video_land2;
        } else {
            return R.layout.player_liveroom_small_video_normal2;
        }
    }

    /**
     * Runs after super.init has inflated the layout. It binds the extra views, sets up danmaku and
     * the spinner, and sets this player as the click listener for them.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        Debuger.enable();
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        iv_close_float = findViewById(R.id.iv_close_float);
        // The close icon stays hidden until setOpenFloatState(true).
        iv_close_float.setVisibility(View.GONE);
        iv_close_float.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatViewListener != null) {
                    floatViewListener.closeView(v);
                }
            }
        });

        mMiracastIv = findViewById(R.id.miracast_iv);
        // The cast icon stays hidden until setUpLazy or isShowMiracastUI decides from the selected
        // device whether it should show.
        mMiracastIv.setVisibility(View.GONE);
        mMiracastIv.setOnClickListener(this);

        mDeviceContainerLayout = (RelativeLayout) findViewById(R.id.deviceplay);
        mDeviceContainerLayout.setVisibility(INVISIBLE);
        mDevicePlayStatus = (TextView) findViewById(R.id.devicestatus);
        mSelectedDeviceName = (TextView) findViewById(R.id.devicename);
        mExitDevice = findViewById(R.id.exitlogin);
        mChangeDevice = findViewById(R.id.changedevice);
        ll_putstatusLayout = findViewById(R.id.ll_putstatusLayout);
        btnLayout = findViewById(R.id.btnLayout);
        // Applies the small-window style to the casting strip. startWindowFullscreen and
        // showThrowingScreen switch it to the larger fullscreen style.
        ll_putstatusLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        ll_putstatusLayout.getLayoutParams().height = DPUtils.dp2px(50);
        btnLayout.getLayoutParams().width = DPUtils.dp2px(200);

        mExitDevice.setOnClickListener(this);
        mChangeDevice.setOnClickListener(this);
        statusLayout = findViewById(R.id.statusLayout);
        countdownLayout = findViewById(R.id.countdownLayout);
        endLayout = findViewById(R.id.endLayout);

        countDownView = findViewById(R.id.countDownView);
        anchorPaused = findViewById(R.id.anchorPaused);
        mLayoutRight = findViewById(R.id.layout_right);
        mRefresh = findViewById(R.id.refresh);
        mMessageLayout = findViewById(R.id.commentLayout);
        mDanMu = findViewById(R.id.danmu_iv);
        mShare = findViewById(R.id.share);
        mChangeChannel = findViewById(R.id.changeChannel);
        mOrder = findViewById(R.id.order_iv);
        mGift = findViewById(R.id.gift_iv);
        focus = findViewById(R.id.focus);
        anthorHead = findViewById(R.id.anthorHead);
        roomLikeCount = findViewById(R.id.roomLikeCount);
        anchorName = findViewById(R.id.anchorName);
        mDanmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        // Must run after mDanmakuView is found, because initDanmaku wraps that view in the adapter
        // and sets its callback.
        initDanmaku();


        // The spinner is set as the image of mLoadingProgressBar, so both layouts must use an
        // ImageView for that id or the cast fails.
        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(0x00000000);
        // Keeps the cover visible for the -1, normal and error states, so a picture shows before
        // the first frame or after a failure.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // Click listeners are set only for views that exist in the inflated layout; onClick tells
        // them apart by identity.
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
     * Float-window mode. Gestures are locked and widgets hidden, and releaseVideos does not
     * release playback while it is set.
     */
    private boolean isOpenFloatState = false;

    /**
     * The lock button is used as a toggle. It is made visible, clicked 50 ms later to switch the
     * base lock state, then hidden. Entering float mode also detaches the touch and click handlers
     * from the texture container so taps on the video do nothing; leaving reattaches this player
     * and restarts the hide timer.
     */
    public void setOpenFloatState(boolean openFloatState) {
        isOpenFloatState = openFloatState;
        if (isOpenFloatState) {
            iv_close_float.setVisibility(View.VISIBLE);
            setNeedLockFull(true);
            setIsTouchWiget(false);
            hideAllWidget();
            setViewShowState(mLockScreen, VISIBLE);
            if (mTextureViewContainer != null) {
                mTextureViewContainer.setOnTouchListener(null);
                mTextureViewContainer.setOnClickListener(null);
                mTextureViewContainer.setClickable(false);
            }
            mLockScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLockScreen.performClick();
                    setViewShowState(mLockScreen, GONE);
                }
            }, 50);
        } else {
            iv_close_float.setVisibility(View.GONE);
            setNeedLockFull(false);
            setIsTouchWiget(true);
            if (mTextureViewContainer != null) {
                mTextureViewContainer.setOnTouchListener(this);
                mTextureViewContainer.setOnClickListener(this);
                mTextureViewContainer.setClickable(true);
            }
            setViewShowState(mLockScreen, VISIBLE);
            mLockScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLockScreen.performClick();
                    setViewShowState(mLockScreen, GONE);
                }
            }, 50);
            restartTimerTask();
        }
    }

    /**
     * The danmaku view is prepared only after the media is prepared, and only if a parser can be
     * built from mDumakuFile.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        onPrepareDanmaku(this);
    }

    /**
     * 暂停弹幕
     */
    protected void danmakuOnPause() {
        // Pausing an unprepared danmaku view is skipped.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    /**
     * Only stores the flag. resolveDanmakuShow or the prepared callback applies it to the view.
     */
    public void setDanmaKuShow(boolean show) {
        mDanmaKuShow = show;
    }

    public boolean getDanmaKuShow() {
        return mDanmaKuShow;
    }

    /**
     * 恢复弹幕
     */
    protected void danmakuOnResume() {
        // Resumes only a prepared view that is actually paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * The file is stored on this instance and on getCurrentPlayer(), which is the fullscreen copy
     * while fullscreen is active. The readiness check uses this instance's view, but the prepare
     * call targets the current player.
     */
    public void setDanmaKuStream(File file) {
        mDumakuFile = file;
        ((LandLayoutVideo2) getCurrentPlayer()).mDumakuFile = file;
        if (getDanmakuView() != null && !getDanmakuView().isPrepared()) {
            onPrepareDanmaku((LandLayoutVideo2) getCurrentPlayer());
        }
    }


    /**
     * 获取解析器对象，重载此方法可返回自定义解析器
     *
     * @return 解析器对象
     */
    public BaseDanmakuParser getParser() {
        // Returns null while no file is set, so onPrepareDanmaku skips prepare until
        // setDanmaKuStream supplies one.
        if (mParser == null) {
            if (mDumakuFile != null) {
                mParser = createParser(getIsStream(mDumakuFile));
            }
        }
        return mParser;
    }

    /**
     * prepare() leads to the DrawHandler callback prepared(), which starts drawing and applies
     * mDanmaKuShow. A view that is already prepared is left alone.
     */
    private void onPrepareDanmaku(LandLayoutVideo2 gsyVideoPlayer) {
        if (gsyVideoPlayer.getDanmakuView() != null && !gsyVideoPlayer.getDanmakuView().isPrepared()) {
            if (gsyVideoPlayer.getParser() != null) {
                gsyVideoPlayer.getDanmakuView().prepare(gsyVideoPlayer.getParser(), gsyVideoPlayer.getDanmakuContext());
            }
        }
    }

    public DanmakuContext getDanmakuContext() {
        return mDanmakuContext;
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    /**
     * 初始化弹幕库
     */
    private void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Scrolling danmaku use at most 5 rows; other types keep the library defaults.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Scrolling and fixed-top danmaku are both entered with true in the overlap map passed to
        // preventOverlapping.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        // The adapter is handed to the SpannedCacheStuffer so it can draw rich (image and text)
        // danmaku for this view.
        DanamakuAdapter danamakuAdapter = new DanamakuAdapter(mDanmakuView);
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3) //设置描边样式
                .setDuplicateMergingEnabled(false) //是否启用合并重复弹幕
                .setScrollSpeedFactor(1.2f)//设置弹幕滚动速度系数,只对滚动弹幕有效
                .setScaleTextSize(1.2f)//弹幕字体缩放系数
                .setCacheStuffer(new SpannedCacheStuffer(), danamakuAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair) //设置最大显示行数
                .preventOverlapping(overlappingEnablePair); //设置防弹幕重叠，null为允许重叠
        // The callback and drawing cache are set only when the layout contains a danmaku view; the
        // context above is built either way.
        if (mDanmakuView != null) {
            if (mDumakuFile != null) {
                mParser = createParser(getIsStream(mDumakuFile));
            }
            // After prepare finishes, the view is started and its visibility is synced with
            // mDanmaKuShow. The other callbacks do nothing.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    if (getDanmakuView() != null) {
                        getDanmakuView().start();
                        resolveDanmakuShow();
                    }
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 开启关闭弹幕的显示
     */
    private void resolveDanmakuShow() {
        // Posted to the view's message queue so the show, hide and icon changes run on the UI
        // thread, whatever thread the prepared callback came from.
        post(new Runnable() {
            @Override
            public void run() {
                // The button icon follows the flag: the open icon when shown and the close icon
                // when hidden.
                if (mDanmaKuShow) {
                    if (getDanmakuView() != null && !getDanmakuView().isShown()) {
                        getDanmakuView().show();
                    }
                    if (mDanMu != null) {
                        mDanMu.setImageResource(R.drawable.danmu_open_icon);
                    }
                } else {
                    if (getDanmakuView() != null && getDanmakuView().isShown()) {
                        getDanmakuView().hide();
                    }
                    if (mDanMu != null) {
                        mDanMu.setImageResource(R.drawable.danmu_close_icon);
                    }
                }
            }
        });
    }

    /**
     * 创建解析器对象，解析输入流
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        // A null stream (missing or unreadable file) gives a parser that returns an empty
        // Danmakus, so prepare still succeeds with nothing to draw.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        // Uses the library's Bili-format XML loader, which expects the root element that
        // getIsStream wraps around the content.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            // On IllegalDataException the trace is printed and the parser still receives whatever
            // data source the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new DanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    @Override
    protected void clickStartIcon() {
        // Before this player starts, every other CustomManager in the shared map is paused, so
        // only the player with this key keeps playing.
        Map<String, CustomManager> sharedMap = CustomManager.instance();
        if (sharedMap != null && !sharedMap.isEmpty()) {
            for (Map.Entry<String, CustomManager> item : sharedMap.entrySet()) {
                if (!item.getKey().equals(getKey())) {
                    item.getValue().onPause(item.getKey());
                }
            }
        }
        super.clickStartIcon();
    }

    /**
     * 读取弹幕文件，包上根节点后转为输入流
     */
    private InputStream getIsStream(File file) {
        // Reads the file line by line and joins the lines without separators between <i> and </i>,
        // then returns the bytes in the platform charset. For example, two lines "<d>a</d>" and
        // "<d>b</d>" become "<i><d>a</d><d>b</d></i>". It returns null if the file is missing or
        // reading fails.
        try {
            InputStream fileStream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(fileStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            StringBuilder content = new StringBuilder();
            content.append("<i>");
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
            content.append("</i>");
            Log.e("3333333", content.toString());
            fileStream.close();
            return new ByteArrayInputStream(content.toString().getBytes());
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Receives remote playback events from the casting SDK. Each UI change is posted with
     * HandlerUtils.post, and the state changes feed the start button through updateStartImage.
     */
    private IPlayerListener iPlayerListener = new IPlayerListener() {
        @Override
        public void onLoading() {
            Log.e("yzp", "onLoading");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Stops the local progress updates while the device loads, so the seek bar
                    // does not move with the muted local player.
                    cancelProgressTimer();
                    mDevicePlayStatus.setText("投放中");
                }
            });
        }

        @Override
        public void onStart() {
            Log.e("yzp", "onStart");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放中");
                    cancelProgressTimer();
                    // When a VOD cast starts, the local player is muted and rewound
                    // so it does not play alongside the device. Live streams are left as they are.
                    if (!isLive) {
                        setLocalMute(true);
                        getGSYVideoManager().seekTo(0);
                    }
                    // Mirrors the remote state into mCurrentState so updateStartImage shows the
                    // pause icon while the device plays.
                    mCurrentState = CURRENT_STATE_PLAYING;
                    updateStartImage();

                }
            });
        }

        @Override
        public void onPause() {
            Log.e("yzp", "onPause");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // A remote pause likewise switches the start button back to the play icon.
                    mCurrentState = CURRENT_STATE_PAUSE;
                    updateStartImage();
                }
            });
        }

        @Override
        public void onCompletion() {
            Log.e("yzp", "onCompletion");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放完成");
                    // Resets the bottom bar when the remote playback finishes.
                    mBottomProgressBar.setProgress(0);
                }
            });
        }

        @Override
        public void onStop() {
            Log.e("yzp", "onStop");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放退出");
                }
            });
        }

        @Override
        public void onSeekComplete(int percent) {
            Log.e("yzp", "onSeekComplete pPosition:" + percent);

        }

        @Override
        public void onInfo(int type, int extra) {
            Log.e("yzp", "onInfo what: " + type + ", extra: " + extra);

        }

        @Override
        public void onError(int errorType, int extra) {
            Log.e("yzp", "onError what: " + errorType + ", extra: " + extra);
            //失败重新连接
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    cancelProgressTimer();
                    mDevicePlayStatus.setText("投放失败, 请重试");
                    mDevicePlayStatus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startThrowingScreen();
                        }
                    });

                }
            });
        }

        @Override
        public void onVolumeChanged(float percent) {
            Log.e("yzp", "onVolumeChanged percent: " + percent);
        }

        @Override
        public void onPositionUpdate(final long duration, final long position) {
            Log.e("yzp", "onPositionUpdate duration: " + duration + ", position:" + position);
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (isClingPlay) {
                        long progress = position * 100 / (duration == 0 ? 1 : duration);
                    }

                }
            });
        }
    };

    /**
     * Handles device connection results. After a connection succeeds, it starts remote playback of
     * videoUrl.
     */
    private IConnectListener iConnectListener = new IConnectListener() {

        @Override
        public void onConnect(final DeviceInfo deviceInfo, int pErrorCode) {
            //连接成功
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Builds the request from videoUrl, which setUpLazy recorded, and from the
                    // current selected device's service info rather than the deviceInfo argument.
                    mDevicePlayStatus.setText("投放中");
                    mSelectedDeviceName.setText(deviceInfo.getLelinkServiceInfo().getName());
                    PlayerInfo playerInfo = new PlayerInfo();
                    playerInfo.setUrl(videoUrl);
                    playerInfo.setType(102);
                    playerInfo.setLelinkServiceInfo(ThrowingScreenManager.getInstance().getCurrentSelectDevice().getLelinkServiceInfo());
                    // The player listener is registered before startPlayMedia so the device's
                    // first events reach iPlayerListener.
                    ThrowingScreenManager.getInstance().setPlayerListenr(iPlayerListener);
                    ThrowingScreenManager.getInstance().startPlayMedia(playerInfo);
                }
            });

        }

        @Override
        public void onDisconnect(DeviceInfo deviceInfo, int pErrorCode, int extra) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Only the status text changes on disconnect; isClingPlay and the device panel
                    // stay as they were until stop() runs.
                    mDevicePlayStatus.setText("断开连接");
                }
            });

        }
    };

    /**
     * super.onClick runs first so the base player still handles its own controls. The extra views
     * are then matched by identity, and the cast views by id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (v == mOrder) {
            // The order button adds a sample danmaku with fixed text through addDanmaku.
            addDanmaku(true);

        } else if (i == R.id.miracast_iv) { // 投屏
            if (miracastClickListener != null) {
                // true means the cast icon asked to start casting; the change-device button below
                // passes false.
                miracastClickListener.onClick(true);
            }
        }else if(i == com.evterio.base.R.id.changedevice) {
            if (miracastClickListener != null) {
                miracastClickListener.onClick(false);
            }
        }
        else if (i == com.evterio.base.R.id.exitlogin) {
            // The exit button ends casting and restores local playback through stop().
            stop();
        } else if (v == mRefresh) {
            // Refresh restarts playback from the start through the base start logic.
            startPlayLogic();
        } else if (v == mGift) {//礼物
            if (playerElementClickListener != null) playerElementClickListener.onGiftClick();
        } else if (v == mDanMu) {//弹幕开关
            // Flips the flag and applies it at once, including the button icon.
            mDanmaKuShow = !mDanmaKuShow;
            resolveDanmakuShow();
        } else if (v == mShare) {//分享
            if (playerElementClickListener != null) playerElementClickListener.onShareClick();
        } else if (v == mChangeChannel) {//切换频道
        } else if (v == focus) {//关注
            if (playerElementClickListener != null) playerElementClickListener.onFocus();
        } else if (v == mMessageLayout) {//消息弹窗显示
            if (playerElementClickListener != null) playerElementClickListener.onCommentClick();
        }
    }

    public void setPlayerElementClickListener(PlayerElementClickListener listener) {
        this.playerElementClickListener = listener;
    }

    /**
     * 设置主播信息
     *
     * @param info
     */
    public void setAnchorInfo(DisplayInfo info) {
        // A null info is ignored. The avatar and follow button show only when info.isAnchorLive is
        // set, and the frame option picks the frame at one second (1000 * 1000 microseconds) when
        // the avatar source is a video.
        if (info != null) {
            anchorName.setText(info.anchorName);
            roomLikeCount.setText(info.roomLikeNum);
            if (info.isAnchorLive) {
                anthorHead.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext())
                        .load(info.anchorHead)
                        .apply(new RequestOptions()
                                .frame(1000 * 1000)
                                .centerCrop())
                        .into(anthorHead);
                focus.setVisibility(VISIBLE);
                updateFocusBtn(info.focused);
            } else {
                anthorHead.setVisibility(GONE);
                focus.setVisibility(GONE);
            }

            // One flag controls the danmu button, the danmaku overlay and the comment entry
            // together.
            if (info.commentDanmuShow) {//评论和消息
                mDanMu.setVisibility(View.VISIBLE);
                mDanmakuView.setVisibility(View.VISIBLE);
                mMessageLayout.setVisibility(View.VISIBLE);
            } else {
                mDanMu.setVisibility(View.GONE);
                mDanmakuView.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);
            }
        }
    }

    public void updateFocusBtn(boolean focused) {
        if (focused) {
            focus.setImageResource(R.drawable.video_focused_icon);
        } else {
            focus.setImageResource(R.drawable.video_focus_icon);
        }
    }

    /**
     * Shows the status overlay with an optional countdown and hides the start button and the ended
     * block. The finish listener is set before the time so it is in place when the countdown ends;
     * liveStatus is left unchanged.
     */
    public void countDownLive(long time, boolean showCountdown, CountDownView.FinishListener listener) {
        statusLayoutIsShow = true;
        mStartButton.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        if (showCountdown) {
            countdownLayout.setVisibility(VISIBLE);
        } else {
            countdownLayout.setVisibility(GONE);
        }
        endLayout.setVisibility(GONE);
        countDownView.setFinishListener(listener);
        countDownView.setTime(time);
    }

    /**
     * Sets liveStatus to 1, shows the paused badge, and reloads the remembered cover with blur on.
     */
    public void pauseLive() {
        statusLayoutIsShow = true;
        liveStatus = 1;
        mStartButton.setVisibility(GONE);
        countdownLayout.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        anchorPaused.setVisibility(VISIBLE);
        endLayout.setVisibility(GONE);
        loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, true);
    }

    /**
     * Sets liveStatus to 0 and clears the status overlay so the start button is usable again.
     */
    public void startLive() {
        liveStatus = 0;
        statusLayoutIsShow = false;
        statusLayout.setVisibility(GONE);
        mStartButton.setVisibility(VISIBLE);
        countdownLayout.setVisibility(GONE);
        anchorPaused.setVisibility(GONE);
        endLayout.setVisibility(GONE);
    }

    /**
     * Sets liveStatus to 2, shows the ended block, and reloads the remembered cover with blur on.
     */
    public void endLive() {
        statusLayoutIsShow = true;
        liveStatus = 2;
        mStartButton.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        countdownLayout.setVisibility(GONE);
        anchorPaused.setVisibility(GONE);
        endLayout.setVisibility(VISIBLE);
        loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, true);
    }

    public boolean isFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public interface PlayerElementClickListener {
        void onOrderClick();

        void onGiftClick();

        void onCommentClick();

        void onShareClick();

        void onFocus();
    }

    public interface MiracastClickListener {
        void onClick(boolean isCast);
    }


    /**
     * 获取到的CustomManager对象
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each key has its own CustomManager, and its context is set to the application context on
        // every call before the manager is returned.
        CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * 处理是否多个列表一起播放的问题
     */
    @Override
    protected boolean backFromFull(Context context) {
        // Leaves fullscreen through the CustomManager for this key, so only this player's window
        // is restored.
        return CustomManager.backFromWindowFull(context, getKey());
    }

    @Override
    public void onAutoCompletion() {
        // Clicking the close icon runs floatViewListener.closeView even while the icon is hidden,
        // so any listener is told when playback ends. The cast icon is then hidden because nothing
        // is left to send.
        super.onAutoCompletion();
        //播放完成，退出浮窗
        iv_close_float.performClick();
        mMiracastIv.setVisibility(INVISIBLE);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // A local playback error hides the cast icon.
        mMiracastIv.setVisibility(INVISIBLE);
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        //暂停视频，禁止手势操作，但是点击到icon
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);
            hideAllWidget();
            setViewShowState(mLockScreen, INVISIBLE);
            setViewShowState(mStartButton, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The right-side action column is shown along with the playing controls.
        setViewShowState(mLayoutRight, VISIBLE);
        //播放视频，禁止手势操作，但是点击到icon
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);
            hideAllWidget();
            setViewShowState(mLockScreen, INVISIBLE);;
        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        //恢复视频，禁止手势操作，但是点击到icon
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);
            hideAllWidget();
            setViewShowState(mLockScreen, INVISIBLE);;
        }
    }

    @Override
    protected void releaseVideos() {
        // In float mode, playback is kept alive and only the controls are locked and hidden;
        // otherwise every video under this key is released.
        if (isOpenFloatState) {
            setNeedLockFull(true);
            setIsTouchWiget(false);
            hideAllWidget();
            setViewShowState(mLockScreen, INVISIBLE);;
        } else {
            CustomManager.releaseAllVideos(getKey());
        }
    }

    @Override
    protected int getFullId() {
        // The fullscreen and small-window view ids come from CustomManager, so its lookups find
        // the views this player creates.
        return CustomManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return CustomManager.SMALL_ID;
    }


    /**
     * Builds the key from TAG, mPlayPosition and mPlayTag. For example, position 3 with tag "live"
     * gives "LandLayoutVideo23live". When the position is -22 or the tag is empty, an error is
     * logged but a key is still returned.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() " +
                    "******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() " +
                    "******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.custom_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.custom_shrink;
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mLayoutRight, VISIBLE);
        // When paused live, the snapshot in mFullPauseBitmap is shown fit-centre over the video;
        // VOD shows the thumbnail layout instead.
        if (isLive) {
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverImage.setImageBitmap(mFullPauseBitmap);
            setViewShowState(mCoverImage, VISIBLE);
        } else {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }

        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPauseShow: " + liveStatus);
    }

    /**
     * Reads this instance's isLive and isBlack and applies them to gm. In resolveFullVideoShow it
     * runs before gm.isLive is copied, so the calling player's flags decide the result.
     */
    private void isShowBottomTimeAndSeekbarUi(LandLayoutVideo2 gm) {
        if (isLive) {
            gm.mTotalTimeTextView.setVisibility(INVISIBLE);
            gm.mCurrentTimeTextView.setVisibility(INVISIBLE);
            gm.mProgressBar.setVisibility(INVISIBLE);
        } else {
            gm.mTotalTimeTextView.setVisibility(VISIBLE);
            gm.mCurrentTimeTextView.setVisibility(VISIBLE);
            gm.mProgressBar.setVisibility(VISIBLE);
            if (isBlack) {
                gm.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
                gm.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
                gm.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
            } else {
                gm.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
                gm.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
                gm.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
            }
        }
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        Log.e(TAG, "changeUiToPauseClear: ");
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToClear: ");
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToCompleteClear: ");
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mLayoutRight, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // While the status overlay is up, the start button and bottom container are hidden rather
        // than shown.
        if (!statusLayoutIsShow) {
            setViewShowState(mStartButton, VISIBLE);
        } else {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }

        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToCompleteShow: ");
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToError: ");
        // The top bar (for example, the back button) is shown on error except in float mode, where
        // widgets stay hidden.
        if(!isOpenFloatState) {
            setViewShowState(mTopContainer, VISIBLE);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        if (!statusLayoutIsShow) {
            setViewShowState(mStartButton, VISIBLE);
        } else {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
        setViewShowState(mLayoutRight, VISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToNormal: ");
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        Log.e(TAG, "changeUiToPlayingBufferingClear: ");
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mLayoutRight, VISIBLE);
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
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPrepareingClear: ");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mLayoutRight, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToPreparingShow:");
    }

    @Override
    protected void updateStartImage() {
        // The base icon update runs only in the small window; in both cases the icon is then
        // replaced with the skin-specific play or pause image.
        if (!mIfCurrentIsFullscreen) super.updateStartImage();
        if (mStartButton instanceof ImageView) {

            ImageView imageView = (ImageView) mStartButton;
            // Only the playing state shows the pause icon; error and every other state show the
            // play icon.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if (isBlack) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_pause_selector_light);
                }
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                if (isBlack) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
                }
            } else {
                if (isBlack) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
                }
            }
        }
    }

    /**
     * Sets the skin and at once swaps the seek bar, thumb and bottom bar drawables to the dark or
     * light set.
     */
    public void setSkinType(boolean skinType) {
        isBlack = skinType;
        if (isBlack) {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
        } else {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
        }
    }

    /**
     * Stores the arguments for later reloads, then loads the image as a bitmap. With flag set, the
     * result is blurred at radius 5 after scaling to one eighth, so an 800x450 cover is blurred at
     * 100x56 (450 × 0.125 = 56.25, rounded to 56).
     */
    public void loadCoverImage(String url, int defaultRes, int errorRes, boolean flag) {
        mCoverOriginUrl = url;
        mDefaultRes = defaultRes;
        mErrorRes = errorRes;
        mFlag = flag;
        RequestOptions options = new RequestOptions();
        options.placeholder(defaultRes).error(errorRes).frame(1000 * 1000).centerCrop();
        // The target reads the flag argument and not mFlag, so each load keeps the setting it was
        // started with.
        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (flag) {
                    Bitmap blurBitmap = rsBlur(getContext(), resource, 5, 0.125f);
                    mCoverImage.setImageBitmap(blurBitmap);
                } else
                    mCoverImage.setImageBitmap(resource);
            }
        });
    }

    /**
     * 利用RenderScript实现高斯模糊
     *
     * @param context    上下文context
     * @param source     想要模糊化的bitmap
     * @param radius     模糊度(在0.0到25.0之间)
     * @param scaleRatio 缩小图片
     * @return 模糊处理后的bitmap
     */
    private static Bitmap rsBlur(Context context, Bitmap source, int radius, float scaleRatio) {

        // Scales down first so the blur covers fewer pixels and looks stronger. The result is
        // written into the scaled copy, which is returned, not into source.
        Log.i(TAG, "origin size:" + source.getWidth() + "*" + source.getHeight());

        // Each side is rounded. For example, 1080 × 0.125 = 135, while a 3 px side becomes
        // round(0.375) = 0, which createScaledBitmap rejects, so the source needs at least 4 px
        // per side at this ratio.
        int scaleWidth = Math.round(source.getWidth() * scaleRatio);
        int scaleHeight = Math.round(source.getHeight() * scaleRatio);

        Bitmap inputBmp = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, false);

        RenderScript rs = RenderScript.create(context);

        Log.i(TAG, "scale size:" + inputBmp.getWidth() + "*" + inputBmp.getHeight());

        // Allocate memory for Renderscript to work with
        // 整个RenderScript计算的核心
        Allocation input = Allocation.createFromBitmap(rs, inputBmp);
        // The output allocation copies the input's type, so it has the same size and format as the
        // scaled bitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());

        //创建高斯模糊脚本
        // 用ScriptIntrinsicBlur创建一个具有模糊效果的脚本
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 设置模糊半径，范围0f < radius <= 25f
        scriptIntrinsicBlur.setRadius(radius);

        // Set input for script
        // 设置输入内存
        scriptIntrinsicBlur.setInput(input);

        // 执行
        scriptIntrinsicBlur.forEach(output);

        // Copy script result into bitmap
        // 拷贝计算结果到bitmap
        output.copyTo(inputBmp);

        // Destroy everything to free memory
        // 销毁RenderScript以释放内存
        rs.destroy();
        return inputBmp;
    }

    /**
     * After initCover, shows mFullPauseBitmap in the cover view.
     */
    public void loadCoverBitmap() {
        initCover();
        mCoverImage.setImageBitmap(mFullPauseBitmap);
    }

    /**
     * For live playback the snapshot is captured first if missing, because it becomes the
     * fullscreen cover. super creates the fullscreen instance (cloneParams runs inside it), and
     * this method then copies the cover, end state, danmaku state and casting UI onto it.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (isLive && mFullPauseBitmap == null) {
            initCover();
        }
        LandLayoutVideo2 gsyVideoPlayer = (LandLayoutVideo2) super.startWindowFullscreen(context, actionBar, statusBar);
        if (isLive) {
            gsyVideoPlayer.mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gsyVideoPlayer.mCoverImage.setImageBitmap(mFullPauseBitmap);
        } else {
            gsyVideoPlayer.loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, mFlag);
        }

        // Re-applies the ended state on the new instance after the cover has been set.
        if (gsyVideoPlayer.liveStatus == 2) {
            gsyVideoPlayer.endLive();
        }
        gsyVideoPlayer.setDanmaKuShow(getDanmaKuShow());
        // Prepares the fullscreen instance's own danmaku view, which needs the file copied in
        // cloneParams.
        onPrepareDanmaku(gsyVideoPlayer);

        // While casting, the fullscreen copy shows the device panel in its large style, and its
        // cast buttons call this small player's onClick, so stop() and listener calls run here.
        // Both casting listeners are registered again so callbacks keep arriving.
        if (isClingPlay) {
            gsyVideoPlayer.mDeviceContainerLayout.setVisibility(VISIBLE);
            gsyVideoPlayer.mMiracastIv.setVisibility(INVISIBLE);
            gsyVideoPlayer.isClingPlay = true;
            gsyVideoPlayer. mMiracastIv.setOnClickListener(this);
            gsyVideoPlayer.mExitDevice.setOnClickListener(this);
            gsyVideoPlayer.mChangeDevice.setOnClickListener(this);
            if (isLive) {
                gsyVideoPlayer.mBottomProgressBar.setEnabled(false);
            }
            gsyVideoPlayer.setMiracastClickListener(miracastClickListener);
            ThrowingScreenManager.getInstance().setConnectListener(iConnectListener);
            ThrowingScreenManager.getInstance().setPlayerListenr(iPlayerListener);
            DeviceInfo mCurrentSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
            if (mCurrentSelectDevice != null && mCurrentSelectDevice.getLelinkServiceInfo() != null) {
                gsyVideoPlayer.mSelectedDeviceName.setText(mCurrentSelectDevice.getLelinkServiceInfo().getName());
            }
            gsyVideoPlayer.ll_putstatusLayout.setBackgroundResource(R.mipmap.device_miracasting_icon);
            gsyVideoPlayer.ll_putstatusLayout.getLayoutParams().height = DPUtils.dp2px(150);
            gsyVideoPlayer.btnLayout.getLayoutParams().width = DPUtils.dp2px(320);
        } else {
            // When not casting, the fullscreen copy shows the cast icon and hides the device
            // panel, with clicks again routed to this player.
            gsyVideoPlayer.mDeviceContainerLayout.setVisibility(GONE);
            gsyVideoPlayer.mMiracastIv.setVisibility(VISIBLE);
            gsyVideoPlayer. mMiracastIv.setOnClickListener(this);
            gsyVideoPlayer.setMiracastClickListener(miracastClickListener);
            gsyVideoPlayer.isClingPlay = false;
            if (isLive) {
                gsyVideoPlayer.mBottomProgressBar.setEnabled(false);
            }
            DeviceInfo mCurrentSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
            if (mCurrentSelectDevice != null && mCurrentSelectDevice.getLelinkServiceInfo() != null) {
                gsyVideoPlayer.mSelectedDeviceName.setText(mCurrentSelectDevice.getLelinkServiceInfo().getName());
            }
        }
        return gsyVideoPlayer;
    }

    /**
     * The custom fields are copied onto the target before super.cloneParams. The liveStatus panels
     * that follow are applied to the instance this method runs on, using its own liveStatus.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        ((LandLayoutVideo2) to).mDumakuFile = ((LandLayoutVideo2) from).mDumakuFile;
        ((LandLayoutVideo2) to).playerElementClickListener = ((LandLayoutVideo2) from).playerElementClickListener;
        ((LandLayoutVideo2) to).liveStatus = ((LandLayoutVideo2) from).liveStatus;
        ((LandLayoutVideo2) to).isBlack = ((LandLayoutVideo2) from).isBlack;
        super.cloneParams(from, to);

        if (liveStatus == 2) {
            endLive();
        }
        if (liveStatus == 1) {
            pauseLive();
        }
        if (liveStatus == 0) {
            startLive();
        }
    }

    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyBaseVideoPlayer, FrameLayout frameLayout) {
        LandLayoutVideo2 gsyVideoPlayer = (LandLayoutVideo2) gsyBaseVideoPlayer;
        // The seek bar and time labels are set from this player's flags before the fullscreen copy
        // takes over isLive.
        isShowBottomTimeAndSeekbarUi(gsyVideoPlayer);
        gsyVideoPlayer.isLive = isLive;
        if (gsyVideoPlayer.isLive) {
            gsyVideoPlayer.setBottomProgressBarDrawable(null);
        }

        // Shows the status panel for the copied liveStatus on the fullscreen instance before the
        // base class attaches it to frameLayout.
        if (gsyVideoPlayer.liveStatus == 2) {
            gsyVideoPlayer.endLive();
        }
        if (gsyVideoPlayer.liveStatus == 1) {
            gsyVideoPlayer.pauseLive();
        }
        if (gsyVideoPlayer.liveStatus == 0) {
            gsyVideoPlayer.startLive();
        }

        super.resolveFullVideoShow(context, gsyBaseVideoPlayer, frameLayout);
        // 左右留白，使画面保持16:9
        int padding = (int) ((ScreenUtils.getScreenHeight(getContext()) - (int) (ScreenUtils.getScreenWidth(getContext()) * 16.0 / 9.0)) / 2f);
        frameLayout.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Live streams cannot seek, so the seek preview dialog is suppressed.
        if (isLive) return;
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing mChangePosition before the base logic stops horizontal drags from seeking in
        // live mode, while the other gestures still pass through.
        if (isLive) mChangePosition = false;
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (isLive) mChangePosition = false;
        super.touchSurfaceMove(deltaX, deltaY, y);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the fullscreen instance being left. Its bottom UI is styled, the base
        // class restores the small view, and then state is copied back to this player.
        LandLayoutVideo2 gsyVideoPlayer1 = (LandLayoutVideo2) gsyVideoPlayer;
        isShowBottomTimeAndSeekbarUi(gsyVideoPlayer1);
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);

        // The snapshot is refreshed through the fullscreen instance. For live playback, this
        // player's mFullPauseBitmap is then shown fit-centre with the cover visible.
        gsyVideoPlayer1.initCover();
        if (isLive && mFullPauseBitmap != null) {
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverImage.setImageBitmap(mFullPauseBitmap);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        // Copies back the danmaku visibility chosen in fullscreen. If the fullscreen view was
        // prepared, this player's view is synced and the fullscreen view is released.
        setDanmaKuShow(((LandLayoutVideo2) gsyVideoPlayer).getDanmaKuShow());
        if (((LandLayoutVideo2) gsyVideoPlayer).getDanmakuView() != null
                && ((LandLayoutVideo2) gsyVideoPlayer).getDanmakuView().isPrepared()) {
            resolveDanmakuShow();
            releaseDanmaku((LandLayoutVideo2) gsyVideoPlayer);
        }
        if (!isFullscreen()) {
            // While casting, the small window shows the device panel in its compact style.
            if (isClingPlay) {
                mDeviceContainerLayout.setVisibility(VISIBLE);
                mMiracastIv.setVisibility(INVISIBLE);
                DeviceInfo mCurrentSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                if (mCurrentSelectDevice != null && mCurrentSelectDevice.getLelinkServiceInfo() != null) {
                    mSelectedDeviceName.setText(mCurrentSelectDevice.getLelinkServiceInfo().getName());
                }
                ll_putstatusLayout.setBackgroundColor(getContext().getResources().getColor(com.evterio.base.R.color.transparent));
                ll_putstatusLayout.getLayoutParams().height = DPUtils.dp2px(50);
                btnLayout.getLayoutParams().width = DPUtils.dp2px(200);
            } else {
                mDeviceContainerLayout.setVisibility(GONE);
                // When not casting, the cast icon stays hidden once playback has completed. The
                // strip is still given the large icon style so it is ready if the panel opens.
                if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                    mMiracastIv.setVisibility(INVISIBLE);
                } else {
                    mMiracastIv.setVisibility(VISIBLE);
                }
                DeviceInfo mCurrentSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                if (mCurrentSelectDevice != null && mCurrentSelectDevice.getLelinkServiceInfo() != null) {
                    mSelectedDeviceName.setText(mCurrentSelectDevice.getLelinkServiceInfo().getName());
                }

                ll_putstatusLayout.setBackgroundResource(com.evterio.base.R.mipmap.device_miracasting_icon);


                ll_putstatusLayout.getLayoutParams().height = DPUtils.dp2px(150);
                btnLayout.getLayoutParams().width = DPUtils.dp2px(320);
            }
        }

    }

    /**
     * Releases only the danmaku view of the given instance; null instances and views are skipped.
     */
    private void releaseDanmaku(LandLayoutVideo2 danmaKuVideoPlayer) {
        if (danmaKuVideoPlayer != null) {
            if (danmaKuVideoPlayer.getDanmakuView() != null) {
                Debuger.printfError("release Danmaku!");
                danmaKuVideoPlayer.getDanmakuView().release();
            }
        }
    }

    /**
     * A null drawable leaves the bottom progress bar blank for live playback; VOD uses the default
     * progress drawable.
     */
    public void isShowBottomProgressbar() {
        if (isLive) {
            setBottomProgressBarDrawable(null);
        } else {
            setBottomProgressBarDrawable(getResources().getDrawable(R.drawable.video_progress));
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // setVisibility is called directly because setViewShowState refuses to hide the thumbnail,
        // so the cover disappears only once frames arrive.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // State changes in the base class can show the thumbnail but not hide it; only the surface
        // callbacks hide it, which keeps the cover up until video is drawn.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // With renderers other than the texture view, the cover is hidden as soon as the surface
        // exists; the texture view waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }

    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The right-side action column is hidden along with the base widgets.
        setViewShowState(mLayoutRight, INVISIBLE);
    }

    //动态添加弹幕
    public void addDanmaku(boolean islive) {
        // Builds a sample scrolling danmaku with fixed text, timed 500 ms after the view's current
        // time. It returns early if the factory yields none or the layout has no danmaku view.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = "这是一条弹幕 ";
        danmaku.padding = 5;
        danmaku.priority = 8;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = islive;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
        // Text size scales with the context's display density. For example, density 3.0 gives 25 *
        // 2.4 = 60.
        danmaku.textSize = 25 * (mDanmakuContext.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        mDanmakuView.addDanmaku(danmaku);

    }

    public void addCommentDanmaku(String content){
        // Same as addDanmaku but with the caller's text in white and always marked live. At
        // density 2.0 the size is 25 × (2.0 − 0.6) = 35.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 8;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = true;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
        danmaku.textSize = 25 * (mDanmakuContext.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);

    }

    /**
     * Shows the device panel and mutes local sound at once; the connection starts 200 ms later
     * through play().
     */
    public void startThrowingScreen() {
        showThrowingScreen();
        setLocalMute(true);
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 200);
    }

    /**
     * Does nothing when the manager has no player yet.
     */
    private void setLocalMute(boolean mute) {
        IPlayerManager player = getGSYVideoManager().getPlayer();
        if (player != null) {
            player.setNeedMute(mute);
        }
    }

    /**
     * Shows the device panel sized for the current mode and sets isClingPlay before any connection
     * exists; onConnect and iPlayerListener update the status text afterwards.
     */
    public void showThrowingScreen() {
        mDeviceContainerLayout.setVisibility(VISIBLE);
        mMiracastIv.setVisibility(INVISIBLE);
        mDevicePlayStatus.setText("投放中");
        DeviceInfo mCurrentSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
        if (mCurrentSelectDevice != null && mCurrentSelectDevice.getLelinkServiceInfo() != null) {
            mSelectedDeviceName.setText(mCurrentSelectDevice.getLelinkServiceInfo().getName());
        }
        if (isFullscreen()) {
            ll_putstatusLayout.setBackgroundResource(com.evterio.base.R.mipmap.device_miracasting_icon);
            ll_putstatusLayout.getLayoutParams().height = DPUtils.dp2px(150);
            btnLayout.getLayoutParams().width = DPUtils.dp2px(320);
        } else {
            ll_putstatusLayout.setBackgroundColor(getContext().getResources().getColor(com.evterio.base.R.color.transparent));
            ll_putstatusLayout.getLayoutParams().height = DPUtils.dp2px(50);
            btnLayout.getLayoutParams().width = DPUtils.dp2px(200);
        }
        isClingPlay = true;
    }

    /**
     * Acts on the player that GSYVideoManager.instance() reports as current, not on this instance,
     * and only if that player is a LandLayoutVideo2.
     */
    public void hideThrowingScreen() {
        if (GSYVideoManager.instance().getCurPlayerManager() instanceof LandLayoutVideo2) {
            LandLayoutVideo2 curPlayerManager = (LandLayoutVideo2) GSYVideoManager.instance().getCurPlayerManager();
            curPlayerManager.mDeviceContainerLayout.setVisibility(INVISIBLE);
            curPlayerManager.isClingPlay = false;
            curPlayerManager.mMiracastIv.setVisibility(VISIBLE);
        }
    }

    /**
     * URL from the last setUpLazy call; onConnect sends it to the device.
     */
    private String videoUrl = null;

    /**
     * Connects to the current selected device; the connect listener is registered right after the
     * connect call.
     */
    private void play() {
        ThrowingScreenManager.getInstance().connect(ThrowingScreenManager.getInstance().getCurrentSelectDevice());
        mDevicePlayStatus.setText("投放中");
        ThrowingScreenManager.getInstance().setConnectListener(iConnectListener);
    }

    @Override
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // The URL is recorded before setup so later casting uses the media being loaded. Both
        // branches sync the casting UI with the selected device.
        videoUrl = url;
        if (isFullscreen()) {
            isShowMiracastUI();
        } else {
            //Normal
            mBackButton.setVisibility(VISIBLE);
            isShowMiracastUI();
        }
        return super.setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    /**
     * Tears down casting in order: the panel is hidden, the device is kept as the pre-selected
     * one, remote play is stopped, the device disconnected and the selection cleared. Local sound
     * is then restored, VOD is rewound to 0, the progress timer restarts, and the cast UI is reset
     * on this player and on the current player.
     */
    private void stop() {
        hideThrowingScreen();
        ThrowingScreenManager.getInstance().setPreSelectDevice(ThrowingScreenManager.getInstance().getCurrentSelectDevice());
        ThrowingScreenManager.getInstance().stopPlay();
        ThrowingScreenManager.getInstance().disConnect(ThrowingScreenManager.getInstance().getCurrentSelectDevice());
        ThrowingScreenManager.getInstance().setCurrentSelectDevice(null);
        setLocalMute(false);
        if (!isLive) {
            getGSYVideoManager().seekTo(0);
        }
        startProgressTimer();
        mMiracastIv.setVisibility(VISIBLE);
        mDeviceContainerLayout.setVisibility(GONE);
        isClingPlay = false;
        LandLayoutVideo2 current = (LandLayoutVideo2) getCurrentPlayer();
        current.isClingPlay = false;
        current.mMiracastIv.setVisibility(VISIBLE);
        current.mDeviceContainerLayout.setVisibility(GONE);
    }

    /**
     * Derives the casting UI from the selected device. No device or an unconnected device shows
     * the cast icon, and a connected device shows the panel. A non-null device must have non-null
     * service info here.
     */
    public void isShowMiracastUI() {
        DeviceInfo mCurrentSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
        if (mCurrentSelectDevice == null) {
            mDeviceContainerLayout.setVisibility(INVISIBLE);
            isClingPlay = false;
            mMiracastIv.setVisibility(VISIBLE);
        } else {
            if (mCurrentSelectDevice.getLelinkServiceInfo().isConnect()) {
                mDeviceContainerLayout.setVisibility(VISIBLE);
                isClingPlay = true;
                mMiracastIv.setVisibility(INVISIBLE);
            } else {
                mDeviceContainerLayout.setVisibility(INVISIBLE);
                isClingPlay = false;
                mMiracastIv.setVisibility(VISIBLE);
            }
        }
    }

}
