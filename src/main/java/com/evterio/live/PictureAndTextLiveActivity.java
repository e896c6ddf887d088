/*
 * Shows a live room: the launching Intent supplies the room id and a first status, initData asks
 * the LiveDetailPresenter for room details, and getRoomDetailsSuccess then fills the header,
 * reapplies the status and builds one tab page per supported menu key. Statistics are polled once
 * a minute through mHandler, and IM messages arriving in onMessageReceived switch the status view
 * or announce hot-sale goods. Comments are typed in a CommentDialog and sent through the
 * separately injected CommentPresenter, with replayInfo shared between the chat tab, the dialog
 * and the success callback as the current reply target. Sharing and statistics logging read
 * liveRoomInfo, so both do nothing useful until the details have arrived.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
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
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.adapter.PageAdapter;
import com.evterio.live.fragments.AnnouncementFragment;
import com.evterio.live.fragments.MessageFragment;
import com.evterio.live.fragments.VideoReviewFragment;
import com.evterio.live.listenter.AppBarStateChangeListener;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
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
import com.evterio.live.widget.LiveStatusView;
import com.evterio.ui.chat.NewMsgsCountListenr;
import com.evterio.ui.countdown.CountDownView;
import com.evterio.ui.heartlayout.HeartView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.listener.YSIMListenerManager;
import com.yunshi.im.model.Msg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mPresenter is typed as LiveDetailPresenter through the generic parameter. The class receives
 * callbacks for both the detail view and the comment view, and every button click goes through the
 * single onClick below.
 */
public class PictureAndTextLiveActivity extends BaseMessageActivity<LiveDetailPresenter>
        implements LiveDetailConst.LiveDetailView, View.OnClickListener,CommentConst.CommentView {

    /**
     * Created through the annotation rather than createPresenter; in this class it is used only to
     * post new comments.
     */
    @InjectPresenter
    private CommentPresenter commentPresenter;
    private RelativeLayout rootView;
    private ImageView liveThumbIV;
    private TextView liveRoomName;
    private TextView liveStatusTV;
    private LottieAnimationView liveStatusIV;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout infoLayout;
    private RelativeLayout offLineLayout;
    //直播id
    private String roomId;
    //公司id
    private String companyId;
    //主播id
    private String cuserId;

    //房间名称
    private String roomName;

    /**
     * Stays null until getRoomDetailsSuccess runs, and getInfo and doShare both check it before
     * reading room data.
     */
    private LiveRoomInfo liveRoomInfo;
    private AppBarLayout mAppBarLayout;
    private SlidingTabLayout mTabLayout;
    /**
     * Built in initViewPager. Index i is the page at ViewPager position i and has the title at
     * mTitles index i, which onPageSelected and newMsgsCountListenr rely on when they look up the
     * current page.
     */
    private List<BaseFragment> mFragments;
    private ViewPager mViewPager;
    private PageAdapter mAdapter;
    //主播头像
    private ImageView mHeadImgIv;
    //主播粉丝信息
    private FansInfo fansInfo;
    //主播名称
    private TextView mUserNameTv;
    //直播在线人数
    private TextView mOnlineNumTv;
    private TextView mOnlineLook;
    //关注
    private ImageView mFocusBtn;
    //判断是否已经关注
    private boolean focused;
    //评论浮层
    private LinearLayout bottomCommentLayout;
    /**
     * A new dialog is built on every showCommentDialog call, so this field holds only the most
     * recent one, for closing on success or on a ban.
     */
    private CommentDialog commentDialog;
    //被回复的评论
    private ChatMsg replayInfo;
    //评论标题
    private TextView tvComment;
    //评论btn
    private ImageView ivComment;
    private ImageView share;
    //新消息提示
    private TextView newMsgCount;
    private HeartView mHeartLayout;
    private ImageView createSupport;
    private LiveStatusView liveStatusView;
    //礼物
    private ImageView gifts;
    //热卖商品
    private ImageView hotGoods;
    //关闭
    private ImageView close;
    /**
     * The first tap on the like button sends a createSupport request. Every later tap only plays
     * the heart animation locally.
     */
    private boolean hasSupport = false;

    //直播状态
    private String liveStatus;
    /**
     * When the value is "no", setLiveStatus shows the offline layout whatever the live status is.
     */
    private String isOpen;
    /**
     * Parsed with the pattern "yyyy-MM-dd HH:mm" when the status is "wait", to work out the
     * countdown.
     */
    private String startTime;

    private boolean isAnFchorLive = false;

    //是否有评论菜单
    private boolean hasCommentMenu = true;
    //当前tab
    private int currentSelectMenuPosition = 0;
    //是否显示新消息icon
    private boolean willShow = false;

    private List<String> mTitles;
    private LinearLayout commentLayout;
    private LinearLayout onlineNumLayout;
    private View line;
    private View tabLine1;
    private View tabLine2;
    /**
     * Only the first switch to the chat page collapses the app bar. Later switches leave it as the
     * user left it.
     */
    private boolean firstExpanded = true;
    private String thumbUrl;
    /**
     * Set from showBackwardTime and passed both to the countdown view and to the cover image
     * loader.
     */
    private boolean mIsShowCountDownTime;

    private ImageView officialCertification;
    /**
     * The tab that is currently bold, so updateTab can set it back to normal weight when another
     * tab is picked.
     */
    private int preTabIndex = 0;

    // 是否登录
    private boolean hasLogin = false;
    private int roomLikeNum = 0;
    private boolean isAnchorLive = false;
    /**
     * When "no", setLiveStatus hides the online-count row and its divider. This value is
     * overwritten from the room's view settings.
     */
    private String pvShow = "yes";
    /**
     * Share settings from the server, which may be null. doShare replaces null with a config built
     * from the room name and list image.
     */
    private LiveRoomInfo.ShareConfigBean shareConfig;

    /**
     * The extra keys written here are the ones read back in createPresenter and initView. A caller
     * that skips this method and leaves them out gets null values.
     */
    public static void launch(Context context, String roomId, String liveStatus, String isOpen, String startTime) {
        Intent intent = new Intent(context, PictureAndTextLiveActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("LIVE_STATUS", liveStatus);
        intent.putExtra("IS_OPEN", isOpen);
        intent.putExtra("START_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        // roomId is read here instead of in initView, so it is already set when initData requests
        // details and starts polling.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        // This is the baseline for the login comparison in onResume.
        hasLogin = IService.getService(IUserData.class).isLogined();
        return new LiveDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_picture_and_text_live_layout;
    }

    @Override
    protected void initView() {
        // Registers under the key from getKey so that IM messages for this screen are delivered to
        // onMessageReceived.
        YSIMListenerManager.registerMessageListener(getKey(), this);
        // These Intent values let the header show a status before the network details arrive.
        // getRoomDetailsSuccess overwrites all three.
        liveStatus = getIntent() != null ? getIntent().getStringExtra("LIVE_STATUS") : "";
        isOpen = getIntent() != null ? getIntent().getStringExtra("IS_OPEN") : "";
        startTime = getIntent() != null ? getIntent().getStringExtra("START_TIME") : "";

        rootView = findViewById(R.id.rootView);
        StatusBarUtil.setPaddingSmart(this, rootView);
        coordinatorLayout = findViewById(R.id.root);
        share = findViewById(R.id.share);
        liveRoomName = findViewById(R.id.liveRoomName);
        infoLayout = findViewById(R.id.infoLayout);
        liveThumbIV = findViewById(R.id.liveThumbIV);
        offLineLayout = findViewById(R.id.offlineLayout);
        liveStatusView = findViewById(R.id.liveStatusView);
        close = findViewById(R.id.close);
        // The cover is sized to a 16:9 box across the screen width. For example, a width of 1080
        // px gives a height of 1080 × 9 / 16 = 607.5, which the cast truncates to 607 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) (ScreenUtils.getScreenWidth(this) * 9. / 16.);
        liveThumbIV.setLayoutParams(params);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        ivComment = findViewById(R.id.comment_imageView);
        tvComment = findViewById(R.id.comment_textView);
        newMsgCount = findViewById(R.id.newMsgCount);
        gifts = findViewById(R.id.gifts);
        hotGoods = findViewById(R.id.hotGoods);
        gifts.setOnClickListener(this);
        share.setOnClickListener(this);
        hotGoods.setOnClickListener(this);
        mHeartLayout = (HeartView) findViewById(R.id.mHeartLayout);
        // Gives the heart view the image it floats up when a like is animated.
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        officialCertification = findViewById(R.id.officialCertification);
        mHeadImgIv = findViewById(R.id.headImg);
        mUserNameTv = findViewById(R.id.userName);
        mOnlineNumTv = findViewById(R.id.onlineNum);
        liveStatusTV = findViewById(R.id.liveStatusTV);
        mOnlineLook = findViewById(R.id.onLineLook);
        liveStatusIV = findViewById(R.id.liveStatusIV);
        onlineNumLayout = findViewById(R.id.onlineNumLayout);
        mFocusBtn = findViewById(R.id.focus);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mAppBarLayout = findViewById(R.id.appBar);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        commentLayout = findViewById(R.id.commentLayout);
        createSupport = findViewById(R.id.createSupport);
        line = findViewById(R.id.line);
        tabLine1 = findViewById(R.id.tabLine1);
        tabLine2 = findViewById(R.id.tabLine2);

        mFocusBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        createSupport.setOnClickListener(this);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {

                } else if (state == State.COLLAPSED) {

                }
            }
        });
        close.setOnClickListener(view -> finish());
        // At this point thumbUrl is still null and pvShow is still "yes", so no cover loads and
        // the online-count visibility depends only on the status.
        this.setLiveStatus(liveStatus);
        // Colors are applied after every view is looked up, because setSkinColor touches most of
        // them.
        setSkinColor();
    }

    /**
     * Shows the selected tab in bold by replacing its title with a SpannableString that carries a
     * BOLD StyleSpan, and returns the previous tab to NORMAL. For example, a move from tab 0 to
     * tab 2 sets tab 0 to normal, sets tab 2 to bold and stores 2. Picking the tab that is already
     * current only applies bold again. The trimmed text becomes the new title, so any leading or
     * trailing spaces are lost.
     */
    private void updateTab(int position) {
        // The code treats the layout's first child as the strip that holds one child per tab, so a
        // child index is the same as a tab position.
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        if(preTabIndex != position){
            TextView preTabText = (TextView) tabStrip.getChildAt(preTabIndex).findViewById(R.id.tv_tab_title);
            if (preTabText != null) {
                String preText = preTabText.getText().toString().trim();
                SpannableString preSpannableString = new SpannableString(preText);
                preSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, preText.length() ,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                preTabText.setText(preSpannableString);

            }
        }
        // A tab view without a tv_tab_title child is skipped, but preTabIndex still moves to it.
        TextView tv = (TextView) tabStrip.getChildAt(position).findViewById(R.id.tv_tab_title);
        if (tv != null) {
            String text = tv.getText().toString().trim();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length() ,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);

        }
        preTabIndex = position;
    }

    @Override
    protected void initData() {
        // The answer comes back in getRoomDetailsSuccess, which builds the tabs and sets the
        // remaining room fields.
        mPresenter.getRoomDetails(roomId);
        // Starts the one-minute statistics loop right away, without waiting for the room details.
        loopData();
    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo) {
        // A null result leaves the screen with no tabs and no page-view log.
        if (liveRoomInfo == null) {
            return;
        }
        liveRoomName.setText(liveRoomInfo.getRoomName());
        // The complete room object is kept for sharing and statistics, and the fields it needs are
        // also copied out.
        this.shareConfig = liveRoomInfo.getShareConfig();
        this.liveRoomInfo = liveRoomInfo;
        String cuserType = liveRoomInfo.getCuserType();
        roomName = liveRoomInfo.getRoomName();
        companyId = liveRoomInfo.getCompanyId();
        liveStatus = liveRoomInfo.getLiveStatus();
        isOpen = liveRoomInfo.getIsOpen();
        startTime = liveRoomInfo.getStartTime();
        thumbUrl = liveRoomInfo.getListImg();
        LiveRoomInfo.ViewSetBean viewSet = liveRoomInfo.getViewSet();
        if (viewSet != null) {
            pvShow = viewSet.getPvShow();
        }
        // An empty or missing flag means the countdown is shown. Otherwise only "yes" shows it, so
        // "no" or any other text hides it.
        String showBackwardTime = liveRoomInfo.getShowBackwardTime();
        if(TextUtils.isEmpty(showBackwardTime)){
            mIsShowCountDownTime = true;
        }else{
            mIsShowCountDownTime = "yes".equals(showBackwardTime);
        }
        // The status is applied again, now with the server's status, isOpen, startTime, thumbnail
        // and pvShow values.
        this.setLiveStatus(liveStatus);
        // For an anchor room, the anchor's fans info and follow status are requested. The follow
        // button stays hidden until updateFocus shows it, and disabled until enableFocus runs. Any
        // other room shows the official badge and the creator's name instead.
        if ("anchor".equals(cuserType)) {
            isAnchorLive = true;
            mHeadImgIv.setVisibility(View.VISIBLE);
            mFocusBtn.setVisibility(View.GONE);
            cuserId = liveRoomInfo.getCuserId();
            mPresenter.getFansInfo(liveRoomInfo.getCuserId());
            mFocusBtn.setEnabled(false);
            mPresenter.queryColorfulFansAttentionStatus(liveRoomInfo.getCuserId());
        } else {
            isAnchorLive = false;
            officialCertification.setVisibility(View.VISIBLE);
            mHeadImgIv.setVisibility(View.GONE);
            mFocusBtn.setVisibility(View.GONE);
            mUserNameTv.setText(liveRoomInfo.getCuserName());
        }
        // The menu keys decide the pages and which bottom buttons appear. Some branches of it also
        // join the IM room.
        this.initViewPager(liveRoomInfo.getMenu(), liveRoomInfo.getMenuName());
        updateOnlineMembersCount(liveRoomInfo.getTotalVisits());
        // The listener is added only after initViewPager, because it indexes mFragments by page
        // position.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentSelectMenuPosition = position;
                updateTab(position);
                BaseFragment fragment = mFragments.get(position);
                if (fragment instanceof MessageFragment) {
                    // Collapsing the app bar gives the chat list more room the first time the chat
                    // page is opened.
                    if (firstExpanded) {
                        firstExpanded = false;
                        mAppBarLayout.setExpanded(false);
                    }
                    // willShow is the last value newMsgsCountListenr reported, so the new-message
                    // badge comes back when the user returns to the chat page.
                    newMsgCount.setVisibility(willShow ? View.VISIBLE : View.GONE);
                } else {
                    newMsgCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 做一次pv埋点
        pvUploadLog();
    }

    /**
     * The shown count is one more than the server total. For example, 99 visits is passed as 100
     * to NumFormatUtil.formatNum.
     */
    private void updateOnlineMembersCount(int totalVisits) {
        mOnlineNumTv.setText("" + NumFormatUtil.formatNum(totalVisits + 1));
    }

    /**
     * Builds a page and a title for each known menu key, in server order. "like", "reward" and
     * "hotSell" never become pages; they only turn on bottom buttons. A null or empty key list
     * joins the IM room directly and hides every optional button.
     */
    private void initViewPager(List<String> menusKeys, List<String> menusValues) {
        if (menusKeys != null && menusKeys.size() > 0) {
            Map<String, String> menuMap = new HashMap<>();
            // Titles come from the server only when both lists are the same size. Otherwise
            // menuMap stays empty and getTabName uses its built-in names.
            if (menusValues != null && menusKeys.size() == menusValues.size()) {
                for (int i = 0; i < menusKeys.size(); i++) {
                    menuMap.put(menusKeys.get(i), menusValues.get(i));
                }
            }
            mFragments = new ArrayList<>();
            mTitles = new ArrayList<>();
            for (int i = 0; i < menusKeys.size(); i++) {
                String menuKey = menusKeys.get(i);
                BaseFragment fragment = null;
                if (!"like".equals(menuKey) && !"reward".equals(menuKey) && !"hotSell".equals(menuKey)) {
                    fragment = getFragmentByMenu(menuKey, mTitles, menuMap);
                }
                if (fragment != null) {
                    mFragments.add(fragment);
                }
            }
            // joinRoom is called from this method only when there is no "comment" key, and
            // hasCommentMenu records that for onResume and showCommentDialog.
            if (!menusKeys.contains("comment")) {
                this.joinRoom();
                hasCommentMenu = false;
            } else {
                hasCommentMenu = true;
            }

            if (!menusKeys.contains("reward")) {
                gifts.setVisibility(View.GONE);
            } else {
                gifts.setVisibility(View.VISIBLE);
            }
            if (!menusKeys.contains("hotSell")) {
                hotGoods.setVisibility(View.GONE);
            } else {
                hotGoods.setVisibility(View.VISIBLE);
                // The dialog exists only for rooms with a hot-sell menu. onClick and the type-12
                // IM branch both depend on that.
                hotSaleDialog = HotSaleDialog.newInstance(companyId, roomId);
                Display display = this.getWindow().getWindowManager().getDefaultDisplay();
                int[] location = new int[2];
                infoLayout.getLocationInWindow(location);
                // The y position of infoLayout in the window is used as the top offset. landHeight
                // is the display height minus that offset; for example, 1920 − 72 = 1848.
                int statusBarHeight = location[1];
                Point displaysize = new Point();
                displaysize.x = display.getWidth();
                displaysize.y = display.getHeight();
                int landHeight = displaysize.y - statusBarHeight;
                hotSaleDialog.setLand(false, landHeight);
            }
            if (!menusKeys.contains("like")) {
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
            mAdapter = new PageAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(mAdapter);
            // The limit equals the page count, so every page is kept alive instead of being
            // rebuilt on a swipe.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            mTabLayout.setViewPager(mViewPager);
            // Makes the first title bold, because the tab listener does not fire for the starting
            // page.
            if (mFragments.size() > 0) {
                updateTab(0);
            }
        } else {
            this.joinRoom();
            hasCommentMenu = false;
            gifts.setVisibility(View.GONE);
            hotGoods.setVisibility(View.GONE);
            createSupport.setVisibility(View.GONE);
            mHeartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the four supported keys to pages, and adds a title only when a page was made. An
     * unknown key returns null and adds no title. The "imgText" page is built through ARouter from
     * a route path with the company and room ids in a Bundle.
     */
    private BaseFragment getFragmentByMenu(String key, List<String> titles, Map<String, String> menuMap) {
        BaseFragment fragment = null;
        if ("imgText".equals(key)) {
            Bundle bundle = new Bundle();
            bundle.putString("COMPANY_ID", companyId);
            bundle.putString("ROOM_ID", roomId);
            BaseFragment webFragment = (BaseFragment) ARouter.getInstance().build("/news/page/scenewebview/SceneWebViewFragment").with(bundle).navigation();
            fragment = webFragment;
        } else if ("liveNotice".equals(key)) {
            AnnouncementFragment announcementFragment = AnnouncementFragment.newInstance(companyId, roomId, false);
            fragment = announcementFragment;
        } else if ("comment".equals(key)) {
            MessageFragment messageFragment = MessageFragment.newInstance(companyId, roomId, roomName, true);
            // The lambda parameter hides the field, so the field is set through
            // PictureAndTextLiveActivity.this. A reply to the user's own comment is turned down
            // before the dialog opens.
            messageFragment.setCommentReplyListener(replayInfo -> {
                if (IService.getService(IUserData.class).getUserId().equals(replayInfo.doCommentId)) {
                    showToast("不能回复自己");
                    return;
                }
                PictureAndTextLiveActivity.this.replayInfo = replayInfo;
                showCommentDialog();
            });
            // The chat page reports unread counts through newMsgsCountListenr and writes them into
            // this badge view.
            messageFragment.setNewMsgsCountView(newMsgCount, newMsgsCountListenr);
            fragment = messageFragment;
        } else if ("review".equals(key)) {
            VideoReviewFragment videoReviewFragment = VideoReviewFragment.newInstance(companyId, roomId);
            fragment = videoReviewFragment;
        }
        // Only a type with a fragment gets a title, so titles and pages stay aligned.
        if (fragment != null) {
            titles.add(getTabName(key, menuMap));
        }
        return fragment;
    }

    /**
     * When the server gave titles, the title is always looked up in that map. The built-in names
     * apply only when the map is empty, and a key that is not recognised gets an empty string.
     */
    private String getTabName(String menuKey, Map<String, String> menuName) {
        if (menuName.size() > 0) {
            return menuName.get(menuKey).toString();
        } else {
            if ("imgText".equals(menuKey)) {
                return "现场";
            } else if ("liveNotice".equals(menuKey)) {
                return "公告";
            } else if ("comment".equals(menuKey)) {
                return "聊天";
            } else if ("review".equals(menuKey)) {
                return "精彩回顾";
            }
        }
        return "";
    }

    /**
     * Opens a fresh dialog wired to onTextSendListener. When a reply target is set, the hint shows
     * that commenter's name. Rooms without a comment menu get a toast instead.
     */
    private void showCommentDialog() {
        if (hasCommentMenu) {
            commentDialog = new CommentDialog(PictureAndTextLiveActivity.this, R.style.dialog_center);
            commentDialog.setmOnTextSendListener(onTextSendListener);
            if (replayInfo != null) {
                commentDialog.setHint(String.format("回复: %s", replayInfo.doCommentName));
            }
            commentDialog.show();
        } else {
            showToast("当前直播不可评论～");
        }
    }


    /**
     * Maps the status strings "live", "pause", "wait", "back", "end" and "cancel" to an icon, a
     * status-view mode and a label. The pvShow and isOpen checks after the branches have the final
     * say on visibility. For example, "end" with pvShow "no" ends with the count row hidden, even
     * though its branch first made it visible.
     */
    private void setLiveStatus(String liveStatus) {
        String statusInfo = "";
        // The offline layout is hidden again on every call, so a later "live" status clears an
        // earlier "cancel".
        offLineLayout.setVisibility(View.GONE);
        if ("live".equals(liveStatus) || "pause".equals(liveStatus)) {
            // "live" and "pause" share the same looping Lottie animation from the "live.json"
            // asset. Only the status view tells the two apart.
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_living_icon, R.drawable.live_status_living_icon_light);
            liveStatusIV.setAnimation("live.json");
            liveStatusIV.setRepeatCount(LottieDrawable.INFINITE);
            liveStatusIV.playAnimation();
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            if ("live".equals(liveStatus)) {
                liveStatusView.startLive();
            } else if ("pause".equals(liveStatus)) {
                liveStatusView.pauseLive();
            }
            statusInfo = "直播中";
        } else if ("wait".equals(liveStatus)) {
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_announcement_icon, R.drawable.live_status_announcement_icon_light);
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
            // The offset is the start time minus now, in milliseconds. For example, a start at
            // 10:30 viewed at 10:00 gives 1,800,000 ms, and a start already past gives a negative
            // value. On a ParseException the trace is printed and no countdown starts.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                long liveStartTime = df.parse(startTime).getTime();
                long currentTime = new Date().getTime();
                long offset = liveStartTime - currentTime;
                liveStatusView.countDownLive(offset, mIsShowCountDownTime, new CountDownView.FinishListener() {
                    @Override
                    public void onFinish() {
                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
            statusInfo = "预告";
        } else if ("back".equals(liveStatus)) {
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_preview_icon, R.drawable.live_status_preview_icon_light);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            liveStatusView.startLive();
            statusInfo = "回看";
        } else if ("end".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            liveStatusView.endLive();
            statusInfo = "已结束";
        } else if ("cancel".equals(liveStatus)) {
            // A cancelled room leaves the status label empty, because statusInfo keeps its initial
            // value.
            offLineLayout.setVisibility(View.VISIBLE);
        }

        // The count row is shown only when pvShow is not "no" and the room is not waiting to
        // start.
        if (!"no".equals(pvShow) && !"wait".equals(liveStatus)) {
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
        }
        // A closed room shows the offline layout on top of whatever status was set.
        if ("no".equals(isOpen)) {
            offLineLayout.setVisibility(View.VISIBLE);
        }
        liveStatusTV.setText(statusInfo);
        if (!TextUtils.isEmpty(thumbUrl)) {
            //直播中不显示时间
            if ("live".equals(liveStatus)) {
                ImageBinder.loadCoverImage(liveThumbIV, thumbUrl, R.drawable.base_oblong_default_img,false);
            } else {
                ImageBinder.loadCoverImage(liveThumbIV, thumbUrl, R.drawable.base_oblong_default_img,mIsShowCountDownTime);
            }
        }
    }

    /**
     * Shows the anchor's name and head image, asking ImageSizeUtils for a 320 size of the
     * thumbnail.
     */
    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
        mUserNameTv.setText(fansInfo.getName());
        ImageBinder.bind(mHeadImgIv, ImageSizeUtils.getLoadedImageSize(fansInfo.getThumbnail(), 320),R.drawable.base_head_default_icon);
    }

    //跟新主播关注状态UI
    @Override
    public void updateFocus(boolean status, boolean mTwinkleType) {
        if (status) {
            mFocusBtn.setSelected(true);
            focused = true;
            mFocusBtn.setVisibility(View.GONE);
        } else {
            focused = false;
            mFocusBtn.setSelected(false);
            mFocusBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void enableFocus() {
        // Turns the follow button back on after getRoomDetailsSuccess turned it off for anchor
        // rooms.
        mFocusBtn.setEnabled(true);
    }

    @Override
    public void createSupportSuccess() {
        // One heart is animated for the like request that succeeded.
        mHeartLayout.addFavor();
    }

    @Override
    public void getSupportNumSuccess(Integer supportNum) {
        this.roomLikeNum = supportNum;
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info) {
        // A null result from a statistics poll leaves the current count unchanged.
        if (info != null) {
            updateOnlineMembersCount(info.getTotalVisits());
        }
    }

    /**
     * Each message is converted to a ChatMsg, and every view change is posted through
     * HandlerUtils.post. Type 9 sets pause, types 10 and 11 set live, type 19 sets end and type 20
     * sets cancel. Type 12 announces hot goods.
     */
    @Override
    public void onMessageReceived(Msg msg) {
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        HandlerUtils.post(() -> {
            if (chatMsg.type == 9) {
                setLiveStatus("pause");
            } else if (chatMsg.type == 10) {
                setLiveStatus("live");
            } else if (chatMsg.type == 11) {
                setLiveStatus("live");
            } else if (chatMsg.type == 19) {
                setLiveStatus("end");
            } else if (chatMsg.type == 12) {
                // Type 12 is ignored in rooms without a hot-sell menu. If the hot-sale list is
                // open it is refreshed; otherwise the goods button is made visible and a popup is
                // shown above it.
                if (hotSaleDialog == null) {
                    return;
                }
                HandlerUtils.post(() -> {
                    if (hotSaleDialog != null && hotSaleDialog.isVisible()) {
                        hotSaleDialog.refreshList();
                    } else {
                        hotGoods.setVisibility(View.VISIBLE);
                        receivedHotGood(chatMsg);
                    }
                });
            } else if (chatMsg.type == 20) {
                setLiveStatus("cancel");
            } else if (chatMsg.type == 9) {
                setLiveStatus("pause");
            } else if (chatMsg.type == 11) {
                setLiveStatus("live");
            }
        });

    }
    /**
     * Requests statistics, clears any queued message so only one timer is pending, and schedules
     * the next run 60,000 ms later. mHandler then calls this method again, which repeats the cycle
     * until onDestroy clears the handler.
     */
    private void loopData() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        mPresenter.getStatsInfo(params);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    /**
     * Any message that arrives, whatever its what value, starts the next poll.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loopData();
        }
    };

    /**
     * Math.random() × 5 + 1 lies in [1, 6), so the cast gives 1 to 5 hearts. The next run comes (5
     * − n) seconds later: 5 hearts means no delay and 1 heart means 4000 ms.
     */
    private Runnable supportRunnable = new Runnable() {
        @Override
        public void run() {
            int randNumber = (int) (Math.random() * 5 + 1);//生成1~5随机数
            for (int i = 0; i < randNumber; i++) {
                mHeartLayout.addFavor();
            }
            HandlerUtils.postDelay(supportRunnable, (5 - randNumber) * 1000);//根据随机数动态变动添加点赞时间间隔
        }
    };
    /**
     * Closes the current hot-goods popup and clears the reference, so receivedHotGood starts from
     * nothing.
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
    private HotGoodPopupwindow popupwindow;
    private HotSaleDialog hotSaleDialog;
    /**
     * Replaces any open popup and cancels its pending dismiss, so only one popup and one timer
     * exist at a time. The new popup is placed above the goods button, offset by the three sizes
     * setGoodInfo returns plus 30 dp across and 6 dp of vertical gap. The 10-second dismiss is
     * scheduled even on API levels below KitKat, where the popup is never shown.
     */
    private void receivedHotGood(ChatMsg msg) {
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }
        HandlerUtils.clearRunnable(popupDismiss);
        popupwindow = new HotGoodPopupwindow(this);
        int[] size = popupwindow.setGoodInfo(msg);
        int[] location = new int[2];
        hotGoods.getLocationInWindow(location);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupwindow.showAtLocation(hotGoods, Gravity.NO_GRAVITY,
                    location[0]+hotGoods.getWidth()/2-size[0]+DPUtils.dp2px(this, 30) + size[2]/2,
                    location[1] - size[1] - DPUtils.dp2px(this,6));
        }
        HandlerUtils.postDelay(popupDismiss, 10 * 1000);
    }

    /**
     * Sends the current user id, nickname and token, so joining again after a login change updates
     * who is in the room.
     */
    private void joinRoom() {
        YSIMPushManager.getInstance().joinLiveRoom(this, OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId,
                IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(),
                IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    /**
     * Acts only when the login state changed since the last check. The IM room is joined again
     * only if this activity does the joining (no comment menu) and companyId shows the details
     * have loaded. Anchor rooms also query the follow status again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(hasLogin != IService.getService(IUserData.class).isLogined()){
            if (!hasCommentMenu && !TextUtils.isEmpty(companyId)) {
                this.joinRoom();
            }
            if (isAnchorLive && !TextUtils.isEmpty(cuserId)) {
                mPresenter.queryColorfulFansAttentionStatus(cuserId);
            }
        }
        // The baseline is updated on every resume, so a single change triggers only one rejoin.
        hasLogin = IService.getService(IUserData.class).isLogined();
    }

    /**
     * Stops the polling loop and any pending heart or popup runnable, so no callbacks run against
     * the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        HandlerUtils.clearRunnable(supportRunnable);
        HandlerUtils.clearRunnable(popupDismiss);
    }

    /**
     * A publish status of "no" means the comment is waiting for review. The reply target is
     * cleared either way, so the next comment is not a reply.
     */
    @Override
    public void createCommentSuccess(AddCommentInfo model) {
        if ("no".equals(model.getPublishStatus())) {
            showToast("评论审核中，稍后可见");
        } else {
            showToast("评论成功");
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        replayInfo = null;
    }

    /**
     * A failed token check logs the user out and opens the login screen, which sets up the rejoin
     * logic in onResume on return.
     */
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

    /**
     * The dialog is closed before the toast, so the user cannot keep typing.
     */
    @Override
    public void fansBeForbiddened() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }


    /**
     * Follow and unfollow need a login; otherwise the login screen opens. The goods button can be
     * tapped only when hotSaleDialog exists, since it is visible only for hot-sell rooms or after
     * a type-12 message in such a room.
     */
    @Override
    public void onClick(View v) {
        if(v == mFocusBtn){
            if (IService.getService(IUserData.class).isLogined()) {
                if (focused) {
                    mPresenter.cancelFollow(cuserId);
                } else {
                    mPresenter.createFollow(cuserId);
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
        else if (v == commentLayout) {
            showCommentDialog();
        }
        else if (v == createSupport) {
            if(hasSupport == false){
                hasSupport = true;
                Map<String, String> params = new HashMap<>();
                params.put("roomId", roomId);
                mPresenter.createSupport(params);
            }
            else{
                mHeartLayout.addFavor();
            }

        }
        else if (v == hotGoods) {
            hotSaleDialog.show(getSupportFragmentManager(), "hotsale");
        } else if (v == share){
            doShare();
        }
    }

    @Override
    public void showToast(String toast) {
        LiveToastUtil.showToast(PictureAndTextLiveActivity.this, toast);
    }

    /**
     * A logged-in user's non-blank text is sent as a JSON comment with sid set to the room id,
     * type 1 and identity "fans". Blank text is dropped with no feedback. When replayInfo is set,
     * the parent comment id and the replied-to user's fields are added, which turns the comment
     * into a reply.
     */
    private CommentDialog.OnTextSendListener onTextSendListener = new CommentDialog.OnTextSendListener() {
        @Override
        public void onTextSend(String content) {
            Log.e("1111", "------" + content);
            if (IService.getService(IUserData.class).isLogined()) {
                if (!TextUtils.isEmpty(content.trim())) {
                    JSONObject createCommentParams = new JSONObject();
                    createCommentParams.put("sid", roomId);
                    createCommentParams.put("type", 1);
                    createCommentParams.put("identity", "fans");
                    createCommentParams.put("content", content);
                    createCommentParams.put("doCommentId", IService.getService(IUserData.class).getUserId());
                    createCommentParams.put("doCommentName", IService.getService(IUserData.class).getNickName());
                    createCommentParams.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                    if (replayInfo != null) {
                        createCommentParams.put("pid", replayInfo.commentId);
                        createCommentParams.put("beCommentedId", replayInfo.doCommentId);
                        createCommentParams.put("beCommentedName", replayInfo.doCommentName);
                        createCommentParams.put("beCommentedIdentity", replayInfo.identity);
                    }
                    commentPresenter.createComment(createCommentParams.toString());
                }
            } else {
                Router.launchLoginActivity(PictureAndTextLiveActivity.this);
            }
        }

        // Closing the dialog drops the reply target, so the next dialog opens as a new top-level
        // comment.
        @Override
        public void dismiss(String content) {
            replayInfo = null;
        }
    };

    /**
     * Stores the show flag for onPageSelected and always updates the text. The badge becomes
     * visible only when the flag is true and the current page is the chat page.
     */
    private NewMsgsCountListenr newMsgsCountListenr = new NewMsgsCountListenr() {
        @Override
        public void onNewMsgsCountShow(boolean shouldShow, String count) {
            willShow = shouldShow;
            BaseFragment fragment = mFragments.get(currentSelectMenuPosition);
            newMsgCount.setText(count);
            if (shouldShow && fragment instanceof MessageFragment) {
                newMsgCount.setVisibility(View.VISIBLE);
            } else {
                newMsgCount.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Before the details load, an empty record is returned. Otherwise the room's company id is
     * used, or OnAirConsts.COMPANY_ID when it is empty.
     */
    private StatisticsInfo getInfo() {
        if (liveRoomInfo == null) {
            return new StatisticsInfo();
        }

        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = roomId;
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = !TextUtils.isEmpty(liveRoomInfo.getCompanyId()) ? liveRoomInfo.getCompanyId() : OnAirConsts.COMPANY_ID;
        statisticsInfo.docType = StatisticsInfo.getDocType(-1);
        statisticsInfo.title = roomName;
        statisticsInfo.type = "videoLive";
        statisticsInfo.pageId = "liveDetails";
        statisticsInfo.docUserId = liveRoomInfo.getCuserId();
        statisticsInfo.userName = liveRoomInfo.getCuserName();
        statisticsInfo.watchSource = "0";
        return statisticsInfo;
    }

    /**
     * Logs a share with the channel of the picked platform. It is called when sharing starts, not
     * when it succeeds.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog() {
        StatisticsInfo statisticsInfo = getInfo();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    /**
     * Does nothing until the details have loaded. Each share field uses the config value if it is
     * non-empty, otherwise the room's list image or name.
     */
    private void doShare() {
        if(liveRoomInfo == null){
            return;
        }
        if(shareConfig == null){
            shareConfig = new LiveRoomInfo.ShareConfigBean();
            shareConfig.setTitle(roomName);
            shareConfig.setDesc(roomName);
            shareConfig.setThumbnail(liveRoomInfo.getListImg());
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = !TextUtils.isEmpty(shareConfig.getThumbnail()) ? shareConfig.getThumbnail() : liveRoomInfo.getListImg();
        shareInfo.title = !TextUtils.isEmpty(shareConfig.getTitle()) ? shareConfig.getTitle() : liveRoomInfo.getRoomName();
        shareInfo.description = !TextUtils.isEmpty(shareConfig.getDesc()) ? shareConfig.getDesc() : liveRoomInfo.getRoomName();
        String webUrl = Api.getH5LiveUrl(companyId);
        // The room id is added right after the H5 base URL, followed by fixed query parameters.
        // The same string is shared and copied to the clipboard.
        String currentUrl = shareInfo.pathUrl = webUrl + roomId + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=liveRoom";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError() {
            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // The application context from RippleApi is used for the clipboard instead of the
                // activity.
                CopyUtils.copy(RippleApi.getInstance().getContext(), currentUrl);
                ToastUtils.show("复制成功");
            }
        });

        IService.getService(IShare.class).share(this, shareInfo );
    }

    /**
     * For each SkinUtils call, the first resource is used for the black skin and the second
     * otherwise, which matches the isBlack branch below that colors the tab layout.
     */
    private void setSkinColor(){
        SkinUtils.setViewColor(coordinatorLayout, R.color.color_ff2d2931, R.color.white);
        SkinUtils.setImageRes(mFocusBtn, R.drawable.live_add_focus_icon, R.drawable.live_add_focus_icon_light);
        SkinUtils.setTextColor(mUserNameTv, R.color.white, R.color.color_2D2931);
        SkinUtils.setTextColor(liveStatusTV, R.color.color_EDEDED, R.color.color_b32D2931);
        SkinUtils.setViewColor(line, R.color.color_474747, R.color.color_F5F5F5);
        SkinUtils.setTextColor(mOnlineNumTv, R.color.color_61F2F7, R.color.color_F23636);
        SkinUtils.setTextColor(mOnlineLook, R.color.color_EDEDED, R.color.color_b32D2931);
        SkinUtils.setViewColor(tabLine1, R.color.color_474747, R.color.color_F8F8F8);
        SkinUtils.setViewColor(tabLine2, R.color.color_474747, R.color.color_F8F8F8);
        if(SkinUtils.isBlack()){
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.color_61F2F7));
            mTabLayout.setTextSelectColor(getResources().getColor(R.color.color_61F2F7));
            mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_ADADAD));
        }
        else{
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.color_F23636));
            mTabLayout.setTextSelectColor(getResources().getColor(R.color.color_F23636));
            mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_802d2931));
        }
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
        // The default heart follows the same skin choice as the like button icon above.
        mHeartLayout.setDefaultFavor(SkinUtils.isBlack() ? R.drawable.live_roomdetail_like_icon : R.drawable.live_roomdetail_like_icon_light);
    }

    @Override
    public void getRoomInfoSuccess(LiveRoomInfo liveRoomInfo) {
        // 不做任何事情
    }

    @Override
    public void onJoinLiveRoom(int code, String msg) {
        // 不做任何事情
    }
}
