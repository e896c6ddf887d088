/*
 * Shows a circle's published dynamics as a paged list, with likes, sharing, reporting, fullscreen
 * video and joining or leaving the circle. A first-page request runs a fixed chain of presenter
 * calls: circle details, then speak status, then the member list, and only then the first page of
 * dynamics. Later pages skip the chain and fetch dynamics directly. Item actions record the tapped
 * row in currentPosition so that asynchronous like callbacks know which row to patch. onResume
 * writes back like, comment and delete results that the detail page leaves in the ViewCountApi and
 * DynamicDeleteUtils singletons.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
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
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：话题详情动态片段
 */
public class CircleDynamicsFragment extends BaseFragment<CircleDynamicsPresenterImpl>
        implements CircleDynamicsConstant.CircleDynamicView {

    /**
     * Read from the "CIRCLE_ID" argument in initData, or empty when there are no arguments, and
     * sent with every circle request.
     */
    private String circleId;

    private MasterDynamicsAdapter dynamicsAdapter;
    /**
     * The same list instance is handed to the adapter, so changing it and then calling a notify
     * method updates the rows; row positions index into it.
     */
    private List<DynamicInfo> showModels;
    /**
     * Page size compared with each batch to decide isNextPage; it must agree with the literal 10
     * sent in getDynamicsOfCircle.
     */
    private int pageNum = 10;      //加载数量
    /**
     * Host callback for the header, upload button and apply button; every use is null-checked, so
     * the fragment runs without one.
     */
    private ShowUploadCallBack showUploadCallBack;//发送按钮显示状态回调

    /**
     * Set from the circle's enableJoin value in queryCircleDetailsSuccess and passed along with
     * every apply-status update.
     */
    private boolean hideAdd = true;//是否隐藏申请按钮
    /**
     * Taken from the isLogin flag of the speak-status result and shown when the list reloads.
     */
    private boolean isApply = true;//是否申请 默认为申请
    /**
     * True for a page-1 request; join and exit set it false so the repeated speak-status and
     * member queries refresh the header without reloading the list.
     */
    private boolean isUpdateDynamics = true;//是否刷新列表

    public static CircleDynamicsFragment newInstance(String circleId) {
        CircleDynamicsFragment fragment = new CircleDynamicsFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in initData.
        bundle.putString("CIRCLE_ID", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CircleDynamicsPresenterImpl createPresenter() {
        return new CircleDynamicsPresenterImpl();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        circleId = bundle != null ? bundle.getString("CIRCLE_ID") : "";
        // Starting at page 1 makes requestData run the full details chain.
        pageNo = 1;
        requestData();
    }

    /**
     * Requests page 1 with up to 21 members of this circle whose status is "1", with a fanCount
     * sort value of -1; the result arrives in queryMastersSuccess.
     */
    private void getUserData() {
        JSONObject params = new JSONObject();
        params.put("currentPage", 1);
        params.put("pageNum", 21);
        JSONObject con = new JSONObject();
        con.put("status", "1");
        con.put("circleId", circleId);
        params.put("conditionParam", con);
        JSONObject sort = new JSONObject();
        sort.put("fanCount", -1);
        params.put("sort", sort);
        mPresenter.listCircleMember(params.toString());
    }

    @Override
    protected void initViews(View root) {
        // Paired with unregister in onDestroy; onRefresh only receives events while registered.
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = root.findViewById(R.id.baseLikeAnimLayout);
        lottieView = root.findViewById(R.id.lottieView);
        mRecyclerView = root.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = root.findViewById(R.id.smartRefresh);
        // Auto load-more stays off until the first page result or a page-1 error turns it back on.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        showModels = new ArrayList<>();
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_circle_note_item_layout, showModels, false);
        mRecyclerView.setAdapter(dynamicsAdapter);
        dynamicsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Records the tapped position, with page 1, before the detail page opens, so onResume
            // can patch or remove that row when the user returns.
            ViewCountApi.getInstance().setItemPosition(position);
            //记录删除的位置
            DynamicDeleteUtils.getInstance().setPosition(position);
            DynamicDeleteUtils.getInstance().setPage(1);
            DynamicInfo infoModelItem = showModels.get(position);
            if (infoModelItem != null) {
                String circleId = infoModelItem.getCircleId();
                if (!TextUtils.isEmpty(circleId)) {
                    // Strips bracket-and-quote wrappers, so a value of ["abc"] is passed on as
                    // abc.
                    circleId = circleId.replace("[\"", "").replace("\"]", "");
                }
                DynamicDetailActivity.launch(view.getContext(), infoModelItem.getDocid(), circleId, infoModelItem.getUserid());
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8 dp gap below each item, with no offset on the other sides.
                outRect.bottom = DPUtils.dp2px(8);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        dynamicsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Stored before dispatch because the like callbacks and updateItemLikeStatus read the
            // row from this field, not from the click.
            currentPosition = position;
            DynamicInfo infoModel = showModels.get(position);
            int i = view.getId();
            if (i == R.id.likeLayout) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    // Debounce kept in SpManager: a tap counts only if at least 1000 ms have
                    // passed since the last counted tap. With the last tap at 5000 ms, a tap at
                    // 5600 gives 600 and is ignored; a tap at 6000 gives 1000, runs, and is saved
                    // as the new time.
                    long oldTime = SpManager.getInstance().get("single_click_time", 0L);
                    long newTime = System.currentTimeMillis();
                    long disTime = newTime - oldTime;
                    if (disTime >= 1000) {
                        SpManager.getInstance().set("single_click_time", newTime);
                        switchLike(infoModel);
                    }
                }
            } else if (i == R.id.shareLayout) {
                // The share button passes showTop true and the more button passes false; doShare
                // turns this into the opposite showTop and showBottom flags.
                doShare(infoModel, true);
            } else if (i == R.id.item_note_more) {
                doShare(infoModel, false);
            } else if (i == R.id.videoLayout) {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                List<DynamicInfo.VideosBean> videos = infoModel.getVideos();
                String url = "";
                // Uses the first non-empty video URL; if none is found, url keeps the value of the
                // last entry, or empty when there are no videos.
                if (videos != null && videos.size() > 0) {
                    for (DynamicInfo.VideosBean vd : videos) {
                        url = vd.getVurl();
                        if (!TextUtils.isEmpty(url))
                            break;
                    }
                }
                JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, url);
                pvUploadLog(infoModel);
            } else if (i == R.id.thumbnail) {
                Bundle bundle = new Bundle();
                // The same user id fills both bundle keys.
                bundle.putString("MEDIA_NUM_ID", infoModel.getUserid());
                bundle.putString("FANS_ID", infoModel.getUserid());
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            }
        });
        // Image taps only add a PV log; navigation is left to the adapter.
        dynamicsAdapter.setImageClick(infoModel -> pvUploadLog(infoModel));
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay that showLikeAnim made visible once the like animation
                // finishes.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 统计相关内容
     */
    private StatisticsInfo getInfo(DynamicInfo infoModel) {
        StatisticsInfo info = new StatisticsInfo();
        // DynamicInfo has two getters for each of these ids; the lowercase docid and companyid win
        // when non-empty, otherwise the other spelling is used.
        if (TextUtils.isEmpty(infoModel.getDocid())) {
            info.docId = infoModel.getDocId();
        } else {
            info.docId = infoModel.getDocid();
        }
        if (TextUtils.isEmpty(infoModel.getCompanyid())) {
            info.docCompanyId = infoModel.getCompanyId();
        } else {
            info.docCompanyId = infoModel.getCompanyid();
        }
        info.source = infoModel.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(infoModel.getArticleType());
        info.title = infoModel.getTitle();
        info.type = "mthContent";//内容
        info.pageId = "circleShowList";
        info.docUserId = infoModel.getUserid();
        info.userName = infoModel.getAuthor();
        return info;
    }

    /**
     * 分享日志
     */
    private void shareUploadLog(DynamicInfo infoModel, IShare.Platform platform) {
        StatisticsInfo info = getInfo(infoModel);
        // Adds the share channel mapped from the platform to the common statistics fields.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Pv日志上报
     */
    private void pvUploadLog(DynamicInfo infoModel) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(infoModel));
    }

    /**
     * 点赞日志上报
     */
    private void likeUploadLog(DynamicInfo infoModel) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(infoModel));
    }

    private void switchLike(DynamicInfo infoModel) {
        // The current check flag picks the action, so each counted tap toggles the like.
        if (infoModel.isCheckFlag()) {
            cancelLike(infoModel);
        } else {
            addLike(infoModel);
        }
    }

    private void addLike(DynamicInfo infoModel) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = infoModel.getDocid();
        supportInfo.name = infoModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Only the add request carries the circle id as sid; cancelLike leaves it unset.
        supportInfo.sid=infoModel.getCircleId();
        supportInfo.countNum = infoModel.getSupport();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike(DynamicInfo infoModel) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = infoModel.getDocid();
        supportInfo.name = infoModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = infoModel.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * One callback serves both add and cancel, and every branch acts on the row at
     * currentPosition.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean status, int count) {
            updateItemLikeStatus(status, count);
        }

        @Override
        public void addSupportSuccess(int count) {
            DynamicInfo info = showModels.get(currentPosition);
            if (info != null) {
                updateItemLikeStatus(true, count);
                // The animation plays only after the server confirms the add, not when the user
                // taps.
                showLikeAnim();
            }
            pvUploadLog(info);
            likeUploadLog(info);
        }

        @Override
        public void cancelSupportSuccess(int count) {
            updateItemLikeStatus(false, count);
        }

        @Override
        public void failed(boolean isAdd) {

        }
    };

    private void updateItemLikeStatus(boolean status, int count) {
        if (currentPosition > -1) {
            DynamicInfo infoModel = showModels.get(currentPosition);
            infoModel.setCheckFlag(status);
            infoModel.setSupport(count);
            showModels.set(currentPosition, infoModel);
            // The adapter counts header views in its positions, so the header count is added;
            // payload 1 marks a like update, and updateItemCommentNum uses 2.
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(),
                    1);
        }
    }

    /**
     * 更新评论数量
     *
     * @param count
     */
    private void updateItemCommentNum(int count) {
        // Also checks the list is not empty, because onResume can call this before any data has
        // loaded.
        if (currentPosition > -1 && showModels.size() > 0) {
            DynamicInfo infoModel = showModels.get(currentPosition);
            infoModel.setCommentNum(count);
            showModels.set(currentPosition, infoModel);
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(),
                    2);
        }
    }

    /**
     * 执行分享
     *
     * @param dynamicInfo
     */
    private void doShare(DynamicInfo dynamicInfo, boolean showTop) {
        // The H5 detail link is the base URL plus docid and fixed query parameters; the same
        // string is shared and copied.
        String discorveryPath = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid()
                + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType()
                + "&stype=mthContent";
        String thumbPath = "";
        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        if (images != null && images.size() > 0) {
            // The first image becomes the thumbnail; a dynamic without images shares with an empty
            // image URL.
            thumbPath = images.get(0).getIurl();
        }
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbPath;
        info.title = dynamicInfo.getSrcontent();
        if (dynamicInfo.getUser() == null) {
            // Falls back to the author name when no user object is attached.
            info.description = dynamicInfo.getAuthor();
        } else {
            info.description = dynamicInfo.getUser().getName();
        }
        info.pathUrl = discorveryPath;
        info.shareAction = true;
        info.reportShow = true;
        info.showTop = showTop;
        info.showBottom = !showTop;

        // Listeners are registered on each call before share(), so their callbacks hold this
        // particular dynamic and link.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                //动态分享日志上报
                shareUploadLog(dynamicInfo, platform);
                pvUploadLog(dynamicInfo);//分享开始，内容PV上报
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), discorveryPath);
                ToastUtils.show("复制成功");
                //复制成功，日志上报
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting requires login; otherwise the login page opens and no dialog is shown.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    ReportDialog dialog = new ReportDialog(getActivity());
                    dialog.setContentInfo(dynamicInfo.getCompanyid(), dynamicInfo.getDocid(),
                            ReportInfo.REPORT_ACTIONS, dynamicInfo.getCircleId());
                    dialog.show();
                }
            }
        });
        // Called last so all three listeners are already in place when the share UI appears.
        IService.getService(IShare.class).share(getActivity(), info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // Page 1 resets isUpdateDynamics so the member result continues on to load the list; other
        // pages go straight to the dynamics query.
        if (pageNo == 1) {
            isUpdateDynamics = true;
            mPresenter.getCircleDetails(circleId);
        } else {
            getDynamicsOfCircle();
        }
    }

    private void getDynamicsOfCircle() {
        JSONObject params = new JSONObject();
        params.put("currentPage", pageNo);
        params.put("pageNum", 10);//默认10条
        JSONObject countType = new JSONObject();
        countType.put("isRelease", "yes");
        // Filters to released items with articleType 0 in this circle.
        countType.put("articleType", 0);
        countType.put("circleId", circleId);
        params.put("conditionParam", countType);
        mPresenter.getDynamicsOfCircleByOrder(params.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> data) {
        // The brace-less if guards only the next line; the list-loading step below always runs its
        // own check.
        if (showUploadCallBack != null)
        showUploadCallBack.setHeadViewData(data);
        // Final step of the page-1 chain; after a join or exit this flag is false, so only the
        // header is refreshed.
        if (isUpdateDynamics) {
            setApplyStatus(hideAdd, isApply);
            getDynamicsOfCircle();
        }
    }

    public void clickApplyCicle(boolean apply) {
        // Joining and leaving both need login; the body is the circle id and the current user id,
        // and the flag picks the presenter call.
        if (IService.getService(IUserData.class).isLogined()) {
            JSONObject params = new JSONObject();
            params.put("circleId", circleId);
            params.put("memberId", IService.getService(IUserData.class).getUserId());
            if (apply) {
                mPresenter.applyCircleMember(params.toString());
            } else {
                mPresenter.exitCircleMember(params.toString());
            }
        } else {
            Router.launchLoginActivity(getActivity());
        }
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfoArrayList) {
        if (pageNo == 1) {
            // The first page result re-enables the auto load-more that initViews turned off.
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
        }

        if (dynamicInfoArrayList == null || dynamicInfoArrayList.size() <= 0) {
            // An empty first page clears the list and shows the empty view; an empty later page
            // only finishes loading.
            if (pageNo == 1) {
                showFinish(false);
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
            return;
        }
        // A short batch marks the last page: 7 items against pageNum 10 sets false, while exactly
        // 10 sets true and allows another request.
        if (dynamicInfoArrayList.size() < pageNum) {
            isNextPage = false;
        } else {
            isNextPage = true;
        }
        // Page 1 replaces the list and scrolls to the top; later pages append.
        if (pageNo == 1) {
            mRecyclerView.scrollToPosition(0);
            showModels.clear();
        }
        showModels.addAll(dynamicInfoArrayList);
        dynamicsAdapter.notifyDataSetChanged();
        showFinish(true);
    }

    @Override
    public void querySpeakStatusSuccess(boolean canSpeak, boolean isLogin, int speakStatus) {
        // Stored for queryMastersSuccess, which shows it through setApplyStatus.
        isApply = isLogin;
        // Passes canSpeak and speakStatus, in that order, to the interface's two parameters.
        if (showUploadCallBack != null)
            showUploadCallBack.showUploadBtn(canSpeak, speakStatus);
        // Next step of the chain: loads members for the header.
        getUserData();
    }

    @Override
    public void queryCircleDetailsSuccess(CircleListInfo circleDetails) {
        if (circleDetails != null) {
            //enableJoin可参与加入可用  1--启用，0--禁用   true:隐藏   false:显示
            if ("0".equals(circleDetails.getEnableJoin())) {
                hideAdd = true;
            } else {
                hideAdd = false;
            }
            if (showUploadCallBack != null) {
                showUploadCallBack.getCompayId(circleDetails.getCompanyId());
            }
        }
        // Runs even when the details are null, so the chain continues.
        mPresenter.querySpeakStatus(circleId);
    }

    @Override
    public void queryApplyCircleMemberSuccess(int status) {
        // Status 0 means the join succeeded: the button state flips, and speak status and members
        // are fetched again without reloading the list; any other status keeps the apply state.
        if (status == 0) {
            setApplyStatus(hideAdd, false);
            isUpdateDynamics = false;
            mPresenter.querySpeakStatus(circleId);
        } else {
            setApplyStatus(hideAdd, true);
        }
    }

    @Override
    public void exitCircleMemberSuccess(int status) {
        // Status 0 means the exit succeeded: the button returns to its apply state and the header
        // refreshes the same way as after a join.
        if (status == 0) {
            setApplyStatus(hideAdd, true);
            isUpdateDynamics = false;
            mPresenter.querySpeakStatus(circleId);
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // A first-page error shows the error view in place of the list; a later-page error only
        // shows a toast, so the loaded rows stay.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * -1 means no row has been chosen yet; the update methods skip when it is negative.
     */
    private int currentPosition = -1;

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        //通信阅读量
        if (ViewCountApi.getInstance().isRefreshItem()) {
            if (ViewCountApi.getInstance().getItemPosition() > -1) {
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                updateItemLikeStatus(ViewCountApi.getInstance().isLiked(),
                        ViewCountApi.getInstance().getViewCount());
            }
        }
        //更新评论
        if (ViewCountApi.getInstance().getItemPosition() > -1 && ViewCountApi.getInstance().isComment()) {
            if (ViewCountApi.getInstance().getCommentNum() > -1) {
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
            }
        }
        // Runs after both patches have read the shared values.
        ViewCountApi.getInstance().reset();
        //处理删除的动态
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        int page = DynamicDeleteUtils.getInstance().getPage();
        // A removal applies only when the recorded page is 1, which the item click sets; the row
        // is removed and the adapter notified at the header-offset position.
        if (page == 1 && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1) {
            //删除集合里的数据
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition()
                    + dynamicsAdapter.getHeaderLayoutCount());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only refresh code 0 reloads; after a 1000 ms delay it restarts from page 1 through the
        // full details chain, and it is skipped if the views are not yet created.
        if (event != null && event.refresh == 0) {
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

    @Override
    protected void showShimmerAdapter(int respId) {
        // Ignores the requested layout and always uses the dynamics shimmer layout.
        super.showShimmerAdapter(R.layout.shimmer_ugc_item_dynamics);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    public void setShowUploadCallBack(ShowUploadCallBack showUploadCallBack) {
        this.showUploadCallBack = showUploadCallBack;
    }

    private void setApplyStatus(boolean hideAdd, boolean isApply) {
        // Forwards to the host only when a callback is set.
        if (showUploadCallBack != null) showUploadCallBack.setApplyStatus(hideAdd, isApply);
    }

    /**
     * 设置是否隐藏申请按钮
     * 是否显示发布按钮
     */
    public interface ShowUploadCallBack {
        void getCompayId(String companyId);

        void showUploadBtn(boolean speakStatus, int showStatus);

        void setApplyStatus(boolean hideAdd, boolean isApply);

        void setHeadViewData(List<MemberModel> data);
    }
}
