/*
 * Comment page for a live stream: it loads the stream's comments page by page through
 * MessageBoardPresenter, shows them in a RecyclerView, and opens a NoPicCommentDialog to post a
 * comment or a reply. Tapping a row's reply button slides up a CommentTreeListLayout with that
 * comment's thread and keeps the comment in lzBeComment. While that panel is visible, the input
 * bar replies to that comment; otherwise it posts to the stream. beComment holds the target that
 * buidlBundle reads when the dialog is built, and each load pushes the total to an optional count
 * listener.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.adapter.BroadcastCommentAdapter;
import com.evterio.news.page.audio.model.MessageBoardPresenter;
import com.evterio.news.page.audio.model.MessageBoardViewI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *  电视直播互动 - 评论
 *
 */

public class TvBroadcastComment2 extends BaseFragment<MessageBoardPresenter> implements MessageBoardViewI {
    private String title;
    private BroadcastCommentAdapter messageBoardAdapter;
    /**
     * Handed to the adapter; setMessageBoardData clears it on page 1, appends later pages and then
     * notifies the adapter.
     */
    private List<CommentInfo> lists = new ArrayList<>();

    public OnCommentInfoAllNumListener onCommentListener;
    private TextView editview1;
    /**
     * storeId is stored under the "storyId" key, which initData reads back as the id that comments
     * are loaded for and posted to.
     */
    public static TvBroadcastComment2 getInstance(String storeId, String title) {
        TvBroadcastComment2 instance = new TvBroadcastComment2();
        Bundle bundle = new Bundle();
        bundle.putString("storyId", storeId);
        bundle.putString("title", title);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected MessageBoardPresenter createPresenter() {
        return new MessageBoardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_broadcast_comment1_layout;
    }

    @Override
    protected void initViews(View view) {
        editview1 = view.findViewById(R.id.editview1);
        mRecyclerView = view.findViewById(R.id.rv_message_board);
        mSmartRefreshLayout = view.findViewById(R.id.list_root);
        // Pull-to-refresh is off, load-more is blocked while the list does not fill the screen,
        // and the footer stays after the last page.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        messageBoardAdapter = new BroadcastCommentAdapter(lists);
        messageBoardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the reply button of a row is handled: it opens the thread panel for that
                // comment and keeps the comment as lzBeComment, the target the input bar uses
                // while the panel is visible.
                if (view.getId() == R.id.add_reply) {
                    // 添加回复评论
                    CommentInfo info = lists.get(position);
                    // 显示评论详情
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentTotal);
                    commentTreeListLayout.setSecondCommentInfo(info
                            , storyId, "", false, false);
                    // pid and scid both get the comment's own id, so a reply from the input bar
                    // attaches to this top-level comment and its thread.
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(info.getCommentId());
                    lzBeComment.setBeCommentedId(info.getDoCommentId());
                    lzBeComment.setBeCommentedName(info.getDoCommentName());
                    lzBeComment.setScid(info.getCommentId());
                }

            }
        });
        mRecyclerView.setAdapter(messageBoardAdapter);
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
        editview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IService.getService(IUserData.class).isLogined()) {
                    // The panel decides the target: visible means a reply to the comment opened
                    // from the list, hidden means a new comment on the stream, with beComment
                    // null.
                    if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                        beComment = lzBeComment;
                    } else {
                        beComment = null;
                    }

                    // A reply to a comment the logged-in user wrote is refused with a toast.
                    // getUserId must not be null here, since equals is called on it.
                    if (beComment != null && IService.getService(IUserData.class).getUserId()
                            .equals(beComment.getBeCommentedId())) {
                        ToastUtils.show("不能回复自己~");
                    } else {
                        showCommentDialog();
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });

        initCommentView(view);
    }

    private CommonLoadingDialog commonLoadingDialog;
    private void seedMessage(View view, String editText) {
        JSONObject data = new JSONObject();
        data.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        data.put("timeStamp", System.currentTimeMillis());
        data.put("sid", storyId);
        data.put("pid", storyId);
        data.put("beCommentedId", "");
        data.put("beCommentedName", "");
        data.put("content", editText);
        data.put("doCommentId", IService.getService(IUserData.class).getUserId());
        data.put("doCommentName", IService.getService(IUserData.class).getNickName());
        data.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", "");
        data.put("others", others);
        data.put("sourceType", "9");
        String api = CommonApi.createComment();
        addCommentToNet(view, api, data.toString());
    }

    private void addCommentToNet(final View view, String api, String jsonString) {
        // Both the success and the error path re-enable the sending view and dismiss the loading
        // dialog before anything else.
        DefaultHttpManager.getInstance().postJsonStringForData(2, api, jsonString, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A missing publishStatus counts as "no", so the post is reported as under
                        // review; only "yes" reports it as published.
                        String status = data.containsKey("publishStatus") ? data.getString("publishStatus") : "no";
                        boolean isAll = "yes".equals(status);
                        if (isAll) {
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        // Reloads with the current pageNo, then clears the input text and restores
                        // its hint.
                        initData();
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        editview1.setText("");
                        editview1.setHint(com.evterio.add_comment.R.string.comment_hint);
                    }  else if (code == 10103) {
                        Toast.makeText(getActivity(), "您输入的内容涉及敏感词", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        });

    }

    private String storyId;

    @Override
    protected void initData() {
        // The arguments are re-read on every call, so storyId and title are set before the request
        // and stay the values given to getInstance.
        storyId = getArguments().getString("storyId");
        title = getArguments().getString("title");

        // The result comes back through setMessageBoardData.
        mPresenter.getMessageBoardData(storyId, pageNo);
    }

    @Override
    public void requestData() {
        super.requestData();
        initData();
    }

    public interface OnCommentInfoAllNumListener {
        void setNum(int num);
    }

    /**
     * Last total from a load. It is updated only when a count listener is set, and it is passed to
     * the thread panel as its total.
     */
    int commentTotal = 0;
    @Override
    public void setMessageBoardData(int pageNo, List<CommentInfo> lists, int total) {
        // Page 1 replaces the list; later pages append to it.
        if (pageNo == 1) {
            this.lists.clear();
        }
        if (onCommentListener != null) {
            commentTotal = total;
            onCommentListener.setNum(total);
        }

        if (lists != null && lists.size() > 0) {
            // A page with fewer than 10 items is taken as the last one: 10 items allow another
            // load-more, while 7 end paging. An empty or null page also ends paging and is shown
            // with showFinish(false).
            if (lists.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            showFinish(true);
            this.lists.addAll(lists);
        } else {
            isNextPage = false;
            showFinish(false);
        }
        // The footer's no-more state follows the decision above, and the adapter is notified after
        // the list has changed.
        mSmartRefreshLayout.setNoMoreData(!isNextPage);
        messageBoardAdapter.setEmptyView(notDataView);
        messageBoardAdapter.notifyDataSetChanged();
    }

    public void setOnCommentListener (OnCommentInfoAllNumListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @Override
    public void showToast(String msg) {

    }


    private NoPicCommentDialog commentDialog;
    /**
     * After a post succeeds, the dialog closes, the thread panel refreshes if it is shown, and the
     * list reloads from page 1.
     */
    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefesh(2);
            }
            pageNo = 1;
            initData();
        }

    };

    private void showCommentDialog() {
        // The bundle is built from beComment at this moment, so callers must set or clear
        // beComment before calling.
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }
    private Bundle buidlBundle() {
        Bundle bd = new Bundle();
        bd.putString("sid", this.storyId);
        boolean secondComment = false;
        String stype;
        // With no target, the post goes to the stream with pid set to storyId and stype
        // "mthContent". With a target, commentId, scid and the replied-to user are passed,
        // secondComment is true and stype is "comment".
        if (this.beComment == null) {
            bd.putString("pid", this.storyId);
            bd.putString("beCommentedId", "");
            bd.putString("beCommentedName", "");
            stype = "mthContent";
        } else {
            bd.putString("commentId", this.beComment.getPid());
            bd.putString("beCommentedId", this.beComment.getBeCommentedId());
            bd.putString("beCommentedName", this.beComment.getBeCommentedName());
            bd.putString("scid", this.beComment.getScid());
            secondComment = true;
            stype = "comment";
        }

        bd.putBoolean("secondComment", secondComment);
        bd.putString("stype", stype);
        bd.putString("title", title);
        bd.putString("commentLink", "");
        // Every post from this page sends sourceType 9, the stream title and an empty commentLink.
        bd.putInt("sourceType", 9);
        return bd;
    }

    /**
     * EventBus handler for a reply request. beComment is set only while the dialog bundle is built
     * and is cleared right after, so it does not carry into the next input-bar post.
     * getBeCommentedId must not be null for the self-reply check.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        String beCmUserId = this.beComment.getBeCommentedId();
        if (beCmUserId.equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
            return;
        }
        showCommentDialog();
        this.beComment = null;
    }

    private FrameLayout inputLayout;
    private View commentBg;
    private CommentTreeListLayout commentTreeListLayout;
    private SlideUp slideUp;
    private BeComment beComment;
    private BeComment lzBeComment;

    private void initCommentView(View view) {
        inputLayout = view.findViewById(R.id.input_layout);
        commentBg = view.findViewById(R.id.comment_bg);
        commentTreeListLayout = view.findViewById(R.id.comment_tree_layout);
        // 设置宽高
        int screenHeight = DPUtils.getScreenHeight(getContext());
        // The panel is sized to the screen height with a 460 dp content height, and the full
        // screen height is touchable for drag gestures.
        int commentViewHeight = DensityUtil.dp2px(460);
        commentTreeListLayout.setViewWH(screenHeight, commentViewHeight);
        // Starts invisible and HIDDEN, so only a reply click shows it; the input bar picks its
        // target from this visibility.
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);

                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Panel visibility drives the backdrop and the input layout: GONE hides
                        // the backdrop and disables input, and any other state shows and enables
                        // them.
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);

                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(screenHeight)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void updateCommentList(int position, int zanNum, String actionType) {

            }
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // A reply made inside the panel targets that reply: pid is its comment id and scid
                // comes from its own scid, whereas the list button uses the comment id for both.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());

                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commendInfo) {
            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                // Closing the panel forgets the list reply target, so later input-bar posts go to
                // the stream.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();

            }
        });
        
    }
}
