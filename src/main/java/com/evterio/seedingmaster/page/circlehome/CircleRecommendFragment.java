/*
 * Shows a circle home tab: a horizontal strip of recommended circles above a paged,
 * pull-to-refresh feed of posts, with likes, sharing, reporting and inline video. initData and
 * requestData ask the presenter for the circle list (first page only) and for a page of posts
 * sorted newest first, and the presenter answers through queryCircleSuccess, queryDynamicsSuccess
 * and showError. An item click stores its position in ViewCountApi and DynamicDeleteUtils, and
 * onResume reads those back after the detail screen closes to patch like or comment counts or to
 * remove a deleted post. currentPosition links a tapped row to the later like callback, and a
 * RefreshEvent reloads page one after a short delay.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleRecommendFragment extends BaseFragment<CircleRecommendPresenterImpl> implements CircleRecommendConstant.CircleHomeView {
    /**
     * Horizontal strip of circles filled by queryCircleSuccess and hidden when that list is null
     * or empty.
     */
    private RecyclerView rvRecomend;
    private CircleRecommendAdapter adapter;

    /**
     * Kept as a field so the scroll listener and onPageShow can read the first and last visible
     * positions; both cast it only after an instanceof check.
     */
    protected RecyclerView.LayoutManager linearLayoutManager;

    /**
     * Backing list handed to dynamicsAdapter, so item positions index straight into it; adapter
     * notifications add the header count on top of these indexes.
     */
    private List<DynamicInfo> showModels;
    private MasterDynamicsAdapter dynamicsAdapter;

    /**
     * Page size used to detect the last page: a page with fewer items than this ends paging. It
     * matches the 10 sent in each request.
     */
    private int pageNum = 10;

    /**
     * Player last started by autoPlayVideo(RecyclerView); autoPlayVideo() restarts this same
     * player.
     */
    private VideoPlayerStandard videoPalyer;
    /**
     * Count of visible feed rows, refreshed on every scroll and when the page is shown;
     * autoPlayVideo(RecyclerView) uses it as the bound of its child scan.
     */
    private int visibleCount;
    //点赞动画
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;

    // 点赞、取消点赞 点赞index  & 跳转到详情的点赞数据更新
    private int currentPosition = -1;

    /**
     * 是否隐藏或者显示
     */
    private boolean pageShow = false;
    @Override
    protected CircleRecommendPresenterImpl createPresenter() {
        return new CircleRecommendPresenterImpl();
    }

    @Override
    protected void initData() {
        // Shows the loading layout as the empty view, placed in mRecyclerView's parent, until the
        // first page arrives. Resetting pageNo to 1 makes requestData fetch the circle strip as
        // well.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        // The circle list is fetched only with the first page, so load-more requests do not reload
        // the strip. An empty keyValue on circleName asks for the first 10 circles unfiltered.
        if (pageNo == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("currentPage", "1");
            map.put("pageNum", "10");
            map.put("keyWord", "circleName");
            map.put("keyValue", "");
            mPresenter.listAllOrSearchCircle(map);
        }

        // Post query: released posts with articleType 0, sorted by pushtime descending (-1). For
        // example, pageNo 3 sends currentPage 3 and pageNum 10. pageNo is also passed to the
        // presenter next to the JSON string.
        JSONObject conditionParam = new JSONObject();
        JSONObject sort = new JSONObject();
        sort.put("pushtime", -1);

        JSONObject params = new JSONObject();
        params.put("currentPage", pageNo);
        params.put("pageNum", 10);

        JSONObject par = new JSONObject();
        par.put("isRelease", "yes");
        par.put("articleType", 0);

        params.put("conditionParam", par);
        params.put("sort", sort);
        mPresenter.getDynamicsByCompanyGroup(pageNo, params.toString());

    }

    @Override
    protected void initViews(View rootView) {
        // Registration lets onRefresh receive RefreshEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rvRecomend = rootView.findViewById(R.id.rv_recomend_masters);
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);
        lottieView = rootView.findViewById(R.id.lottieView);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // When the gray flag is set in SpManager, only the circle strip is greyed; the feed keeps
        // its colors.
        if (SpManager.getInstance().get("APP_PUT_GRAY_KEY", false)) {
            ViewUtils.setViewGray(rvRecomend);
        }
        showModels = new ArrayList<>();
        // The adapter is built over showModels itself, so queryDynamicsSuccess can append to
        // showModels and just notify, with no need to hand the adapter a new list.
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_circle_note_item_layout, showModels, true);
        // When the adapter reports a play, a page-view log is sent for the post at that position.
        dynamicsAdapter.setPlayCountListener(new MasterDynamicsAdapter.UpLoadPlayCountListener() {
            @Override
            public void upClick(int position) {
                DynamicInfo dynamicInfo = showModels.get(position);
                pvUploadLog(dynamicInfo);
            }
        });
        mRecyclerView.setAdapter(dynamicsAdapter);
        // Before opening the detail screen, the position is stored in ViewCountApi and
        // DynamicDeleteUtils, and the page is set to 1. onResume checks that page value to know
        // the returning data belongs to this list.
        dynamicsAdapter.setOnItemClickListener((adapter, view, position) -> {

            ViewCountApi.getInstance().setItemPosition(position);
            DynamicDeleteUtils.getInstance().setPosition(position);
            DynamicDeleteUtils.getInstance().setPage(1);
            DynamicInfo dynamicInfo = showModels.get(position);

            if (dynamicInfo != null) {
                // circleId 可能带有 [" "] 包裹，去掉后再使用
                String circleId = dynamicInfo.getCircleId();
                // For example, ["c1"] becomes c1; a plain id is left unchanged because neither
                // pattern is found.
                if (!TextUtils.isEmpty(circleId)) {
                    circleId = circleId.replace("[\"", "");
                    circleId = circleId.replace("\"]", "");
                }
                DynamicDetailActivity.launch(view.getContext(), dynamicInfo.getDocid(), circleId, dynamicInfo.getUserid());
            }
        });

        // Adds only an 8dp gap under each row; the left, right and top offsets are forced to 0.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DPUtils.dp2px(8);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) linearLayoutManager;
                    int firstVisibleItem = linearLayoutManager1.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearLayoutManager1.findLastVisibleItemPosition();
                    // The number of rows shown. For example, first 2 and last 5 gives 4, and
                    // autoPlayVideo scans child indexes 0 to visibleCount - 1.
                    visibleCount = lastVisibleItem - firstVisibleItem + 1;
                }
            }
        });
        /**
         * RecyclerView 条目 从父View移除的监听
         */
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, its player's default URL is read from the first
                // data-source map. If that URL contains the source JZMediaManager is playing, all
                // videos are released so playback does not continue off screen. Rows without a
                // player yield null and are skipped.
                VideoPlayerStandard player = view.findViewById(R.id.jz_video);
                Object[] dataSourceObjects = player != null ? player.dataSourceObjects : null;
                LinkedHashMap mediaMap = dataSourceObjects != null ? (LinkedHashMap) dataSourceObjects[0] : null;
                String url = mediaMap != null ? (String) mediaMap.get("URL_KEY_DEFAULT") : "";
                String cCurrentDataSource = (String) JZMediaManager.getCurrentDataSource();
                // An empty current source is swapped for a non-empty string because
                // url.contains("") is true for any URL, which would release playback for every
                // detached row.
                if (TextUtils.isEmpty(cCurrentDataSource)) {
                    cCurrentDataSource = "111";
                }
                if ((player != null && !TextUtils.isEmpty(url) && url.contains(cCurrentDataSource))) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });

        // currentPosition is set before any branch runs, so like callbacks that arrive later
        // update this row.
        dynamicsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            currentPosition = position;
            DynamicInfo dynamicInfo = showModels.get(position);
            int id = view.getId();
            if (id == R.id.likeLayout) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    // Likes are throttled through a time stored in SpManager: if the last accepted
                    // tap was at 10,000 ms and this one is at 10,600 ms, the 600 ms gap is under
                    // 1000, so no request is sent. The stored time is updated only when a tap is
                    // accepted.
                    long lastClickTime = SpManager.getInstance().get("single_click_time", (long) 0);
                    if (System.currentTimeMillis() - lastClickTime >= 1000) {
                        SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                        switchLike(dynamicInfo);
                    }
                }
            } else if (id == R.id.shareLayout) {
                // Both branches open the same share panel; the share button sets showTop, and the
                // more button sets showBottom instead.
                doShare(dynamicInfo, true);
            } else if (id == R.id.item_note_more) {
                doShare(dynamicInfo, false);
            } else if (id == R.id.videoLayout) {
                // The loop picks the first video entry with a non-empty URL. The player inside the
                // clicked view is then started and a page view is logged.
                List<DynamicInfo.VideosBean> videosBeans = dynamicInfo.getVideos();
                VideoPlayerStandard jzVideo = view.findViewById(R.id.jz_video);
                String movieUrl = "";
                if (videosBeans != null && videosBeans.size() > 0) {
                    for (DynamicInfo.VideosBean videosBean : videosBeans) {
                        if (!TextUtils.isEmpty(videosBean.getVurl())) {
                            movieUrl = videosBean.getVurl();
                            break;
                        }
                    }
                }
                jzVideo.startVideo();
                pvUploadLog(dynamicInfo);
            } else if (id == R.id.thumbnail) {
                // The author's user id is passed as both the media-number id and the fans id.
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", dynamicInfo.getUserid());
                bundle.putString("FANS_ID", dynamicInfo.getUserid());
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            } else if (id == R.id.item_master_type) {
                // Opens the circle detail screen with the post's circle name, circle id and
                // company id as returned by the model.
                CircleDetailsDynamicsActivity.launch(getActivity(), dynamicInfo.getCircleName(), dynamicInfo.getCircleId(), dynamicInfo.getCompanyid());
            }
        });
        // Only onAnimationEnd acts: it hides the overlay that showLikeAnim made visible.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Sets up the circle strip after the feed is configured.
        setAdapter();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        pageShow = true;
        if (linearLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManagerTmp = (LinearLayoutManager) linearLayoutManager;
            int first = linearLayoutManagerTmp.findFirstVisibleItemPosition();
            int last = linearLayoutManagerTmp.findLastVisibleItemPosition();
            visibleCount = last - first + 1;
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        pageShow = true;
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 自动播放视频
     */
    private void autoPlayVideo() {
        if (videoPalyer == null) {
            return;
        }
        JZVideoPlayer.releaseAllVideos();
        videoPalyer.startButton.performClick();
    }

    /**
     * Runs only on Wi-Fi. It walks child indexes 0 to visibleCount - 1 of the attached views (not
     * adapter positions) and acts on the first player that is fully on screen. It sets that
     * player's volume rule on prepare and starts it only if it is idle or in error.
     */
    private void autoPlayVideo(RecyclerView view) {
        if (view == null) {
            return;
        }
        if (!NetUtils.isWifi()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        for (int i = 0; i < visibleCount; i++) {
            if (layoutManager != null && layoutManager.getChildAt(i) != null) {
                View childView = layoutManager.getChildAt(i);
                if (childView != null && childView.findViewById(R.id.jz_video) != null) {
                    VideoPlayerStandard tmpJzVideoPlayerStandard = (VideoPlayerStandard) layoutManager.getChildAt(i).findViewById(R.id.jz_video);
                    ImageView iconView = (ImageView) layoutManager.getChildAt(i).findViewById(R.id.iv_playicon);
                    if (tmpJzVideoPlayerStandard != null) {
                        Rect rect = new Rect();
                        tmpJzVideoPlayerStandard.getLocalVisibleRect(rect);
                        int videoHeight = tmpJzVideoPlayerStandard.getHeight();
                        // Full visibility means the local visible rect spans the whole height. For
                        // example, a 200px player with top 0 and bottom 200 qualifies, while top
                        // 40 means it is partly clipped and is skipped.
                        if (rect.top == 0 && rect.bottom == videoHeight) {
                            //可视视频为100%才播放
                            tmpJzVideoPlayerStandard.setPrepareListener(new VideoPlayerStandard.PrepareListener() {
                                @Override
                                public void onPrepared() {
                                    // A stored previous volume of -1 starts playback muted (0, 0);
                                    // any other value starts it at full volume (1, 1).
                                    if (RippleApi.getInstance().getPreVolume() == -1) {
                                        JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
                                    } else {
                                        JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
                                    }
                                }
                            });
                            // A player that is already preparing or playing is left alone, but the
                            // return below still ends the scan at this first fully visible player.
                            if (tmpJzVideoPlayerStandard.currentState == VideoPlayerStandard.CURRENT_STATE_NORMAL || tmpJzVideoPlayerStandard.currentState == VideoPlayerStandard.CURRENT_STATE_ERROR) {
                                videoPalyer = tmpJzVideoPlayerStandard;
                                JZVideoPlayer.releaseAllVideos();
                                iconView.setVisibility(View.GONE);
                                videoPalyer.startButton.performClick();
                            }
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * The strip scrolls horizontally. Its click callback opens the search or mine list titled 全部圈子
     * when isAllCircle is set, and otherwise opens that circle's detail screen.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecomend.setLayoutManager(layoutManager);
        adapter = new CircleRecommendAdapter(getActivity());
        rvRecomend.setAdapter(adapter);
        adapter.setClickMasterItem((data, isAllCircle) -> {
            if (isAllCircle) {
                SearchOrMineCircleActivity.launch(getActivity(), "全部圈子");
            } else {
                CircleDetailsDynamicsActivity.launch(getActivity(), data.getCircleName(), data.get_id(), data.getCompanyId());
            }

        });
    }

    /**
     * 点赞
     */
    private void switchLike(DynamicInfo dynamicInfo) {
        if (dynamicInfo.isLiked()) {
            cancelLike(dynamicInfo);
        } else {
            addLike(dynamicInfo);
        }
    }

    /**
     * Sends the doc id, text, circle id as sid and the current support count. cancelLike sends the
     * same fields except sid.
     */
    private void addLike(DynamicInfo dynamicInfo) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support"; //类型为点赞数
        supportInfo.sid = dynamicInfo.getCircleId();
        supportInfo.countNum = dynamicInfo.getSupport();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike(DynamicInfo dynamicInfo) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = dynamicInfo.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * One callback serves both adding and cancelling likes. Every update targets currentPosition
     * as it is when the response arrives.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isLiked, int supportnum) {
            updateItemLikeStatus(isLiked, supportnum);
        }

        @Override
        public void addSupportSuccess(int supportnum) {
            // On a successful like, the row is updated, the animation plays, and both a page-view
            // log and a like log are sent.
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            if (dynamicInfo != null) {
                updateItemLikeStatus(true, supportnum);
                showLikeAnim();
                pvUploadLog(dynamicInfo);
                likeUploadLog(dynamicInfo);
            }
        }

        @Override
        public void cancelSupportSuccess(int supportnum) {
            updateItemLikeStatus(false, supportnum);
        }

        @Override
        public void failed(boolean isLiked) {

        }
    };


    /**
     * currentPosition is a showModels index, and -1 means no row is selected. The adapter position
     * adds the header count: index 2 with one header notifies position 3. The payload 1 asks for a
     * partial rebind.
     */
    private void updateItemLikeStatus(boolean isLiked, int supportnum) {

        if (currentPosition > -1) {
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setLiked(isLiked);
            dynamicInfo.setSupport(supportnum);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(), 1);
        }
    }

    /**
     * Same flow as updateItemLikeStatus, but only the comment count changes.
     */
    private void updateItemCommentNum(int commentNum) {

        if (currentPosition > -1) {
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCommentNum(commentNum);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(), 1);
        }
    }


    /**
     * Builds the H5 link from the detail base URL, the doc id and fixed query flags. It uses the
     * first image as the share image (empty if there is none) and the user's name, falling back to
     * the author, as the description. The share, action and report listeners are registered on
     * IShare before share is called.
     */
    private void doShare(final DynamicInfo dynamicInfo, boolean isShowTop) {
        String url = CommonApi.getDynamicDetailH5Url() + dynamicInfo
                .getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        String imageUrl = "";
        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        if (images != null && images.size() > 0) {
            imageUrl = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imageUrl;
        shareInfo.title = dynamicInfo.getSrcontent();
        if (dynamicInfo.getUser() == null) {
            shareInfo.description = dynamicInfo.getAuthor();
        } else {
            shareInfo.description = dynamicInfo.getUser().getName();
        }
        shareInfo.pathUrl = url;
        shareInfo.shareAction = true;
        shareInfo.reportShow = true;
        shareInfo.showTop = isShowTop;
        shareInfo.showBottom = !isShowTop;

        // Final copy captured by the copy action below.
        final String shareUrl = url;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // The share log with its channel and a page-view log are sent when sharing starts,
                // whether or not it later succeeds.
                shareUploadLog(dynamicInfo, platform);
                pvUploadLog(dynamicInfo);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                //分享成功
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String newsUrl = shareUrl;
                CopyUtils.copy(RippleApi.getInstance().getContext(), newsUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting requires a logged-in user; otherwise the login screen opens and no
                // dialog is shown.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                    return;
                }
                ReportDialog alertDialog = new ReportDialog(getActivity());
                alertDialog.setContentInfo(dynamicInfo.getCompanyid(), dynamicInfo.getDocid(), ReportInfo.REPORT_ACTIONS, dynamicInfo.getCircleId());
                alertDialog.show();
            }
        });
        // Called last so that all three listeners are in place before the panel appears.
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_circle_recommend_layout;
    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> circleList) {
        // A null or empty result hides the strip instead of showing an empty row.
        if (circleList == null || circleList.size() == 0) {
            rvRecomend.setVisibility(View.GONE);
        } else {
            rvRecomend.setVisibility(View.VISIBLE);
            adapter.setDataList(circleList);
        }
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfoArrayList) {
        // A full page keeps paging on; for example, 7 items against a page size of 10 marks the
        // last page. Page 1 clears old rows before new ones are appended.
        if (dynamicInfoArrayList != null && dynamicInfoArrayList.size() > 0) {
            if (dynamicInfoArrayList.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                showModels.clear();
            }
            showModels.addAll(dynamicInfoArrayList);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the no-data view; an empty later page
            // only finishes loading.
            if (pageNo == 1) {
                showFinish(false);
                //show No data
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);

            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showError(String retMessage) {
        if (pageNo == 1) {
            if (NetUtils.isNetworkAvailable()) {
                dynamicsAdapter.setEmptyView(errorView);
            } else {
                dynamicsAdapter.setEmptyView(notDataView);
            }
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    protected void showLikeAnim() {
        // The overlay stays visible until the animator listener hides it at the end of the
        // animation.
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean refelsh = ViewCountApi.getInstance().isRefreshItem();
        if (1 == DynamicDeleteUtils.getInstance().getPage()) {
            if (ViewCountApi.getInstance().getItemPosition() > -1) {
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                if (refelsh) {
                    updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
                }
                if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
                    updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
                }
                ViewCountApi.getInstance().reset();
                if (!DynamicDeleteUtils.getInstance().isDelete()) {
                    DynamicDeleteUtils.getInstance().reset();
                }
            }

        }
        // A pending delete removes the stored row from showModels and notifies the adapter at that
        // index plus the header count, then clears the delete state.
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        if (1 == DynamicDeleteUtils.getInstance().getPage() && isDelete) {
            if (DynamicDeleteUtils.getInstance().getPosition() > -1) {
                showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
                dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition() + dynamicsAdapter.getHeaderLayoutCount());
                DynamicDeleteUtils.getInstance().reset();
            }
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent != null && refreshEvent.refresh == 0) {
            if (mRecyclerView != null) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Builds the shared statistics record. The doc id and company id each prefer one getter and
     * fall back to the other spelling when the first is empty; the page id and type are fixed for
     * this list.
     */
    private StatisticsInfo getInfo(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        if (TextUtils.isEmpty(dynamicInfo.getDocid())) {
            statisticsInfo.docId = dynamicInfo.getDocId();
        } else {
            statisticsInfo.docId = dynamicInfo.getDocid();
        }
        if (TextUtils.isEmpty(dynamicInfo.getCompanyid())) {
            statisticsInfo.docCompanyId = dynamicInfo.getCompanyId();
        } else {
            statisticsInfo.docCompanyId = dynamicInfo.getCompanyid();
        }
        statisticsInfo.source = dynamicInfo.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docType = StatisticsInfo.getDocType(dynamicInfo.getArticleType());
        statisticsInfo.title = dynamicInfo.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "circleShowList";
        statisticsInfo.docUserId = dynamicInfo.getUserid();
        statisticsInfo.userName = dynamicInfo.getAuthor();
        return statisticsInfo;
    }

    /**
     * Adds the share channel to the common record before sending it.
     */
    private void shareUploadLog(DynamicInfo dynamicInfo, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(dynamicInfo));
    }

    private void likeUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(dynamicInfo));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
