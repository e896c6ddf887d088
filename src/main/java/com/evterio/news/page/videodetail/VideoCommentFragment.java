/*
 * Shows the paged comment list for one content id, with a hot-comment header when news-or-pictures
 * mode is on. requestData sets the paging cursor and asks CommentTreeApi for both the normal and
 * the hot list. Results come back through onSuccess, onError and onHotCommentReqSuccess, and like
 * toggles come back through onSuccessOrError. Deletion goes through the IComment service after a
 * confirm dialog. The running total in commentNum is pushed to the host through CallBack, and a
 * CommentsUpdateEvent from EventBus triggers a full reload.
 */
package com.evterio.news.page.videodetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentHotHeadView;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCommentFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener, CommentTreeApi.CommentAddLikeNumListener, CommentTreeApi.CommentHotListener {
    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private static final String ID = "ID";
    private String id_2;
    private CommentListAdapter adapter;
    /**
     * Total comment count shown by the host: set from the server total on each successful page,
     * and reduced locally when a comment is deleted.
     */
    private int commentNum = 0;

    private boolean isNewsOrPictures = false;

    /**
     * Created lazily on the first requestData call in news-or-pictures mode, then reused and
     * cleared on later requests.
     */
    private CommentHotHeadView hotCommentHeader = null;

    public static VideoCommentFragment newInstance(String id, boolean self) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putBoolean(SELF, self);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The flag is read in getDataFromBundle, getAdapter and requestData, so it reaches the API and
     * the adapter only if it is set before those run.
     */
    public void setNewsOrPictures() {
        isNewsOrPictures = true;
    }

    private static final String SELF = "SELF";
    private boolean self;

    @Override
    public void getDataFromBundle() {
        id_2 = getArguments().getString(ID);
        self = getArguments().getBoolean(SELF);
        commentTreeApi = new CommentTreeApi(id_2, false);
        commentTreeApi.setId(id_2, id_2);
        commentTreeApi.setListener(this);
        commentTreeApi.setAddLikeNumListener(this);
        commentTreeApi.setCommentHotListener(this);
        // Registered here and unregistered in onDestroy, so commentsUpdate is active between those
        // two calls.
        EventBus.getDefault().register(this);

        if (isNewsOrPictures) {
            commentTreeApi.setNewsOrPictures(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 评论更新通知，重新加载列表。
     */
    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        // Action 1 is a full reload: the cursor is blanked and onSuccess clears the existing rows.
        requestData(1);
    }

    @Override
    public void requestData(int action) {
        // For paging, the id of the last loaded comment is the cursor; for example, with comments
        // a, b, c loaded and action 2, the query continues after "c", while action 1 or an empty
        // list sends an empty id.
        String id = "";
        if (action != 1 && null != mComments && mComments.size() > 0) {
            id = mComments.get(mComments.size() - 1).getCommentId();
        }
        commentTreeApi.setCommentId(id);
        commentTreeApi.queryCommentList(action);

        if (isNewsOrPictures) {
            if (hotCommentHeader == null) {
                hotCommentHeader = new CommentHotHeadView(getContext());
                hotCommentHeader.setOnCommentAddLikeListener(new CommentHotHeadView.onCommentAddLikeListener() {
                    @Override
                    public void click(final String commentId) {
                        if (!IService.getService(IUserData.class).isLogined()) {
                            Router.launchLoginActivity(getContext());
                            return;
                        }
                        commentTreeApi.addCommentLikeNum(commentId, true);
                    }
                });


                // Needs adapter, which getAdapter creates; the header is added only once.
                adapter.addHeaderView(hotCommentHeader);
            } else {
                // On later requests the header is emptied until onHotCommentReqSuccess fills it
                // again.
                hotCommentHeader.setCommentInfo(new ArrayList<CommentInfo>());
            }

        }

        // The hot list is queried in every mode, but onHotCommentReqSuccess applies it only in
        // news-or-pictures mode.
        commentTreeApi.queryHotCommentList();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // mComments is the adapter's own data list, so the fragment's later changes to it,
        // followed by a notify call, are what update the rows.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        if (isNewsOrPictures) {
            adapter.setNewsOrPictures(true);
        }
        adapter.setSelf(self);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { //item 点击事件
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = mComments.get(position);
                if (callBack != null) {
                    callBack.showSecondLayout(commentInfo);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                final CommentInfo commentInfo = mComments.get(position);
                // The tapped position is stored on the comment before the dialog opens; deletion
                // later finds the row again by object with indexOf.
                if (id == com.evterio.add_comment.R.id.delete) { //删除评论
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
                } else if (id == com.evterio.add_comment.R.id.like_layout) { //点赞
                    String commentId = commentInfo.getCommentId();
                    Log.i("adapter", "onItemChildClick: " + position);
                    // Not logged in: the login screen opens and no like request is sent.
                    if (!IService.getService(IUserData.class).isLogined()) {
                        Router.launchLoginActivity(getContext());
                        return;
                    }
                    commentTreeApi.addCommentLikeNum(commentId, false);
                }
            }
        });
        return adapter;
    }

    private CommonDialog commonDialog;

    /**
     * The left "confirm" button dismisses the dialog and deletes; the right "cancel" button only
     * dismisses it.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Sends sid and commentId as a JSON string; the callback reports success or failure.
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject data = new JSONObject();
        data.put("sid", commentInfo.getSid());
        data.put("commentId", commentInfo.getCommentId());

        IService.getService(IComment.class).deleteComment(data.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    // The row is looked up again because the list may have been reloaded while the
                    // request ran; if the comment is gone, nothing changes.
                    int position = adapter.getData().indexOf(commentInfo);
                    if (position > -1 ) {
                        int base = 1;
                        // A deleted comment takes its replies with it; for example, a total of 10
                        // minus a comment with 3 replies gives base 4 and a new total of 6.
                        base += commentInfo.getSubordinateQualifiedNum();

                        commentNum = commentNum - base;

                        if (commentNum == 0) {
                            hideEndLayout();
                        }
                        setCommentNum();
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    private void setCommentNum() {
        if (callBack != null) {
            callBack.updateNumStatus(commentNum);
        }
    }

    @Override
    public void onSuccess(int action, List<CommentInfo> list, int totalCount) {
        // requestComplete runs first so the loading state ends whether or not rows arrived.
        requestComplete();

        if (null != list && list.size() > 0) {
            if (action == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(list.size(), action);
            commentNum = totalCount;

            setCommentNum();
            // The last item's time is stored as a second paging cursor, next to the comment id
            // that requestData sets.
            String ctime = list.get(list.size() - 1).getCtime_Long() + "";
            commentTreeApi.setCommentTimeStamp(ctime);
            mComments.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            if (action == 1) {
                // 抢沙发
                commentNum = 0;
                setCommentNum();
                adapter.setEmptyView(View.inflate(getActivity(), R.layout.base_empty_sofa_layout, null));
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, action);
            }
        }
    }

    @Override
    public void onError(int action) {
        if (action == 1) {
            // A failed reload shows the network-error state and re-sends the current total; a
            // failed page only ends paging.
            requestNetError();
            setCommentNum();
        } else {
            hasMoreData(0,action);
        }

    }

    /**
     * Called from outside with a new total and a reply count for the comment whose get_id equals
     * pid; only the first match is updated, and the total is pushed even when no row matches.
     */
    public void updateCommentList(int num, int subordinateQualifiedNum, String pid) {
        commentNum = num;
        setCommentNum();
        for (int i = 0; i < mComments.size(); i++) {
            String comment_id = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(comment_id)) {
                if (comment_id.equals(pid)) {
                    mComments.get(i).setSubordinateQualifiedNum(subordinateQualifiedNum);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    @Override
    public void onSuccessOrError(int result, String commentId, boolean isHot) {
        // Result 0 means the like request succeeded; any other value shows a failure toast and
        // leaves local state unchanged.
        if (result == 0) {

            if (isHot) {
                hotCommentHeader.notifyCommonItem(commentId);
            } else {
                for (int i = 0; i < mComments.size() ; i++) {
                    CommentInfo info = mComments.get(i);
                    if (commentId.equals(info.getCommentId())) {
                        // The like state is flipped locally: liked with 5 likes becomes unliked
                        // with 4, and unliked with 5 becomes liked with 6.
                        if (info.isLike()) {
                            info.setLike(false);
                            info.setCommentLikeNum(info.getCommentLikeNum() - 1);
                        } else {
                            info.setLike(true);
                            info.setCommentLikeNum(info.getCommentLikeNum() + 1);
                        }
                        // The adapter position is offset by the header count; with one header,
                        // list index 2 is refreshed at position 3, using a payload so only the
                        // like part redraws.
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i, "updateAddLike");
                        return;
                    }
                }
            }
        } else {
            ToastUtils.show("点赞失败");
        }
    }

    @Override
    public void onHotCommentReqSuccess(List<CommentInfo> list) {
        // A null or empty hot list leaves the header as it is, which is already empty after a
        // re-request.
        if (list != null && list.size() > 0) {
            if (isNewsOrPictures) {
                hotCommentHeader.setCommentInfo(list);
            }
        }
    }


    private CallBack callBack;

    public void setCallBack(CallBack backCall) {
        this.callBack = backCall;
    }


    /**
     * Implemented by the host: updateNumStatus receives every commentNum change, and
     * showSecondLayout receives the tapped comment.
     */
    public interface CallBack {

        void updateNumStatus(int total);

        void showSecondLayout(CommentInfo commentInfo);
    }
}
