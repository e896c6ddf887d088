/*
 * Shows the detail screen for one post: a header with the post, a paged list of its top-level
 * comments, a like button, a share sheet with copy, delete and report actions, and a slide-up
 * panel of second-level replies. Loading runs in a chain: initData resets to page 1, requestData
 * asks the presenter for the post, and queryDetailSuccess stores it, checks the like state and
 * then requests the first page of comments. Later pages skip the post and call queryComments,
 * using the last loaded comment as a cursor. The fields data, commentNum, checkFlag, beComment and
 * lzBeComment are shared state: many methods read data without a null check and so expect the post
 * to be loaded first, and the two BeComment fields decide whether the next comment is top-level or
 * a reply.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * View side of the presenter contract, and the click listener for the comment input box at the
 * bottom of the screen.
 */
public class DynamicDetailFragment extends BaseFragment<DynamicDetailPresenterImpl>
        implements DynamicDetailConstant.DynamicDetailView, View.OnClickListener {

    private NewDetailHeaderView headerView;
    /**
     * Passed to the adapter as its data, so each change here must be followed by a notify call to
     * reach the screen.
     */
    private List<CommentInfo> mComments;
    private CommentListAdapter mAdapter;
    private StateFrameLayout stateFrameLayout;

    private LinearLayout likeLayout;
    private TextView tvCommentNum;
    private TextView tvLikeNum, commentContent;
    private ImageView likePic;
    private SlideUp slideUp;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;

    private CommentTreeListLayout commentTreeListLayout;
    private FrameLayout inputLayout;
    private View commentBg;

    /**
     * Null until queryDetailSuccess runs. doShare and the like button check for null, while
     * setCommentNum, getInfo and buildBundle read it directly.
     */
    private ContentDetailModel data;

    private String docId;
    private String circleId;
    private String companyId;
    private String userId;
    private CommonDialog commentDeleteDialog;
    private CommonDialog dynamicDeleteDialog;

    /**
     * Total comment count shown in the bottom bar. It comes from the server, is lowered on each
     * delete, and setCommentNum raises it back to 0 if it goes negative.
     */
    private int commentNum = 0;
    /**
     * Page size sent to the server. A page shorter than this marks the end of the list in
     * queryCommentsSuccess.
     */
    private int pageNum = 10;
    /**
     * Whether the current user has liked the post. The like button uses it to choose between
     * cancelLike and addLike.
     */
    private boolean checkFlag = false;

    /**
     * The three argument keys must match the ones initData reads back.
     */
    public static DynamicDetailFragment newInstance(String docId, String circleId, String userId) {
        Bundle args = new Bundle();
        args.putString("docId", docId);
        args.putString("circleId", circleId);
        args.putString("userId", userId);
        DynamicDetailFragment fragment = new DynamicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DynamicDetailPresenterImpl createPresenter() {
        // Registering here lets AddLikeEvent reach onLikeAnimPlay from the start. onStart
        // registers only when not already registered, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        return new DynamicDetailPresenterImpl();
    }

    @Override
    protected void initData() {

        // With no arguments each id falls back to an empty string rather than null.
        docId = getArguments() != null ? getArguments().getString("docId") : "";
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        userId = getArguments() != null ? getArguments().getString("userId") : "";

        // Page 1 makes requestData load the post itself, and the first page of comments then
        // follows from queryDetailSuccess.
        pageNo = 1;
        stateFrameLayout.showLoadingDataView();
        requestData();

        // Runs alongside the post request. Its result fills companyId, which buildBundle prefers
        // over the post's own company id.
        mPresenter.getCircleDetails(circleId);
    }


    /**
     * Creation time of the last loaded comment, sent as a paging cursor together with its
     * commentId. It is cleared whenever page 1 is requested.
     */
    private String commentTimeStamp;

    /**
     * On page 1 only the post is requested, and the comments come after it succeeds. On any other
     * page only more comments are fetched.
     */
    @Override
    public void requestData() {
        if (pageNo == 1) {
            commentTimeStamp = "";
            queryDetail();
        } else {
            queryComments();
        }
    }

    /**
     * The result comes back through queryDetailSuccess or queryDetailFailed.
     */
    private void queryDetail() {
        JSONObject json = new JSONObject();
        json.put("docid", docId);
        json.put("isNew", "yes");
        mPresenter.queryContentByDocId(json.toString());
    }


    /**
     * Back navigation finishes the host activity, and the right-hand button opens the share sheet
     * instead of a plain menu.
     */
    private void initTitle(View view) {
        RelativeLayout commonTitle = view.findViewById(R.id.commonTitle);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        mTitle.setText("详情");
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        ImageView rightImg = view.findViewById(R.id.rightButton);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener((v) -> {
            doShare();
        });
        rightImg.setImageResource(R.drawable.icon_note_more);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        //让状态栏沉浸
        StatusBarUtil.immersive(getActivity());
    }

    /**
     * Does nothing until the post has loaded. The share link is the detail H5 base URL with the
     * doc id and fixed query parameters appended. The first image, if any, is the thumbnail, so a
     * post without images shares an empty image URL.
     */
    private void doShare() {
        if(data == null) {
            return;
        }
        String shareUrl = CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&isCache="
                + RippleApi.getInstance().getCommentType() +  "&stype=mthContent" + "&jumpCode=" + OnAirConsts.APP_CODE
                + "&type=news&articleType=0";

        List<ContentDetailModel.ImagesBean> bean = data.getImages();
        String shareImg = "";
        if(bean != null && bean.size() > 0) {
            shareImg = bean.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = shareImg;
        shareInfo.title = data.getSrcontent();
        shareInfo.description = data.getFansName();
        shareInfo.pathUrl = shareUrl;
        shareInfo.shareAction = true;

        // The start callback logs the share with its platform, and the other callbacks only show a
        // toast.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
        // The owner sees delete and not report, and everyone else sees the reverse. userId holds
        // the post author's id once queryDetailSuccess has replaced it.
        if (!TextUtils.isEmpty(userId) && userId.equals(IService.getService(IUserData.class).getUserId())) {
            shareInfo.deleteShow = true;
            shareInfo.reportShow = false;
        } else {
            shareInfo.deleteShow = false;
            shareInfo.reportShow = true;
        }

        // The copy action copies the same share URL and logs it as a COPY share.
        IService.getService(IShare.class).addActionListener(() -> {
            CopyUtils.copy(getActivity(), shareUrl);
            ToastUtils.show("复制成功");
            shareUploadLog(IShare.Platform.COPY);
        });
        IService.getService(IShare.class).addDeleteListener(() -> {
            showDynamicDeleteDialog();
        });
        // Reporting needs a logged-in user, so a guest is sent to login instead.
        IService.getService(IShare.class).addReportListener(() -> {
            if(!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            } else {
                showReportDialog();
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    /**
     * Wires up every view. The adapter must exist before the header is added to it, and slideUp
     * wraps the reply panel that the item click, the background and the close listeners later show
     * or hide.
     */
    @Override
    protected void initViews(View view) {
        initTitle(view);
        inputLayout = view.findViewById(R.id.input_layout);
        commentBg = view.findViewById(R.id.comment_bg);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        stateFrameLayout = view.findViewById(R.id.dynamics_state_layout);
        likeLayout = view.findViewById(R.id.like_layout);
        tvCommentNum = view.findViewById(R.id.commentNum);
        tvLikeNum = view.findViewById(R.id.likeNum);
        likePic = view.findViewById(R.id.likePic);
        commentTreeListLayout = view.findViewById(R.id.comment_tree_layout);
        mSmartRefreshLayout.setBackgroundColor(0xffffffff);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mComments = new ArrayList<>();
        mAdapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        headerView = new NewDetailHeaderView(getActivity());
        mAdapter.addHeaderView(headerView);
        // The screen height sizes the reply panel, and two thirds of it is the area that accepts
        // gestures. For example, a 1920 px screen gives 1920 * 2 / 3 = 1280 px.
        int screenHeight = DPUtils.getScreenHeight(getActivity());
        commentTreeListLayout.setViewWH(screenHeight);
        // Starts invisible to match the HIDDEN start state given to SlideUp below.
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Keeps the input box and the dim background in step with the panel: both
                        // turn off when it is gone and on otherwise.
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(screenHeight * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        // Tapping a top-level comment opens its reply panel with the current total and records it
        // in lzBeComment. While the panel is visible, the bottom input box then replies to that
        // comment.
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            CommentInfo info = mComments.get(position);
            if (info != null) {
                commentBg.setVisibility(View.VISIBLE);
                inputLayout.setEnabled(true);
                slideUp.show();
                commentTreeListLayout.setCommentsTotal(commentNum);
                commentTreeListLayout.setSecondCommentInfo(info, docId, userId, true, false);
                lzBeComment = new BeComment();
                lzBeComment.setPid(info.getCommentId());
                lzBeComment.setBeCommentedId(info.getDoCommentId());
                lzBeComment.setBeCommentedName(info.getDoCommentName());
                lzBeComment.setScid(info.getCommentId());
            }
        });

        // Only the delete button is handled. The position is stored on the comment before the
        // confirmation dialog opens.
        mAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            int id = childView.getId();
            CommentInfo info = mComments.get(position);
            if (id == R.id.delete) {
                info.setPosition(position);
                showCommentDeleteDialog(info);
            }
        });

        commentContent = view.findViewById(R.id.commentContent);
        commentContent.setOnClickListener(this);

        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(com.evterio.base.R.id.lottieView);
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

        // Speaking status is only checked for logged-in users. A muted user gets a disabled input
        // box with an explanatory hint.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean status) {
                    if (status) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写个评论吧…");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        // Retry from the error view starts over from page 1, so the post is loaded again.
        stateFrameLayout.setClickLoad(() -> {
            pageNo = 1;
            requestData();
        });

        // Guests are sent to login, and taps are ignored until the post has loaded. The button
        // stays disabled until a supportCallback result re-enables it, which blocks double taps
        // while a request is pending.
        likeLayout.setOnClickListener((v) -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            } else {
                if (data == null) {
                    return;
                }
                likeLayout.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });

        // Tapping the dimmed background drops the reply target and hides the panel.
        commentBg.setOnClickListener(v -> {
            lzBeComment = null;
            commentBg.setVisibility(View.GONE);
            slideUp.hide();
        });
        //评论列表
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // A reply inside the panel targets the tapped reply, but keeps that reply's scid
                // so the new comment stays in the same thread.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();

            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {

            }

            // The panel reports new totals. The bottom count is updated, and the top-level comment
            // whose _id matches gets its reply count; the search stops at the first match.
            @Override
            public void updateCommentList(int commentCounts, int commentNDesc, String currentCommentId) {
                commentNum = commentCounts;
                setCommentNum();
                for (int i = 0; i < mComments.size(); i++) {
                    String commentId = mComments.get(i).get_id();
                    if (!TextUtils.isEmpty(commentId) && commentId.equals(currentCommentId)) {
                        mComments.get(i).setSubordinateQualifiedNum(commentNDesc);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });

        // Closing the panel clears the reply target, like a tap on the background, and also
        // disables the input box.
        commentTreeListLayout.setCloseListener(() -> {
            lzBeComment = null;
            commentBg.setVisibility(View.GONE);
            inputLayout.setEnabled(false);
            slideUp.hide();
        });

        // The header passes in the current follow state, so a followed author is unfollowed and
        // the reverse.
        headerView.setCallback((isFocused) -> {
            if (isFocused) {
                mPresenter.cancelFocus(userId);
            } else {
                mPresenter.addFocus(userId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_dynamicsdetail_layout;
    }

    /**
     * The comment is deleted only from the left, confirming button; the right button just closes
     * the dialog.
     */
    private void showCommentDeleteDialog(CommentInfo commentInfo) {
        commentDeleteDialog = new CommonDialog(getActivity());
        commentDeleteDialog.setMessage("确定要删除吗？");
        commentDeleteDialog.setLeftButtonText("确定");
        commentDeleteDialog.setRightButtonText("取消");
        commentDeleteDialog.setLeftButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                commentDeleteDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commentDeleteDialog.setRightButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                commentDeleteDialog.dismiss();
            }
        });
        commentDeleteDialog.show();
    }

    /**
     * Reached only from the share sheet, which doShare opens only after data has loaded.
     */
    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog(getActivity());
        reportDialog.setContentInfo(data.getCompanyid(), docId, ReportInfo.REPORT_ACTIONS, data.getCircleId());
        reportDialog.show();
    }

    private void showDynamicDeleteDialog() {
        dynamicDeleteDialog = new CommonDialog(getActivity());
        dynamicDeleteDialog.setMessage("确定要删除吗？");
        dynamicDeleteDialog.setLeftButtonText("确定");
        dynamicDeleteDialog.setRightButtonText("取消");
        dynamicDeleteDialog.setLeftButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                dynamicDeleteDialog.dismiss();
                deleteDynamic();
            }
        });
        dynamicDeleteDialog.setRightButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                dynamicDeleteDialog.dismiss();
            }
        });
        dynamicDeleteDialog.show();
    }

    /**
     * On success the activity is closed and the doc id and a deleted flag are stored in the shared
     * DynamicDeleteUtils instance.
     */
    private void deleteDynamic() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docid", docId);
        IService.getService(IDynamic.class).trashContent(jsonObject.toString(), new IDynamic.DynamicCallback() {
            @Override
            public void onTrash(boolean isSuccess) {
                if (isSuccess) {
                    getActivity().finish();
                    DynamicDeleteUtils.getInstance().setDocId(docId);
                    DynamicDeleteUtils.getInstance().setDelete(true);
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * On success the comment is found again by indexOf, and it is removed together with its
     * replies from the count. For example, 3 replies and a total of 20 give 20 - (3 + 1) = 16. If
     * the comment is no longer in the list, nothing changes.
     */
    private void deleteComment(CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    int position = mAdapter.getData().indexOf(commentInfo);
                    if (position > -1) {
                        int delCount = commentInfo.getSubordinateQualifiedNum() + 1;
                        commentNum = commentNum - delCount;
                        setCommentNum();
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void showToast(final String message) {
        ToastUtils.show(message);
    }

    /**
     * On pages after the first, the last loaded comment's id is the cursor, while page 1 sends
     * none. Both sid and pid are the doc id, so the request is for the post's top-level comments.
     */
    private void queryComments() {
        String commentId = "";
        if (pageNo != 1 && mComments != null && mComments.size() > 0) {
            commentId = mComments.get(mComments.size() - 1).getCommentId();
        }
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());

        json.put("pageNum", pageNum);
        json.put("sid", docId);
        json.put("pid", docId);
        if (!TextUtils.isEmpty(commentTimeStamp)) {
            json.put("commentTimeStamp", commentTimeStamp);
        }
        if (!TextUtils.isEmpty(commentId)) {
            json.put("commentId", commentId);
        }

        json.put("currentPage", pageNo);
        mPresenter.queryTreeComments(json.toString());
    }

    /**
     * A page shorter than pageNum ends paging. For example, 7 results with a page size of 10 set
     * isNextPage to false. Page 1 replaces the list, while later pages append to it. The last
     * item's ctime becomes the cursor for the next request.
     */
    @Override
    public void queryCommentsSuccess(List<CommentInfo> list, int commentCount) {
        if (list != null && list.size() > 0) {
            if (list.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mComments.clear();
            }
            commentTimeStamp = "" + list.get(list.size() - 1).getCtime_Long();
            mComments.addAll(list);
            mAdapter.notifyDataSetChanged();
            commentNum = commentCount;
            setCommentNum();
            showFinish(true);
        } else {
            showFinish(true);
            if (pageNo == 1) {
                commentNum = 0;
                setCommentNum();
                mComments.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The author id replaces the id passed in, falling back to cuserId when userid is empty.
     * Follow state is queried only for other users' posts. Comments are then requested directly,
     * not through requestData.
     */
    @Override
    public void queryDetailSuccess(ContentDetailModel data) {
        this.data = data;
        checkLike();
        stateFrameLayout.hideStateView();
        userId = data.getUserid();
        if (TextUtils.isEmpty(userId)) {
            userId = data.getCuserId();
        }
        if (!userId.equals(IService.getService(IUserData.class).getUserId())) {
            mPresenter.queryFocus(userId);
        }
        headerView.setDetail(data, userId);
        mAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(userId));
        queryComments();
        pvUploadLog();
    }

    /**
     * Raises a negative count to 0 first. It then writes the count into data, the header's
     * has-comment flag, the bottom bar and the ViewCountApi singleton.
     */
    private void setCommentNum() {
        if (commentNum < 0) {
            commentNum = 0;
        }
        data.setCommentNum(commentNum);
        if (commentNum == 0) {
            headerView.setHasComment(false);
        } else {
            headerView.setHasComment(true);
        }
        tvCommentNum.setText("" + commentNum);
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentNum);
    }

    /**
     * Prefers the lower-case docid and companyid fields, and falls back to the camel-case variants
     * when those are empty.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        if (TextUtils.isEmpty(data.getDocid())) {
            info.docId = data.getDocId();
        } else {
            info.docId = data.getDocid();
        }
        if (TextUtils.isEmpty(data.getCompanyid())) {
            info.docCompanyId = data.getCompanyId();
        } else {
            info.docCompanyId = data.getCompanyid();
        }
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "mthContent";
        info.pageId = "dynamicDetails";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    /**
     * Shows the error view, whose click handler reloads from page 1.
     */
    @Override
    public void queryDetailFailed(final String message) {
        showFinish(true);
        stateFrameLayout.showErrorDataView();
    }

    @Override
    public void queryCircleDetailsSuccess(CircleListInfo circleListInfo) {
        // A null result leaves companyId empty, so buildBundle falls back to the post's company
        // id.
        if (circleListInfo != null) {
            companyId = circleListInfo.getCompanyId();
        }
    }

    @Override
    public void updateFocusStatus(boolean isFocus) {
        headerView.updateFocusStatus(isFocus);
    }

    /**
     * Used after posting a top-level comment, so the list returns to the top and the refresh
     * layout starts a refresh.
     */
    private void moveFirstAndRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Target of the next comment dialog: null means a top-level comment on the post. lzBeComment
     * holds the top-level comment whose reply panel is open.
     */
    private BeComment beComment;
    private BeComment lzBeComment;

    /**
     * While the reply panel is visible, the input box replies to that panel's top-level comment;
     * otherwise it posts a top-level comment. Replying to one's own comment is refused with a
     * toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commentContent) {
            //login
            if (IService.getService(IUserData.class).isLogined()) {
                if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                    beComment = lzBeComment;
                } else {
                    beComment = null;
                }
                if (beComment != null && IService.getService(IUserData.class).getUserId()
                        .equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the registration in onStart, which checks again before registering so a
        // restarted fragment is not registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only events with add equal to 1 play the animation.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * The overlay is hidden again by the onAnimationEnd listener set in initViews.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    private CommentDialog commentDialog;

    /**
     * After a successful post, the open reply panel refreshes itself; otherwise the main list
     * scrolls to the top and refreshes.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {//二级评论列表刷新
                commentTreeListLayout.startRefesh(2);
            } else {//主列表刷新
                moveFirstAndRefresh();
            }
        }
    };

    /**
     * The bundle is built from beComment as it is at this moment, so the reply target has to be
     * set before this call.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * For a top-level comment, pid is the doc id, the replied-to fields are empty and
     * secondComment is false. For a reply, commentId takes the target's pid and scid keeps the
     * thread. companyId prefers the circle's value and falls back to the post's.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        boolean secondComment = true;
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", data.getSrcontent());
        String commentLink = CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&isCache="
                + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        bundle.putString("commentLink", commentLink);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("circleId", circleId);
        if (TextUtils.isEmpty(companyId)) {
            bundle.putString("companyId", data.getCompanyid());
        } else {
            bundle.putString("companyId", companyId);
        }
        bundle.putString("sourceType", "1");

        bundle.putString("docCompanyId", data.getCompanyid());
        bundle.putString("docUserId", data.getUserid());
        bundle.putString("source", data.getContentType());
        bundle.putString("pageId", "dynamicDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(data.getArticleType()));
        bundle.putString("userName", data.getAuthor());
        return bundle;
    }

    /**
     * A count of zero or less is shown as "0", so -1 shows as "0". The text's selected state and
     * the icon both follow isSupport.
     */
    private void updateLike(boolean isSupport) {
        if (data.getLikeNum() > 0) {
            tvLikeNum.setText("" + data.getLikeNum());
        } else {
            tvLikeNum.setText("0");
        }
        tvLikeNum.setSelected(isSupport);
        if (isSupport) {
            likePic.setImageResource(R.drawable.icon_note_like_yes);
        } else {
            likePic.setImageResource(R.drawable.icon_note_like);
        }
    }

    /**
     * The result arrives in supportStatus, which also sets checkFlag and the stored like count.
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * One callback serves checking, adding and cancelling a like. Each result except supportStatus
     * re-enables the like button, and failed only does that.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int supportNums) {
            checkFlag = isSupport;
            data.setLikeNum(supportNums);
            updateLike(isSupport);
        }

        @Override
        public void addSupportSuccess(int supportNums) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            data.setLikeNum(supportNums);
            updateLike(true);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(true);
            ViewCountApi.getInstance().setViewCount(supportNums);
            showLikeAnim();
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int supportNums) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            data.setLikeNum(supportNums);
            updateLike(false);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(false);
            ViewCountApi.getInstance().setViewCount(supportNums);
        }

        @Override
        public void failed(boolean isSupport) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Sends the current like count and the post creator's id as sid. The new count comes back in
     * addSupportSuccess.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = data.getCuserId();
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Same as addLike except that no sid is sent. The new count comes back in
     * cancelSupportSuccess.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }
}
