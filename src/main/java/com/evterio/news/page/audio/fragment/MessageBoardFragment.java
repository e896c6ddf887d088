/*
 * Lists the comments for one story page by page through MessageBoardPresenter and lets a logged-in
 * user post a top-level comment or a reply. Tapping a row's reply button slides up a
 * CommentTreeListLayout with that comment's thread and records it in lzBeComment. While that panel
 * is visible, the input bar targets the recorded comment. The posting dialog is built from
 * beComment, and after a successful post the first page is reloaded. The total from each load is
 * passed to an OnCommentInfoAllNumListener when one is set.
 */
package com.evterio.news.page.audio.fragment;

import android.os.Bundle;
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
import com.evterio.news.R;
import com.evterio.news.page.audio.adapter.MessageBoardAdapter;
import com.evterio.news.page.audio.model.MessageBoardPresenter;
import com.evterio.news.page.audio.model.MessageBoardViewI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageBoardFragment extends BaseFragment<MessageBoardPresenter> implements MessageBoardViewI {
    private MessageBoardAdapter messageBoardAdapter;
    /**
     * This list is shared with the adapter. setMessageBoardData changes it in place and then
     * notifies, so it must not be swapped for a new list.
     */
    private List<CommentInfo> lists = new ArrayList<>();
    private NoPicCommentDialog commentDialog;
    private String storyId, title;
    private TextView editview1;
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * beComment is the reply target that buidlBundle reads when the dialog opens, and null means a
     * top-level comment. lzBeComment is the comment chosen through a row's reply button, and the
     * close listener clears it.
     */
    private BeComment beComment, lzBeComment;
    public OnCommentInfoAllNumListener onCommentListener;// 接口

    private SlideUp slideUp;
    private FrameLayout inputLayout;
    private CommentTreeListLayout commentTreeListLayout;
    private View commentBg;

    @Override
    protected MessageBoardPresenter createPresenter() {
        return new MessageBoardPresenter();
    }

    public static MessageBoardFragment getInstance(String storyId, String title) {
        MessageBoardFragment messageBoardFragment = new MessageBoardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storyId", storyId);
        bundle.putString("title", title);
        messageBoardFragment.setArguments(bundle);
        return messageBoardFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_board_fragment_layout;
    }

    @Override
    protected void initViews(View view) {

        editview1 = view.findViewById(R.id.editview1);
        mRecyclerView = view.findViewById(R.id.rv_message_board);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.list_root);
        // Pull-to-refresh is off and only load-more is used. Load-more is not offered while the
        // list does not fill the screen.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        messageBoardAdapter = new MessageBoardAdapter(lists);
        messageBoardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.add_reply) {
                    // position indexes lists directly because the adapter shares that list. Both
                    // pid and scid get the tapped comment's id, and its author becomes the
                    // replied-to user.
                    CommentInfo item = lists.get(position);
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    slideUp.show();
                    // commentTotal is updated only when onCommentListener is set, so without a
                    // listener the panel receives 0.
                    commentTreeListLayout.setCommentsTotal(commentTotal);
                    commentTreeListLayout.setSecondCommentInfo(item, storyId, "", false, false);
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(item.getCommentId());
                    lzBeComment.setBeCommentedId(item.getDoCommentId());
                    lzBeComment.setBeCommentedName(item.getDoCommentName());
                    lzBeComment.setScid(item.getCommentId());
                }
            }


        });
        mRecyclerView.setAdapter(messageBoardAdapter);

        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");

        editview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A user who is not logged in is sent to login. Otherwise the target is
                // lzBeComment while the thread panel is visible, and beComment is cleared when the
                // panel is hidden so the dialog posts a top-level comment.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                        beComment = lzBeComment;
                    } else {
                        beComment = null;
                    }
                    // A reply whose target is the current user is refused with a toast and the
                    // dialog is not opened.
                    if (null != beComment && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                        ToastUtils.show("不能回复自己~");
                    } else {
                        showCommentDialog();
                    }

                } else {
                    Router.launchLoginActivity(v.getContext());
                }

            }
        });
        // This has to run during initViews, because the row-click listener above uses slideUp,
        // inputLayout, commentTreeListLayout and commentBg, which are assigned here.
        initCommentView(view);

    }

    /**
     * Builds a top-level comment body: pid equals the story id, the replied-to fields are empty,
     * the author fields come from the logged-in user and "others" carries the title. The body is
     * then posted as a JSON string.
     */
    private void seedMessage(View view, String commentContent) {
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("sid", storyId);
        body.put("pid", storyId);
        body.put("beCommentedId", "");
        body.put("beCommentedName", "");
        body.put("content", commentContent);
        body.put("doCommentId", IService.getService(IUserData.class).getUserId());
        body.put("doCommentName", IService.getService(IUserData.class).getNickName());
        body.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", "");
        body.put("others", others);
        body.put("sourceType", "8");
        addCommentToNet(view, CommonApi.createComment(), body.toString());

    }

    int commentTotal = 0;

    private void addCommentToNet(View view, String url, String comment) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, comment, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                // Both callbacks re-enable view and dismiss the loading dialog first, so neither
                // stays locked whichever way the request ends.
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(s);
                if (null != jsonObject) {
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    if (code == 0) {
                        JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                        // A missing publishStatus counts as "no". Only "yes" gives the plain
                        // success toast, and every other value shows the under-review toast.
                        String publishStatus = "no";
                        if (dataJSONObject.containsKey("publishStatus")) {
                            publishStatus = dataJSONObject.getString("publishStatus");
                        }
                        if ("yes".equals(publishStatus)) {
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }

                        // The reload uses the current pageNo. The input is cleared and its hint
                        // reset only on code 0.
                        initData();
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        editview1.setText("");
                        editview1.setHint(com.evterio.add_comment.R.string.comment_hint);
                    } else if (code == 10103) {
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


    @Override
    protected void initData() {
        // The arguments are read again on every call, so requestData and the post-success path
        // reload the same story. pageNo is used as it stands and decides which page is fetched.
        storyId = getArguments().getString("storyId");
        title = getArguments().getString("title");
        mPresenter.getMessageBoardData(storyId, pageNo);
    }

    @Override
    public void requestData() {
        super.requestData();
        initData();
    }

    @Override
    public void setMessageBoardData(int page, List<CommentInfo> newsInfos, int datasize) {
        // Page 1 replaces the list and later pages append to it. A page of 7 items sets isNextPage
        // to false, so the footer shows no more data. Exactly 10 or more allows another load, and
        // a null or empty page also ends paging.
        if (page == 1) {
            lists.clear();
        }
        if (null != onCommentListener) {
            commentTotal = datasize;
            onCommentListener.setNum(commentTotal);
        }
        if (newsInfos != null && newsInfos.size() > 0) {
            if (newsInfos.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            showFinish(true);
            lists.addAll(newsInfos);

        } else {
            isNextPage = false;
            showFinish(false);
        }
        mSmartRefreshLayout.setNoMoreData(!isNextPage);
        messageBoardAdapter.setEmptyView(notDataView);
        // A full notify is needed because lists was changed in place and the adapter holds the
        // same list.
        messageBoardAdapter.notifyDataSetChanged();
    }

    public void setOnCommentListener(OnCommentInfoAllNumListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    // 对外留的接口
    public interface OnCommentInfoAllNumListener {
        void setNum(int num);
    }


    private void showCommentDialog() {
        // A new dialog is created on every call from whatever beComment holds at that moment, so
        // callers set or clear beComment first.
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);

    }

    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            // After a post, an open thread panel is refreshed as well. pageNo is reset to 1 so the
            // reload clears and rebuilds the board.
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefesh(2);
            }
            pageNo = 1;
            initData();
        }
    };

    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", storyId);
        boolean secondComment;
        String stype;
        // A null beComment gives a top-level comment with pid set to the story id, an empty target
        // and stype "mthContent". Otherwise it is a second-level reply whose commentId, target and
        // scid come from beComment, with stype "comment". Both shapes share sid, title, an empty
        // link and the source type.
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", storyId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = "mthContent";
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
            stype = "comment";
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", title);
        bundle.putString("commentLink", "");
        bundle.putInt("sourceType", 8);
        return bundle;
    }


    /**
     * EventBus handler for a reply request. The incoming target is kept only long enough for
     * showCommentDialog to build its bundle, then reset to null, so a later tap on the input bar
     * does not reuse it. A target that is the current user only shows a toast.
     */
    @Subscribe
    public void replayComment(BeComment beCommentd) {
        beComment = beCommentd;
        if (beCommentd.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        } else {
            showCommentDialog();
            beComment = null;
        }
    }

    private void initCommentView(View view) {
        inputLayout = view.findViewById(R.id.input_layout);
        commentBg = view.findViewById(R.id.comment_bg);
        commentTreeListLayout = view.findViewById(R.id.comment_tree_layout);
        int viewH = DPUtils.getScreenHeight(getContext());
        int viewW = viewH;
        commentTreeListLayout.setViewWH(viewW, DensityUtil.dp2px(380));
        // The panel starts invisible and SlideUp starts HIDDEN, so nothing shows until a reply
        // button calls slideUp.show().
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentTreeListLayout).withListeners(new SlideUp.Listener.Events() {
            @Override
            public void onSlide(float v) {
                Log.d("TAG", "percent: " + v);

            }

            @Override
            public void onVisibilityChanged(int i) {
                // GONE hides the backdrop and disables the input, and any other visibility shows
                // and enables them. This keeps both in step even when the panel is dismissed by a
                // gesture.
                if (i == View.GONE) {
                    inputLayout.setEnabled(false);
                    commentBg.setVisibility(View.GONE);
                } else {
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                }

            }
        }).withTouchableAreaPx(viewH)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN).build();

        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void setLzCommentInfo(CommentInfo lzCommentInfo) {

            }

            @Override
            public void updateCommentList(int count, int dtype, String pid) {
                OnCommentInfoAllNumListener mlistener = onCommentListener;
            }

            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // A reply to a comment inside the thread takes scid from that comment's own scid,
                // not from its comment id. It then opens the dialog directly with that target.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }
        });

        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                // Clearing lzBeComment here drops the row's reply target. The input bar also
                // checks the panel's visibility, so after the hide it posts top-level comments.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();

            }
        });
    }

    @Override
    public void showToast(String msg) {

    }
}
