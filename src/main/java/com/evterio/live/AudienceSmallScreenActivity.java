/*
 * Runs the audience side of a live-streaming room: it plays the room's video, shows tabs
 * configured by the server (chat, notices, highlights and others), and handles follow, like,
 * comment, share, hot-goods and floating-window actions. Startup runs initView, then initData,
 * which asks the presenter for room details and starts a one-minute poll of like and visit counts.
 * getRoomDetailsSuccess then builds the tabs and camera channels and starts playback through
 * setLiveStatus and updateLiveStatus. Afterwards, instant messages in onMessageReceived drive
 * status changes, while the fields liveStatus, isLive, isOpen and liveRoomInfo hold the state that
 * playback, sharing and logging all read.
 */
package com.evterio.live;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.sqlite.MD5Util;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.adapter.LiveChannelAdapter;
import com.evterio.live.adapter.PageAdapter;
import com.evterio.live.floatUtil.FloatingWindowService;
import com.evterio.live.floatUtil.Util;
import com.evterio.live.fragments.AnnouncementFragment;
import com.evterio.live.fragments.MessageFragment;
import com.evterio.live.fragments.VideoReviewFragment;
import com.evterio.live.listenter.AppBarStateChangeListener;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.MultiCamera;
import com.evterio.live.mvp.CommentConst;
import com.evterio.live.mvp.CommentPresenter;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.network.Api;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.live.widget.CommentDialog;
import com.evterio.live.widget.HotGoodPopupwindow;
import com.evterio.live.widget.HotSaleDialog;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.LandLayoutVideo2;
import com.evterio.mediaplayer.model.DisplayInfo;
import com.evterio.ui.chat.NewMsgsCountListenr;
import com.evterio.ui.countdown.CountDownView;
import com.evterio.ui.heartlayout.HeartView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.listener.YSIMListenerManager;
import com.yunshi.im.model.Msg;
import com.yunshi.im.utils.YSLoggerUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播间
 */
public class AudienceSmallScreenActivity extends BaseMessageActivity<LiveDetailPresenter> implements View.OnClickListener, LiveDetailConst.LiveDetailView, CommentConst.CommentView {

    /**
     * Request code for the device-search screen started by the cast button; onActivityResult
     * starts casting only for a result that carries this code.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 8738;
    private TextView mUserNameTv;
    private TextView mOnlineNumTv;
    private TextView mOnlineLook;
    private LinearLayout onlineNumLayout;
    private ImageView mHeadImgIv;
    private ImageView mShowChannelBtn;
    private ImageView mFocusBtn;
    private ImageView officialCertification;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private LiveChannelAdapter mChannelAdapter;
    private RelativeLayout contentLayout;
    private AppBarLayout mAppBarLayout;
    private LinearLayout topLayout;
    private ImageView close;
    private RelativeLayout offlineLayout;
    private LinearLayout commentLayout;
    private ImageView ivComment;
    private TextView tvComment;
    private TextView newMsgCount;
    private ImageView createSupport, hotGoods, gifts;

    @InjectPresenter
    private CommentPresenter commentPresenter;

    RelativeLayout fl_video_container;

    private LandLayoutVideo2 mVideoView;

    private RecyclerView channelRecyclerView;

    private LinearLayout bottomCommentLayout;
    private CommentDialog commentDialog;
    private HotSaleDialog hotSaleDialog;
    private String roomId;
    private String roomName;
    private LiveRoomInfo.ShareConfigBean shareConfig;
    private String companyId;
    private LinearLayout infoLayout;

    private List<MultiCamera> liveChannels;
    private String liveStatus;
    private String isOpen;
    private String startTime;
    /**
     * True when the room is showing the live stream; startPlay uses it, together with unStarted,
     * to choose between the stream URL and the playback URL.
     */
    private boolean isLive = false;
    /**
     * Set only by setLiveStatus for "wait"; each call first resets it to false, so it reflects
     * only the latest status.
     */
    private boolean unStarted = false;
    /**
     * Becomes true on the first like tap, which sends one createSupport request; later taps only
     * animate hearts locally.
     */
    private boolean hasSupport = false;
    private boolean isAnchorLive = false;
    /**
     * Latest like count from the polled getSupportNum, formatted into the fullscreen anchor panel.
     */
    private int roomLikeNum = 0;
    /**
     * Key of the current fullscreen player, or the text "null" when not fullscreen; it is passed
     * to CustomManager.backFromWindowFull on back press and on cancellation.
     */
    private String fullKey = "null";
    private FansInfo fansInfo;
    private String cuserId;
    private boolean focused;
    private LiveRoomInfo liveRoomInfo;
    private HotGoodPopupwindow popupwindow;
    private List<BaseFragment> mFragments;
    private List<String> mTitles;
    private PageAdapter mAdapter;
    /**
     * False when the server menu has no "comment" entry; this blocks the comment dialog, and the
     * activity then joins the chat room itself through joinRoom.
     */
    private boolean hasCommentMenu = true;
    private LottieAnimationView liveStatusIV;
    private TextView liveStatusTV;
    private View line;
    private HeartView mHeartLayout;
    /**
     * Channel cell currently drawn as selected, so the next selection can shrink it back before
     * highlighting the new one.
     */
    private View preSelectedChannelView;
    private View tabLine1, tabLine2;
    /**
     * Whether the cover and countdown show the pre-start time; it comes from showBackwardTime,
     * where empty means true.
     */
    private boolean mIsShowCountDownTime;
    /**
     * Signed play URL last built by startPlay; startFloatingService hands it to the floating
     * window.
     */
    private String authenticationUrl;
    private float lastY;
    /**
     * Last visibility requested by the chat fragment for the unread badge, kept so switching back
     * to the chat tab can restore it.
     */
    private boolean willShow = false;
    /**
     * Chat message being replied to; it is set from the chat fragment and cleared after a
     * successful send or when the dialog is dismissed.
     */
    private ChatMsg replayInfo;
    /**
     * Collapses the app bar only the first time the chat tab is selected, leaving later expansions
     * to the user.
     */
    private boolean firstExpanded = true;
    /**
     * Index of the visible page, read by the unread-count listener to decide whether the badge may
     * show.
     */
    private int currentSelectMenuPosition = 0;
    /**
     * Tab whose title is currently bold; updateTab un-bolds it before bolding the new one.
     */
    private int preTabIndex = 0;

    /**
     * Server switch for the online-count row; the default "yes" applies until room details arrive,
     * so the first setLiveStatus call from initView shows the row unless the room has not started.
     */
    private String pvShow = "yes";

    /**
     * Starts this screen with the room id and the initial status, open flag and start time;
     * initView reads these extras so the status UI can render before the server details return.
     */
    public static void launch(Context context, String roomId, String liveStatus, String isOpen, String startTime) {
        Intent intent = new Intent(context, AudienceSmallScreenActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("LIVE_STATUS", liveStatus);
        intent.putExtra("IS_OPEN", isOpen);
        intent.putExtra("START_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        // Reads the room id here, in the presenter factory, so it is already set when initData
        // requests the room details.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        // Baseline login state; onResume compares against it to detect a login or logout on
        // another screen and then refreshes the chat join and the follow status.
        hasLogin = IService.getService(IUserData.class).isLogined();

        return new LiveDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audience_small_screen;
    }

    /**
     * Page listener, attached only after room details build the tabs; it bolds the chosen tab and
     * shows the unread badge only while a chat page is visible.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentSelectMenuPosition = position;
            updateTab(position);
            BaseFragment baseFragment =mFragments.get(position);
            if(baseFragment instanceof MessageFragment){
                // The first visit to a chat page collapses the header so more of the chat shows;
                // later visits leave the header as the user set it.
                if(firstExpanded){
                    firstExpanded = false;
                    mAppBarLayout.setExpanded(false);

                }
                // Restores the badge state last reported by the chat fragment, because leaving the
                // chat tab hid it.
                newMsgCount.setVisibility(willShow ? View.VISIBLE : View.GONE);

            }else{
                newMsgCount.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initView() {
        // Registers for bus events and instant messages under this screen's key; onDestroy
        // unregisters only the bus.
        EventBus.getDefault().register(this);
        YSLoggerUtil.setDebugMode(true);
        YSIMListenerManager.registerMessageListener(getKey(), this);
        // Status, open flag and start time come from the launch extras first;
        // getRoomDetailsSuccess later overwrites all three with server values.
        liveStatus = getIntent() != null ? getIntent().getStringExtra("LIVE_STATUS") : "";
        isOpen = getIntent() != null ? getIntent().getStringExtra("IS_OPEN") : "";
        startTime = getIntent() != null ? getIntent().getStringExtra("START_TIME") : "";
        if ("live".equals(liveStatus)) {
            isLive = true;
        }
        int statusH = DPUtils.getStatusBarHeight(this);
        int screenHeight = DPUtils.getScreenHeight(this);
        topLayout = findViewById(R.id.topLayout);
        close = findViewById(R.id.close);
        StatusBarUtil.setPaddingSmart(this, topLayout);
        infoLayout = findViewById(R.id.infoLayout);
        contentLayout = findViewById(R.id.contentLayout);
        offlineLayout = findViewById(R.id.offlineLayout);
        mVideoView = findViewById(R.id.videoView);
        GSYVideoType.setShowType(0);
        mVideoView.setDanmaKuStream(new File(""));
        //通过想要的高度和宽度计算宽高比
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixes the player to a 16:9 box at full screen width; a 1080 px wide screen gives 1080 ×
        // 9 / 16 = 607.5, truncated to 607 px.
        params2.height = (int) ((double) (ScreenUtils.getScreenWidth(this))*9/16);
        mVideoView.setLayoutParams(params2);
        fl_video_container = findViewById(R.id.fl_video_container);
        tabLine1 = findViewById(R.id.tabLine1);
        tabLine2 = findViewById(R.id.tabLine2);
        line = findViewById(R.id.line);
        channelRecyclerView = findViewById(R.id.channelRecyclerView);
        // Spacing for the horizontal channel list: the first cell gets a left margin, the last
        // cell gets a right margin, and cells in between get none.
        channelRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getLayoutManager().getPosition(view);
                // A list with a single cell takes this branch and gets only the left margin.
                if (pos == 0) {
                    outRect.left = (int) (view.getResources().getDimension(R.dimen.live_channel_margin_left_right));
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                } else if (pos > 0 && pos < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    outRect.left = 0;
                } else {
                    outRect.right = (int) (view.getResources().getDimension(R.dimen.live_channel_margin_left_right));
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.left = 0;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecyclerView.setLayoutManager(linearLayoutManager);

        ivComment = findViewById(R.id.comment_imageView);
        tvComment = findViewById(R.id.comment_textView);
        newMsgCount = (TextView) findViewById(R.id.newMsgCount);
        gifts = findViewById(R.id.gifts);
        hotGoods = findViewById(R.id.hotGoods);
        hotGoods.setOnClickListener(this);
        mHeartLayout = findViewById(R.id.mHeartLayout);
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        officialCertification = findViewById(R.id.officialCertification);
        mHeadImgIv = findViewById(R.id.headImg);
        mUserNameTv = findViewById(R.id.userName);
        mOnlineNumTv = findViewById(R.id.onlineNum);
        liveStatusTV = findViewById(R.id.liveStatusTV);
        liveStatusIV = findViewById(R.id.liveStatusIV);
        mOnlineLook = findViewById(R.id.onLineLook);
        onlineNumLayout = findViewById(R.id.onlineNumLayout);
        mFocusBtn = findViewById(R.id.focus);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mAppBarLayout = findViewById(R.id.appBar);
        mShowChannelBtn = findViewById(R.id.txtbtn);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        commentLayout = findViewById(R.id.commentLayout);
        createSupport = findViewById(R.id.createSupport);
        setSkinColor();
        mFocusBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        createSupport.setOnClickListener(this);
        // Tab taps only restyle titles; selecting the page itself is left to the tab layout bound
        // to the pager in initViewPager.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The floating channel button appears only when the header is collapsed and there is more
        // than one camera channel, since the expanded header already shows the channel list.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mShowChannelBtn.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    if (liveChannels != null && liveChannels.size() > 1) {
                        mShowChannelBtn.setVisibility(View.VISIBLE);
                    } else {
                        mShowChannelBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Lets the user drag the channel button vertically; x is pinned to 0 and y is clamped
        // between the status bar height and the screen height minus the button height minus the
        // status bar height.
        mShowChannelBtn.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setX(0);
                    // Moves the button by the raw finger delta since the last event; lastY is
                    // updated afterwards so each move applies only the new increment.
                    float newY = v.getY() + event.getRawY() - lastY;
                    if (newY <= statusH) {
                        newY = statusH;
                    } else if (newY > screenHeight - v.getMeasuredHeight() - statusH) {
                        newY = screenHeight - v.getMeasuredHeight() - statusH;
                    }
                    v.setY(newY);
                    lastY = event.getRawY();
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener below still fires
            // when the user taps without dragging.
            return false;
        });

        // Tapping the button expands the header, which shows the full channel list again and hides
        // the button.
        mShowChannelBtn.setOnClickListener(v -> mAppBarLayout.setExpanded(true));

        mVideoView.setRotateViewAuto(true);
        mVideoView.setLockLand(true);
        mVideoView.setReleaseWhenLossAudio(true);
        mVideoView.setShowFullAnimation(false);
        mVideoView.setIsTouchWiget(false);
        mVideoView.setNeedLockFull(true);
        mVideoView.setLive(false);
        mVideoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Resets the key to the "null" marker, so back presses no longer try to leave
                // fullscreen.
                fullKey = "null";
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The first callback argument is cast to the title text; startPlay passes roomName
                // as that title through setUpLazy.
                mVideoView.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                // Remembers the fullscreen key so onBackPressed and room cancellation can exit
                // fullscreen.
                fullKey = mVideoView.getKey();
                StatusBarUtil.setPaddingSmart(AudienceSmallScreenActivity.this, ((LandLayoutVideo2) mVideoView.getCurrentPlayer()).getTopContainer());
                // The fullscreen player carries its own anchor, like and follow controls, which
                // are filled when it opens.
                updateFullscreenAnchorInfo();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
            }
        });

        mVideoView.getBackButton().setOnClickListener(view -> onBackPressed());
        close.setOnClickListener(view -> finish());
        // Opens the player in a fullscreen window; the callbacks above then record the key and
        // fill the anchor panel.
        mVideoView.getFullscreenButton().setOnClickListener(v -> mVideoView.startWindowFullscreen(AudienceSmallScreenActivity.this, false, true));

        mVideoView.setPlayerElementClickListener(new LandLayoutVideo2.PlayerElementClickListener() {
            @Override
            public void onFocus() {
                // Follow toggle from the fullscreen controls; unlike onClick, it has no login
                // check here.
                if (focused) {
                    mPresenter.cancelFollow(cuserId);
                } else {
                    mPresenter.createFollow(cuserId);
                }

            }

            @Override
            public void onCommentClick() {
                showCommentDialog();
            }

            @Override
            public void onOrderClick() {
            }

            @Override
            public void onGiftClick() {

            }

            @Override
            public void onShareClick() {
                doShare();
            }
        });
        // The cast button opens the device-search screen by its custom URI scheme; the result
        // comes back to onActivityResult under SEARCH_DEVICES_REQUESTCODE.
        mVideoView.setMiracastClickListener(new LandLayoutVideo2.MiracastClickListener() {
            @Override
            public void onClick(boolean mirror) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("searchdevices://" + getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
        // Draws the status badge from the launch extras before the server replies.
        setLiveStatus(liveStatus);
        // Turns the floating-window preference off when the overlay permission is missing on API
        // 23+, and always on older versions, so onPause does not try to start the floating
        // service.
        if(Build.VERSION.SDK_INT >=23){
            if (!com.evterio.live.floatUtil.Util.hasPermission(this)) {
                SpManager.getInstance().set("show_float_video", false);
            }
        }else{
            SpManager.getInstance().set("show_float_video", false);
        }
    }

    @Override
    protected void initData() {
        // Room details drive the rest of the setup through getRoomDetailsSuccess; loopData starts
        // the periodic count refresh.
        mPresenter.getRoomDetails(roomId);
        loopData();
    }


    /**
     * The tab layout's first child holds one view per tab; each tab title is rebuilt as a bold or
     * normal span, because the selected and unselected colours alone do not change the weight.
     */
    private void updateTab(int position) {
        LinearLayout mTabsContainer = (LinearLayout) mTabLayout.getChildAt(0);
        // Skips un-bolding when the same tab is selected again, so the current title is not
        // cleared and then re-bolded.
        if (preTabIndex != position) {
            TextView preTabtextView = ((TextView) (mTabsContainer.getChildAt(preTabIndex).findViewById(R.id.tv_tab_title)));
            if (preTabtextView != null) {
                String text = preTabtextView.getText().toString().trim();
                SpannableString spannableString = new SpannableString(text);
                StyleSpan normal = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(normal, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                preTabtextView.setText(spannableString);
            }

        }
        TextView nowTabTextView = ((TextView) (mTabsContainer.getChildAt(position).findViewById(R.id.tv_tab_title)));
        if (nowTabTextView != null) {
            String text = nowTabTextView.getText().toString().trim();
            SpannableString spannableString = new SpannableString(text);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(bold, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nowTabTextView.setText(spannableString);
        }
        // Records the bold tab for the next call.
        preTabIndex = position;

    }

    /**
     * Sends anchor name, avatar, like count, follow state and the comment-danmaku flag to the
     * fullscreen player. It stops early when the needed source data has not arrived yet, and it
     * applies only while fullscreen is actually showing.
     */
    private void updateFullscreenAnchorInfo() {
        DisplayInfo info = new DisplayInfo();
        LandLayoutVideo2 fullScreenPlayer = ((LandLayoutVideo2) mVideoView.getCurrentPlayer());
        if (fullScreenPlayer == null) {
            return;
        }
        info.isAnchorLive = isAnchorLive;
        // Anchor rooms take name and avatar from fansInfo, which getFansInfoSuccess sets; other
        // rooms take only the creator name from the room details.
        if (isAnchorLive) {
            if (fansInfo == null) {
                return;
            }
            info.anchorHead = fansInfo.getThumbnail();
            info.anchorName = fansInfo.getName();
        } else {
            if (liveRoomInfo == null) {
                return;
            }
            info.anchorName = liveRoomInfo.getCuserName();
        }
        info.roomLikeNum = NumFormatUtil.formatNum(roomLikeNum);
        info.focused = focused;
        info.commentDanmuShow = hasCommentMenu;

        // Polling calls this every minute in any mode; outside fullscreen the built info is
        // dropped.
        if (fullScreenPlayer.isFullscreen()) {
            fullScreenPlayer.setAnchorInfo(info);
        }
    }

    /**
     * Opens the share panel. It does nothing before room details arrive, because the fallbacks
     * below and the statistics log need liveRoomInfo.
     */
    private void doShare() {
        if (liveRoomInfo == null) {
            return;
        }
        // Without a server share config, title and description fall back to the room name and the
        // image to the list image.
        if (shareConfig == null) {
            shareConfig = new LiveRoomInfo.ShareConfigBean();
            shareConfig.setTitle(roomName);
            shareConfig.setDesc(roomName);
            shareConfig.setThumbnail(liveRoomInfo.getListImg());
        }
        ShareInfo shareInfo = new ShareInfo();
        // Each empty config field falls back separately to the room's own data.
        shareInfo.imgUrl = TextUtils.isEmpty(shareConfig.getThumbnail()) ? liveRoomInfo.getListImg() : shareConfig.getThumbnail();
        shareInfo.title = TextUtils.isEmpty(shareConfig.getTitle()) ? liveRoomInfo.getRoomName() : shareConfig.getTitle();
        shareInfo.description = TextUtils.isEmpty(shareConfig.getDesc()) ? liveRoomInfo.getRoomName() : shareConfig.getDesc();
        // The shared link is the H5 live URL for the company followed by the room id, a download
        // hint and the app code, with the room type appended as the last parameter.
        String urlStart = Api.getH5LiveUrl(companyId) + roomId + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE;
        final String currentUrl = urlStart + "&type=liveRoom";
        shareInfo.pathUrl = currentUrl;
        shareInfo.showVideoSetting = isLive;
        // Listeners are registered again on every share call; only the start callback does work,
        // uploading a share log for the chosen platform.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), currentUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).addFloatViewListener(new IShare.IFloatViewListener() {
            @Override
            public void floatCheck(boolean isCheck) {
                // The floating-window checkbox in the share panel opens the overlay permission
                // settings when the permission is missing; onActivityResult then turns the
                // preference on if it was granted. Below API 23 the checkbox has no effect here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!com.evterio.live.floatUtil.Util.hasPermission(AudienceSmallScreenActivity.this)) {
                        requestAlertWindowPermission();
                    } else {
                        SpManager.getInstance().set("show_float_video", isCheck);
                    }
                }
            }
        });
        IService.getService(IShare.class).share(this, shareInfo);
    }

    /**
     * 播放视频
     *
     * @param channel
     */
    private void startPlay(MultiCamera channel) {
        // Picks the stream URL, or the pull stream when that is empty; rooms that are neither live
        // nor waiting switch to the playback URL, so playback mode plays the recording.
        String videoPath = TextUtils.isEmpty(channel.getStream()) ? channel.getPullStream() : channel.getStream();
        if (!isLive && !unStarted) {
            videoPath = channel.getBackUrl();
        }
        //设置增加subType的key值，直播有效
        mVideoView.setPlayTag("live");
        mVideoView.setPlayPosition(-1);
        //回看
        mVideoView.setLive(isLive);
        //图片上加时间
        boolean isShow = ("pause".equals(liveStatus) || "end".equals(liveStatus) || "wait".equals(liveStatus)) && mIsShowCountDownTime;
        mVideoView.loadCoverImage(liveRoomInfo.getListImg(), R.drawable.video_loading, R.drawable.video_loading_error_img, isShow);
        resolveNormalVideoUI();
        // The chosen path is signed before loading, and the signed form is kept for the floating
        // window. setUpLazy only prepares the player; playback starts when a caller invokes
        // startPlayLogic.
        authenticationUrl = getAuthenticationUrl(videoPath);
        mVideoView.setUpLazy(authenticationUrl, false, null, null, roomName);
    }

    /**
     * 鉴权
     *
     * @param path
     */
    public static String getAuthenticationUrl(String path) {
        // Signs a path with the current time in whole seconds. It returns path?tk=MD5(key followed
        // by the seconds)&t=seconds; for example, 1,000,000,123 ms gives t = 1000000, so the hash
        // covers the key followed by "1000000".
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        // Drops the milliseconds so t counts seconds; the int cast keeps the value in 32 bits.
        millis = millis / 1000;
        int t = (int) millis;
        String key = "YOUR_AUTH_KEY";
        String p = key + t;
        String md5 = MD5Util.string2MD5(p);
        StringBuffer sb = new StringBuffer();
        sb.append(path).append("?").append("tk=").append(md5).append("&t=").append(t);
        return sb.toString();
    }

    /**
     * 镜头选择
     *
     * @param v
     * @param isSelected
     */
    private void cameraStandSelect(View v, boolean isSelected) {
        // Highlights or resets one channel cell. A selected cell scales to 1.1× over 200 ms and
        // gets a skin-coloured border, then gains elevation after the animation; a deselected cell
        // returns to 1×, a grey border and no elevation.
        RoundedImageView img = v.findViewById(R.id.channelThumb);
        TextView multicameraName = v.findViewById(R.id.multicameraName);
        if (isSelected) {
            ViewCompat.animate(img).setDuration(200).scaleX(1.1f).scaleY(1.1f).start();
            if (SkinUtils.isBlack()) {
                img.setBorderColor(getResources().getColor(R.color.color_61F2F7));
            } else {
                img.setBorderColor(getResources().getColor(R.color.color_F23636));
            }

            img.setBorderWidth(R.dimen.live_channel_img_border_width);
            // Elevation and shadow are applied 200 ms later, after the scale-up finishes, and only
            // on API 21+ where elevation exists.
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 21) {
                        multicameraName.setElevation(DPUtils.dp2px(AudienceSmallScreenActivity.this, 10));
                        img.setElevation(DPUtils.dp2px(AudienceSmallScreenActivity.this, 3));
                        img.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                        img.setTranslationZ(DPUtils.dp2px(AudienceSmallScreenActivity.this, 3));
                    }
                }
            }, 200);
            // Stores the cell here as well, so callers that skip the item-click path still have it
            // reset on the next selection.
            preSelectedChannelView = v;
        } else {
            ViewCompat.animate(img).setDuration(200).scaleX(1f).scaleY(1f).start();
            img.setBorderColor(getResources().getColor(R.color.color_979797));
            img.setBorderWidth(R.dimen.live_channel_img_border_width);
            if (Build.VERSION.SDK_INT >= 21) {
                img.setElevation(DPUtils.dp2px(this, 0));
                img.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                img.setTranslationZ(DPUtils.dp2px(this, 0));
            }

        }
    }


    /**
     * 当前全屏播放器
     *
     * @return
     */
    private LandLayoutVideo2 getCurPlay() {
        // Returns the fullscreen player when one is open, otherwise the inline view, so status
        // changes reach whichever player is visible.
        if (mVideoView.getFullWindowPlayer() != null) {
            return (LandLayoutVideo2) mVideoView.getFullWindowPlayer();
        }
        return mVideoView;
    }

    private void resolveNormalVideoUI() {
        //增加title
        mVideoView.getTitleTextView().setVisibility(View.VISIBLE);
        mVideoView.getBackButton().setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the like count and the visit statistics, then schedules the next run in 60 s.
     * Clearing pending messages first keeps exactly one timer queued, even when this is called
     * again from initData.
     */
    private void loopData() {
        mPresenter.getSupportNum(roomId);
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        mPresenter.getStatsInfo(map);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 60000);
    }

    /**
     * Each message re-runs loopData, which reschedules itself; onDestroy removes the pending
     * message to stop the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loopData();
        }
    };

    @Override
    public void onClick(View v) {
        // The follow button requires login, otherwise it opens the login screen. The presenter's
        // reply reaches updateFocus, which flips focused and the button.
        if (v == mFocusBtn) {
            if (IService.getService(IUserData.class).isLogined()) {
                if (focused) {
                    mPresenter.cancelFollow(cuserId);
                } else {
                    mPresenter.createFollow(cuserId);
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == commentLayout) {
            showCommentDialog();
        } else if (v == createSupport) {
            // The first tap sends a single like request to the server, and its success adds a
            // heart; every later tap only adds a heart animation locally.
            if (!hasSupport) {
                hasSupport = true;
                Map<String, String> map = new HashMap<>();
                map.put("roomId", roomId);
                mPresenter.createSupport(map);
            } else {
                mHeartLayout.addFavor();
            }
        } else if (v == hotGoods) {
            hotSaleDialog.show(getSupportFragmentManager(), "hotsale");
        }
    }

    /**
     * Builds a new dialog each time, so the hint always matches the current reply target; rooms
     * without a comment tab only get a toast.
     */
    private void showCommentDialog() {
        if (hasCommentMenu) {
            commentDialog = new CommentDialog(this, R.style.dialog_center);
            commentDialog.setmOnTextSendListener(onTextSendListener);
            // When replying, the hint names the author being replied to.
            if (replayInfo != null) {
                commentDialog.setHint("回复: " + replayInfo.doCommentName);
            }
            commentDialog.show();
        } else {
            showToast("当前直播不可评论～");
        }
    }

    @Override
    public void showToast(String toast) {
        LiveToastUtil.showToast(this, toast);
    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo detailInfo) {
        // Main setup after room details arrive. Steps run in a fixed order: companyId and roomName
        // are set before the tabs and the share and hot-sale dialogs read them, and the channel
        // list is set before setLiveStatus and playback use it.
        if (detailInfo == null) {
            return;
        }
        shareConfig = detailInfo.getShareConfig();
        liveRoomInfo = detailInfo;
        String cuserType = detailInfo.getCuserType();
        roomName = detailInfo.getRoomName();
        companyId = detailInfo.getCompanyId();

        // Anchor rooms load the anchor profile and follow state; the follow button stays disabled
        // until enableFocus. Other rooms show the certification badge and the creator name
        // directly.
        if ("anchor".equals(cuserType)) {
            isAnchorLive = true;
            mHeadImgIv.setVisibility(View.VISIBLE);
            mFocusBtn.setVisibility(View.GONE);
            //直播间获取主播详情
            cuserId = detailInfo.getCuserId();
            mPresenter.getFansInfo(detailInfo.getCuserId());
            mFocusBtn.setEnabled(false);
            mPresenter.queryColorfulFansAttentionStatus(detailInfo.getCuserId());
        } else {
            isAnchorLive = false;
            officialCertification.setVisibility(View.VISIBLE);
            mHeadImgIv.setVisibility(View.GONE);
            mFocusBtn.setVisibility(View.GONE);
            mUserNameTv.setText(detailInfo.getCuserName());
        }
        LiveRoomInfo.ViewSetBean viewSetBean = detailInfo.getViewSet();
        // pvShow must be read before setLiveStatus below, which uses it to decide on the
        // online-count row.
        if (viewSetBean != null) {
            pvShow = viewSetBean.getPvShow();
        }
        // initViewPager also decides hasCommentMenu and may join the chat room at once, so it
        // needs companyId, roomId and roomName already set.
        initViewPager(detailInfo.getMenu(), detailInfo.getMenuName());
        updateOnlineMembersCount(detailInfo.getTotalVisits());
        liveChannels = detailInfo.getLives();
        //初始化直播镜
        mChannelAdapter = new LiveChannelAdapter(R.layout.live_audience_livechannel_item_layout, liveChannels);
        channelRecyclerView.setAdapter(mChannelAdapter);
        // Tapping a channel moves the highlight and replays with that channel's URL, but only in
        // live or playback mode; in other modes only the highlight changes.
        mChannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (preSelectedChannelView != null) {
                    cameraStandSelect(preSelectedChannelView, false);
                }
                cameraStandSelect(view, true);
                preSelectedChannelView = view;
                // liveStatus is read when the tap happens, so taps use the server status assigned
                // below, not the launch value.
                if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
                    startPlay(liveChannels.get(position));
                    getCurPlay().startPlayLogic();
                }
            }
        });
        // The adapter's own callback highlights the cell and always prepares the channel's URL,
        // but starts playback only for live or playback status.
        mChannelAdapter.setListener((view, pos) -> {
            cameraStandSelect(view, true);
            startPlay(liveChannels.get(pos));
            if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
                getCurPlay().startPlayLogic();
            }
        });


        // Replaces the launch extras with the server's status, open flag and start time.
        liveStatus = detailInfo.getLiveStatus();
        isLive = "live".equals(liveStatus);
        isOpen = detailInfo.getIsOpen();
        startTime = detailInfo.getStartTime();
        String showBackwardTime = detailInfo.getShowBackwardTime();
        // A missing showBackwardTime counts as "show the countdown"; any value other than "yes"
        // hides it.
        if (TextUtils.isEmpty(showBackwardTime)) {
            mIsShowCountDownTime = true;
        } else {
            mIsShowCountDownTime = "yes".equals(showBackwardTime);
        }

        setLiveStatus(liveStatus);
        // With a single channel the channel list and its floating button are hidden and that
        // channel is prepared at once; with several channels the list is shown for the user to
        // choose.
        if (liveChannels != null && liveChannels.size() == 1) {
            channelRecyclerView.setVisibility(View.GONE);
            mShowChannelBtn.setVisibility(View.GONE);
            startPlay(liveChannels.get(0));
        } else {
            channelRecyclerView.setVisibility(View.VISIBLE);
        }
        updateLiveStatus(liveStatus);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        //初始pv加载成功后进行日志上传
        pvUploadLog();
    }

    /**
     * Applies a status to the layout and the player: live or playback starts playing, wait starts
     * a countdown, pause and end put the player in those states, and cancel swaps in the offline
     * layout. Any other value changes nothing before the closed-room check.
     */
    private void updateLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
        // startLive followed by startPlayLogic begins streaming from the URL that startPlay
        // prepared.
        if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            getCurPlay().startLive();
            getCurPlay().startPlayLogic();
        } else if ("wait".equals(liveStatus)) {
            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            // Start time is parsed as "yyyy-MM-dd HH:mm" in the device's time zone; a parse
            // failure skips the countdown and leaves the layout visible.
            SimpleDateFormat pDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date preLiveDate = pDateFormat.parse(startTime);
                Date curDate = new Date();
                // Milliseconds until the start; for example, a start 30 minutes away gives
                // 1,800,000. The value is negative when the time has already passed.
                long time = (preLiveDate.getTime() - curDate.getTime());
                getCurPlay().countDownLive(time, mIsShowCountDownTime, new CountDownView.FinishListener() {
                    @Override
                    public void onFinish() {
                        // time is fixed when the countdown is scheduled, so a start already past
                        // at that moment never auto-switches to live here.
                        if (time >= 0) {
                            AudienceSmallScreenActivity.this.liveStatus = "live";
                            setLiveStatus("live");
                            getCurPlay().startLive();
                            getCurPlay().startPlayLogic();
                        }
                    }
                });
            } catch (ParseException e) {
                // A bad date only logs the trace; the status stays "wait".
                e.printStackTrace();
            }
        } else if ("pause".equals(liveStatus)) {
            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            getCurPlay().pauseLive();
        } else if ("end".equals(liveStatus)) {
            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            CustomManager.clearAllVideo();
            getCurPlay().endLive();
        } else if ("cancel".equals(liveStatus)) {
            // Leaves fullscreen before pausing, so the offline layout is not hidden behind a
            // fullscreen player.
            if (getCurPlay().isFullscreen()) {
                CustomManager.backFromWindowFull(this, fullKey);
            }
            CustomManager.onPauseAll();
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        }
        // A closed room overrides every status: content is hidden and all players pause.
        if ("no".equals(isOpen)) {
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            CustomManager.onPauseAll();
        }
    }

    /**
     * Updates the status badge, its animation and the online-count row, and puts the player in
     * live, pause or end state where needed. unStarted is reset first, so only "wait" leaves it
     * true; an empty status returns before any view changes.
     */
    private void setLiveStatus(String liveStatus) {
        unStarted = false;
        if (TextUtils.isEmpty(liveStatus)) {
            return;
        }
        String statusText = "";
        // The first branch, reached for "live" and for "pause", shows the animated living badge
        // and sets isLive, so a paused room still counts as live for URL choice.
        if ("live".equals(liveStatus) || "pause".endsWith(liveStatus)) {
            if ("live".equals(liveStatus)) {
                getCurPlay().startLive();
            } else {
                getCurPlay().pauseLive();
            }
            isLive = true;
            statusText = "直播中";
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_living_icon, R.drawable.live_status_living_icon_light);
            liveStatusIV.setAnimation("live.json");
            liveStatusIV.setRepeatCount(ValueAnimator.INFINITE);
            liveStatusIV.playAnimation();
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        } else if ("wait".equals(liveStatus)) {
            statusText = "预告";
            unStarted = true;
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_announcement_icon, R.drawable.live_status_announcement_icon_light);
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
        } else if ("back".endsWith(liveStatus)) {
            statusText = "回看";
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_preview_icon, R.drawable.live_status_preview_icon_light);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        } else if ("end".equals(liveStatus)) {
            statusText = "已结束";
            liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            getCurPlay().endLive();
        }
        // Statuses matched by no branch leave the label empty.
        liveStatusTV.setText(statusText);

        //通过pvShow字段判断在线人数是否显示
        if ("no".equals(pvShow) || unStarted) {
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        }
        // Same closed-room override as in updateLiveStatus, because some callers use only this
        // method.
        if ("no".equals(isOpen)) {
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            CustomManager.onPauseAll();
        }

    }

    /**
     * Builds the common statistics record for this room; before room details arrive it returns an
     * empty record.
     */
    private StatisticsInfo getInfo() {
        if (liveRoomInfo==null){
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = roomId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        // Uses the room's company id, or the app's default company when that is empty.
        String docCompanyId = !TextUtils.isEmpty(liveRoomInfo.getCompanyId())?liveRoomInfo.getCompanyId(): OnAirConsts.COMPANY_ID;
        info.docCompanyId = docCompanyId;
        info.docType = StatisticsInfo.getDocType(-1);
        //标题
        info.title = roomName;
        info.type = "videoLive";
        //页面id
        info.pageId = "liveDetails";
        //主播id
        info.docUserId = liveRoomInfo.getCuserId();
        //主播username
        info.userName = liveRoomInfo.getCuserName();
        //来源
        info.watchSource = "0";
        return info;
    }

    /**
     * 分享日志
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        //分享渠道
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        //设置属性后调用上传
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * pv日志
     */
    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    @Override
    public void getRoomInfoSuccess(LiveRoomInfo roomInfo) {

    }

    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {
        if (fansInfo != null) {
            this.fansInfo = fansInfo;
            mUserNameTv.setText(fansInfo.getName());
            ImageBinder.bind(mHeadImgIv, ImageSizeUtils.getLoadedImageSize(fansInfo.getThumbnail(), 320), R.drawable.base_head_default_icon);
        }
    }

    /**
     * Presenter callback after a follow query or change; the inline button hides once followed,
     * and the fullscreen player's button is updated only while fullscreen is showing.
     */
    @Override
    public void updateFocus(boolean focused, boolean needParse) {
        mFocusBtn.setSelected(focused);
        this.focused = focused;
        if (focused) {
            mFocusBtn.setVisibility(View.GONE);
        } else {
            mFocusBtn.setVisibility(View.VISIBLE);
        }
        if (((LandLayoutVideo2) mVideoView.getCurrentPlayer()).isFullscreen()) {
            ((LandLayoutVideo2) mVideoView.getCurrentPlayer()).updateFocusBtn(focused);
        }
    }

    @Override
    public void enableFocus() {
        mFocusBtn.setEnabled(true);
    }

    @Override
    public void createSupportSuccess() {
        mHeartLayout.addFavor();
    }

    /**
     * Polled like count; pushing it to the fullscreen panel keeps that panel current.
     */
    @Override
    public void getSupportNumSuccess(Integer num) {
        roomLikeNum = num;
        updateFullscreenAnchorInfo();
    }

    /**
     * Polled visit count, shown through the same +1 formatting used at startup.
     */
    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info) {
        if (info != null) {
            updateOnlineMembersCount(info.getTotalVisits());
        }
    }

    /**
     * 初始化界面
     */
    private void initViewPager(List<String> menu, List<String> menuName) {
        // An empty or missing menu means no tabs and no interaction buttons; comments are
        // disabled, and the chat room is joined here because no chat fragment exists.
        if (menu == null || menu.size() <= 0) {
            hasCommentMenu = false;
            gifts.setVisibility(View.GONE);
            hotGoods.setVisibility(View.GONE);
            createSupport.setVisibility(View.GONE);
            mHeartLayout.setVisibility(View.GONE);
            joinRoom();
        } else {
            Map<String, String> nameMap = new HashMap<>();
            // Server tab names are used only when both lists have the same length; otherwise
            // nameMap stays empty and getTabName falls back to built-in names.
            if (menuName != null && menu.size() == menuName.size()) {
                for (int i = 0; i < menu.size(); i++) {
                    nameMap.put(menu.get(i), menuName.get(i));
                }
            }
            mFragments = new ArrayList<>();
            mTitles = new ArrayList<>();
            for (String item : menu) {
                BaseFragment fragment = null;
                // Like, reward and hot-sell are bottom buttons, not pages, so they get no fragment
                // or title.
                if ("like".equals(item) || "reward".equals(item) || "hotSell".equals(item)) {
                    continue;
                }
                fragment = getFragmentByMenu(item, mTitles, nameMap);
                if (fragment != null) {
                    mFragments.add(fragment);
                }
            }


            //当前直播间可能没配聊天评论
            if (!menu.contains("comment")) {
                // Without a chat tab the activity joins the instant-message room itself, so status
                // and hot-goods messages still reach onMessageReceived.
                joinRoom();

                hasCommentMenu = false;
            } else {
                hasCommentMenu = true;
            }


            if (!menu.contains("reward")) {
                gifts.setVisibility(View.GONE);
            } else {
                gifts.setVisibility(View.VISIBLE);
            }
            if (!menu.contains("hotSell")) {
                hotGoods.setVisibility(View.GONE);
            } else {
                hotGoods.setVisibility(View.VISIBLE);
                // The hot-sale dialog is created only when the menu has hot-sell, and its height
                // is the display height minus the top of the info area. For example, a 1920 px
                // display with infoLayout at y = 600 gives 1320 px.
                hotSaleDialog = HotSaleDialog.newInstance(companyId, roomId);
                Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
                int[] ints = new int[2];
                infoLayout.getLocationInWindow(ints);
                Point point = new Point();
                point.x = defaultDisplay.getWidth();
                point.y = defaultDisplay.getHeight();
                hotSaleDialog.setLand(false, point.y - ints[1]);

            }
            if (!menu.contains("like")) {
                createSupport.setVisibility(View.GONE);
                mHeartLayout.setVisibility(View.GONE);
            } else {
                mHeartLayout.setVisibility(View.VISIBLE);
                mHeartLayout.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                createSupport.setVisibility(View.VISIBLE);
            }
            // Keeping every page off-screen alive keeps the chat fragment receiving messages while
            // another tab is shown.
            mAdapter = new PageAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOffscreenPageLimit(mFragments.size());
            mTabLayout.setViewPager(mViewPager);
            // Bolds the first title, matching the pager's initial page; preTabIndex already points
            // at 0.
            if (mFragments.size() > 0) {
                updateTab(0);
            }


        }
    }

    /**
     * Joins the instant-message room for this room with the current user's id, nickname and token;
     * it depends on companyId and roomName from the room details.
     */
    private void joinRoom() {
        YSIMPushManager.getInstance().joinLiveRoom(AudienceSmallScreenActivity.this, OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId,
                IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(), IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    /**
     * 收到热销商品
     */
    private void receivedHotGood(ChatMsg data) {
        // Only one hot-goods popup exists at a time: the old one is dismissed and its pending
        // auto-dismiss is cancelled, so the old timer cannot close the new popup early.
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }
        HandlerUtils.clearRunnable(popupDismiss);
        popupwindow = new HotGoodPopupwindow(this);
        int[] size = popupwindow.setGoodInfo(data);
        int[] location = new int[2];
        hotGoods.getLocationInWindow(location);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Places the popup above the hot-goods button: x = button left + half its width −
            // size[0] + 30 dp + size[2] / 2, and y = button top − size[1] − 6 dp. On API levels
            // below KitKat it is not shown.
            popupwindow.showAtLocation(hotGoods, Gravity.NO_GRAVITY, location[0] + hotGoods.getWidth() / 2 - size[0] + DPUtils.dp2px(this, 30) + size[2] / 2, location[1] - size[1] - DPUtils.dp2px(this, 6));
        }
        // Auto-dismiss after 10 s.
        HandlerUtils.postDelay(popupDismiss, 10 * 1000);
    }

    /**
     * Shared dismiss task, so it can be cleared again in receivedHotGood and onDestroy.
     */
    private Runnable popupDismiss = new Runnable() {
        @Override
        public void run() {
            if (popupwindow != null) {
                popupwindow.dismiss();
                popupwindow = null;
            }
        }
    };

    /**
     * 根据菜单显示需要界面
     *
     * @param type    界面类型
     * @param titles  标题
     * @param nameMap 后台配置的界面名字
     * @return
     */
    private BaseFragment getFragmentByMenu(String type, List<String> titles, Map nameMap) {
        // Makes the fragment for one menu type and, only when one is made, adds its title, so
        // titles and fragments stay in the same order and count. Unknown types return null and add
        // nothing.
        BaseFragment fragment = null;
        if ("imgText".equals(type)) {
            Bundle param = new Bundle();
            param.putString("COMPANY_ID", companyId);
            param.putString("ROOM_ID", roomId);
            fragment = ((BaseFragment) ARouter.getInstance()
                    .build("/news/page/scenewebview/SceneWebViewFragment")
                    .with(param)
                    .navigation());
        } else if ("liveNotice".equals(type)) {
            fragment = AnnouncementFragment.newInstance(companyId, roomId, false);
        } else if ("comment".equals(type)) {
            fragment = MessageFragment.newInstance(companyId, roomId, roomName, isLive);
            MessageFragment messageFragment = (MessageFragment) fragment;
            // Replying to one's own message is refused; otherwise the target is stored and the
            // dialog opens with a reply hint.
            messageFragment.setCommentReplyListener(info -> {
                if (IService.getService(IUserData.class).getUserId().equals(info.doCommentId)) {
                    showToast("不能回复自己");
                } else {
                    replayInfo = info;
                    showCommentDialog();
                }

            });
            // The chat fragment drives the shared badge view through newMsgsCountListenr.
            messageFragment.setNewMsgsCountView(newMsgCount,newMsgsCountListenr);
        } else if ("review".equals(type)) {
            fragment = VideoReviewFragment.newInstance(companyId, roomId);
        }
        if (fragment != null) {
            titles.add(getTabName(type, nameMap));
        }
        return fragment;
    }

    /**
     * 底部tab
     *
     * @param type
     * @param nameMap
     * @return
     */
    private String getTabName(String type, Map nameMap) {
        // A non-empty map means server names are present for every menu item; otherwise the
        // built-in Chinese names are used, with an empty title for unmatched types.
        if (nameMap.size() > 0) {
            return nameMap.get(type).toString();
        } else {
            return "imgText".equals(type) ? "现场"
                    : "liveNotice".equals(type) ? "公告"
                    : "comment".equals(type) ? "聊天"
                    : "review".equals(type) ? "精彩回顾" : "";
        }
    }

    @Override
    public void createCommentSuccess(AddCommentInfo result) {
        // A publish status of "no" means the comment is waiting for moderation.
        if ("no".equals(result.getPublishStatus())) {
            showToast("评论审核中，稍后可见");
        } else {
            showToast("评论成功");
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        // Clears the reply target, so the next comment is a plain one.
        replayInfo = null;
    }

    @Override
    public void createCommentTokenNoPass() {
        showToast("Token验证失败，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(this);
    }

    @Override
    public void createCommentTokenExpire() {
        showToast("Token已过期，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(this);
    }

    @Override
    public void fansBeForbiddened() {
        // Closes the dialog before telling the user they are muted.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        this.showToast("您已被管理员禁言，无法进行评论");
    }

    /**
     * Displays the visit total plus one; for example, 99 visits are formatted from 100.
     */
    private void updateOnlineMembersCount(int count) {
        mOnlineNumTv.setText(
                "" + NumFormatUtil.formatNum(count + 1)
        );
    }

    /**
     * Sends the dialog text as a comment JSON with the room id, type 1, the "fans" identity and
     * the sender's profile. Reply fields are added only when a reply target is set,
     * whitespace-only text is ignored, and users who are not logged in go to login instead.
     */
    private CommentDialog.OnTextSendListener onTextSendListener = new CommentDialog.OnTextSendListener() {
        @Override
        public void onTextSend(String msg) {
            Log.e("1111", "------" + msg);
            if (IService.getService(IUserData.class).isLogined()) {
                if (!TextUtils.isEmpty(msg.trim())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sid", roomId);
                    jsonObject.put("type", 1);
                    jsonObject.put("identity", "fans");
                    jsonObject.put("content", msg);
                    jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
                    jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
                    jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                    if (replayInfo != null) {
                        jsonObject.put("pid", replayInfo.commentId);
                        jsonObject.put("beCommentedId", replayInfo.doCommentId);
                        jsonObject.put("beCommentedName", replayInfo.doCommentName);
                        jsonObject.put("beCommentedIdentity", replayInfo.identity);
                    }
                    commentPresenter.createComment(jsonObject.toString());
                }
            } else {
                Router.launchLoginActivity(AudienceSmallScreenActivity.this);
            }
        }

        @Override
        public void dismiss(String msg) {
            // Dismissing the dialog without sending drops the reply target.
            replayInfo = null;
        }
    };

    /**
     * Instant messages arrive off the main thread; they are formatted here and handled on the main
     * thread. Danmaku-type messages become overlay text; types 9, 10, 11, 19 and 20 switch the
     * room to pause, live, replay, end or cancel; type 12 refreshes or announces hot goods.
     */
    @Override
    public void onMessageReceived(Msg msg) {
        final ChatMsg chatMsg = MessageFormatUtils.format(msg);
        HandlerUtils.post(() -> {
            if (MessageFormatUtils.showMsgInDanmuView(chatMsg.type)) {
                String content = getContentStr(chatMsg);
                getCurPlay().addCommentDanmaku(content);
            } else if (chatMsg.type == 9) {
                getCurPlay().pauseLive();
                CustomManager.clearAllVideo();
                setLiveStatus("pause");
                updateLiveStatus("pause");
            } else if (chatMsg.type == 10) {
                isLive = true;
                getCurPlay().startLive();
                getCurPlay().setLive(isLive);
                getCurPlay().startPlayLogic();
                setLiveStatus("live");
                updateLiveStatus("live");
            } else if (chatMsg.type == 11) {
                getCurPlay().startPlayLogic();
                setLiveStatus("live");
                updateLiveStatus("live");
            } else if (chatMsg.type == 19) {
                CustomManager.clearAllVideo();
                getCurPlay().endLive();
                setLiveStatus("end");
                updateLiveStatus("end");
            } else if (chatMsg.type == 12) {//热销商品
                if (hotSaleDialog == null) {
                    return;
                }
                //推荐商品
                HandlerUtils.post(() -> {
                    // While the hot-sale list is open in fullscreen it is just refreshed;
                    // otherwise the hot-goods button is shown and the popup announces the item.
                    if (hotSaleDialog != null && hotSaleDialog.isVisible() && getCurPlay().isFullscreen()) {
                        hotSaleDialog.refreshList();
                    } else {
                        hotGoods.setVisibility(View.VISIBLE);
                        receivedHotGood(chatMsg);
                    }
                });
            } else if (chatMsg.type == 20) {
                updateLiveStatus("cancel");
            }

        });

    }


    /**
     * Only types 0 and 1 carry text for the danmaku overlay; other displayable types get an empty
     * string.
     */
    private String getContentStr(ChatMsg chatMsg) {
        String content = "";
        if (chatMsg.type == 0 || chatMsg.type == 1) {
            content = chatMsg.content;
        }

        return content;

    }

    @Override
    public void onJoinLiveRoom(int code, String msg) {
        Log.i("onJoinLiveRoom", "code: " + code);
        Log.i("onJoinLiveRoom", "msg: " + msg);
    }

    /**
     * Marks a pause caused by leaving the screen, so onResume restarts a live stream instead of
     * resuming a stale position.
     */
    private boolean isPause = false;
    //按下home时直播间变成非回看非直播不做处理
    @Override
    protected void onPause() {
        super.onPause();
        // With the floating window off, live and playback video pause when the screen is left;
        // with it on, the floating service takes over the video.
        if (!SpManager.getInstance().get("show_float_video", false)) {
            if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
                isPause = true;
                getCurPlay().onVideoPause();
                CustomManager.onPauseAll();
            }
        } else {
            startFloatingService();
        }
    }

    /**
     * Login state at the last check; see createPresenter and onResume.
     */
    private boolean hasLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        boolean isShow = SpManager.getInstance().get("show_float_video", false);
        if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
            // A live stream paused by onPause is restarted from the current feed; otherwise,
            // including playback, the video resumes where it stopped.
            if (isLive && isPause) {
                getCurPlay().startPlayLogic();
            } else {
                getCurPlay().onVideoResume();
            }
            isPause = false;
            CustomManager.onResumeAll();
        }

        // After a login change, the chat room is rejoined when this activity owns the join, and
        // the anchor follow state is queried again for the new user.
        if (hasLogin != IService.getService(IUserData.class).isLogined()) {
            if (!hasCommentMenu && !TextUtils.isEmpty(companyId)) {
                joinRoom();
            }
            if (isAnchorLive && !TextUtils.isEmpty(cuserId)) {
                mPresenter.queryColorfulFansAttentionStatus(cuserId);
            }
        }

        hasLogin = IService.getService(IUserData.class).isLogined();

        // Returning to the screen stops the floating window if the preference is on and the
        // service is running.
        if (isShow
                && Util.isServiceWork(AudienceSmallScreenActivity.this, FloatingWindowService.class.getName())) {
            stopService(new Intent(AudienceSmallScreenActivity.this, FloatingWindowService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are kept when the floating window is enabled and cleared otherwise.
        if (!SpManager.getInstance().getBool("show_float_video")) {
            CustomManager.clearAllVideo();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        HandlerUtils.clearRunnable(supportRunnable);

        HandlerUtils.clearRunnable(popupDismiss);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only a second press, made outside fullscreen, may start
        // the floating window and close the screen.
        if (CustomManager.backFromWindowFull(this, fullKey)) {
            return;
        }
        if (SpManager.getInstance().getBool("show_float_video") && isLive) {
            startFloatingService();
        }
        super.onBackPressed();
    }

    private Runnable supportRunnable = new Runnable() {
        @Override
        public void run() {
            int num = (int) (Math.random() * 5 + 1);
            for (int i = 0; i < num; i++) {
                mHeartLayout.addFavor();
            }
            HandlerUtils.postDelay(supportRunnable, 1000 * (5 - num));
        }
    };


    /**
     * Starts the floating window at most once, passing the signed URL, cover, room id and the
     * current status fields so it can play the same stream.
     */
    public void startFloatingService() {
        if (com.evterio.live.floatUtil.Util.isServiceWork(AudienceSmallScreenActivity.this, FloatingWindowService.class.getName())) {
            return;
        }
        AudienceSmallScreenActivity.this.startService(new Intent(AudienceSmallScreenActivity.this, FloatingWindowService.class)
                .putExtra("videoPath", authenticationUrl)
                .putExtra("listImg", liveRoomInfo != null ? liveRoomInfo.getListImg() : null)
                .putExtra("roomId", roomId)
                .putExtra("liveStatus", liveStatus)
                .putExtra("isOpen", isOpen)
                .putExtra("startTime", startTime));
    }

    /**
     * Opens the system overlay permission page for this app; the result is read in
     * onActivityResult.
     */
    private void requestAlertWindowPermission() {
        startActivityForResult(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 23+ a granted overlay permission turns the floating preference on for any
        // returning request, before the result code is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(com.evterio.live.floatUtil.Util.hasPermission(this)){
                SpManager.getInstance().set("show_float_video",true);
            }
        }

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Casting starts only when the device-search screen returns OK with "choose" set; progress
        // saving is turned off first.
        if (data.getBooleanExtra("choose", false) && requestCode == SEARCH_DEVICES_REQUESTCODE) {
            JZVideoPlayer.SAVE_PROGRESS = false;
            mVideoView.startThrowingScreen();
        }


    }

    /**
     * Applies the dark or light skin to each view; each SkinUtils pair lists the dark-skin
     * resource first and the light-skin resource second.
     */
    private void setSkinColor() {
        mVideoView.setSkinType(SkinUtils.isBlack());
        SkinUtils.setViewColor(contentLayout, R.color.color_ff2d2931, R.color.white);
        SkinUtils.setImageRes(mFocusBtn, R.drawable.live_add_focus_icon, R.drawable.live_add_focus_icon_light);
        SkinUtils.setTextColor(mUserNameTv, R.color.white, R.color.color_2D2931);
        SkinUtils.setTextColor(liveStatusTV, R.color.color_EDEDED, R.color.color_b32D2931);
        SkinUtils.setViewColor(line, R.color.color_474747, R.color.color_F5F5F5);
        SkinUtils.setTextColor(mOnlineNumTv, R.color.color_61F2F7, R.color.color_F23636);
        SkinUtils.setTextColor(mOnlineLook, R.color.color_EDEDED, R.color.color_b32D2931);
        SkinUtils.setViewColor(tabLine1, R.color.color_474747, R.color.color_F8F8F8);
        SkinUtils.setViewColor(tabLine2, R.color.color_474747, R.color.color_F8F8F8);
        if (SkinUtils.isBlack()) {
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.color_61F2F7));
            mTabLayout.setTextSelectColor(getResources().getColor(R.color.color_61F2F7));
            mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_ADADAD));
        } else {
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.color_F23636));
            mTabLayout.setTextSelectColor(getResources().getColor(R.color.color_F23636));
            mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_802d2931));
        }
        SkinUtils.setImageRes(mShowChannelBtn, R.drawable.videos_icon, R.drawable.videos_icon_light);
        SkinUtils.setViewColor(mViewPager, R.color.color_3A3540, R.color.color_F8F8F8);
        SkinUtils.setViewColor(bottomCommentLayout, R.color.color_ff2d2931, R.color.color_FFFFFF);
        SkinUtils.setViewBackgroud(commentLayout, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(hotGoods, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(gifts, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(createSupport, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setImageRes(ivComment, R.drawable.live_msg_icon, R.drawable.live_msg_icon_light);
        SkinUtils.setTextColor(tvComment, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setImageRes(hotGoods, R.drawable.live_goods_icon, R.drawable.live_goods_icon_light);
        SkinUtils.setImageRes(gifts, R.drawable.live_gift_icon, R.drawable.live_gift_icon_light);
        SkinUtils.setImageRes(createSupport, R.drawable.live_roomdetail_like_icon, R.drawable.live_roomdetail_like_icon_light);

        mHeartLayout.setDefaultFavor(SkinUtils.isBlack() ? R.drawable.live_roomdetail_like_icon : R.drawable.live_roomdetail_like_icon_light);
    }

    @Subscribe
    public void receiverRestVideo(FloatViewReStartEvent event) {
    }

    /**
     * Callback from the chat fragment with the unread text; the badge shows only when requested
     * and the visible page is a chat fragment, and willShow keeps the request for later tab
     * switches.
     */
    private NewMsgsCountListenr newMsgsCountListenr = new NewMsgsCountListenr() {
        @Override
        public void onNewMsgsCountShow(boolean isShow,String msgsCount) {
            willShow = isShow;
            // mFragments exists only after initViewPager built the tabs, which is also when the
            // chat fragment that calls this is created.
            BaseFragment baseFragment =mFragments.get(currentSelectMenuPosition);
            newMsgCount.setText(msgsCount);

            if(isShow&&baseFragment instanceof MessageFragment){
                newMsgCount.setVisibility(View.VISIBLE);

            }else{
                newMsgCount.setVisibility(View.GONE);
            }
        }
    };
}
