/*
 * Shows the top-level comments of one document in a paged list, with an optional header of hot
 * comments for news or picture documents. setDocData stores the ids, clears the list and asks for
 * page 1. requestData hands a cursor to the shared CommentTreeApi, and its callbacks onSuccess,
 * onError, onSuccessOrError and onHotCommentReqSuccess come back into this class to fill
 * mComments, update like counts and fill the header. The adapter and mComments are created in
 * getAdapter, so every method that touches them relies on that having run first. Item taps go to
 * the CallBack to open a reply list, and the running total in commentNum is reported through it
 * after loads and deletions.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to all three CommentTreeApi callback interfaces, so one api instance drives the page
 * loads, the like toggles and the hot header.
 */
public class CommentListFirstLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener,
    CommentTreeApi.CommentAddLikeNumListener, CommentTreeApi.CommentHotListener {

    private String docId;
    private String docUserId;
    private CommentListAdapter adapter;
    private List<CommentInfo> mComments;
    private CallBack callBack;
    /**
     * Total comment count: the server total from the last non-empty load, lowered locally when a
     * comment is deleted.
     */
    private int commentNum = 0;
    private CommonDialog commonDialog;
    private boolean isNewsOrPictures = false;
    /**
     * Built on the first requestData call when isNewsOrPictures is set, then reused on later
     * refreshes.
     */
    private CommentHotHeadView hotCommentHeader = null;
    private CommentTreeApi commentTreeApi;


    public CommentListFirstLayout(Context context) {
        super(context);
        // The api is built before setDocData has run, so the real sid and pid only arrive later
        // through setId. The listeners are registered here so that every response returns to this
        // layout.
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
        commentTreeApi.setAddLikeNumListener(this);
        commentTreeApi.setCommentHotListener(this);
    }

    public CommentListFirstLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
        commentTreeApi.setAddLikeNumListener(this);
        commentTreeApi.setCommentHotListener(this);
    }

    /**
     * Must run after getAdapter because it dereferences adapter. It also switches the api, so
     * later page and hot queries send the news-or-pictures flag.
     */
    public void setNewsOrPictures() {
        isNewsOrPictures = true;
        adapter.setNewsOrPictures(true);
        commentTreeApi.setNewsOrPictures(true);
    }

    @Override
    public void requestData(int pageIndex) {
        hideEndLayout();
        // Page 1 is queried with an empty cursor. Later pages send the id of the last loaded
        // comment, so with 20 items loaded page 2 uses the id of item 19, along with the timestamp
        // stored in onSuccess.
        String commentId = "";
        if (pageIndex != 1 && mComments != null && mComments.size() > 0) {
            commentId = mComments.get(mComments.size() - 1).getCommentId();
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(pageIndex);
        // The header is added to the adapter only once. On later refreshes its old content is
        // cleared with an empty list until the hot query answers.
        if (isNewsOrPictures) {
            if (hotCommentHeader == null) {
                hotCommentHeader = new CommentHotHeadView(getContext());
                hotCommentHeader.setOnCommentAddLikeListener(new CommentHotHeadView.onCommentAddLikeListener() {
                    @Override
                    public void click(String commentId) {
                        // Liking needs a logged-in user. Otherwise the login screen opens and no
                        // request is sent.
                        if (!IService.getService(IUserData.class).isLogined()) {
                            Router.launchLoginActivity(getContext());
                            return;
                        }
                        // true marks the like as coming from the header, so onSuccessOrError
                        // updates the header instead of searching mComments.
                        commentTreeApi.addCommentLikeNum(commentId, true);
                    }
                });
                adapter.addHeaderView(hotCommentHeader);
            } else {
                hotCommentHeader.setCommentInfo(new ArrayList<CommentInfo>());
            }
        }
        // Hot comments are requested on every page load whatever the flag, but
        // onHotCommentReqSuccess ignores them unless isNewsOrPictures is set.
        commentTreeApi.queryHotCommentList();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // mComments and adapter are created here and nowhere else in this class;
        // setNewsOrPictures, setDocData and all callbacks assume this has run.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
        initAdapterListener();
        return adapter;
    }

    private void initAdapterListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo item = mComments.get(position);
                if (callBack != null) {
                    callBack.showSecondLayout(item);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                final CommentInfo item = mComments.get(position);
                if (id == R.id.delete) {
                    item.setPosition(position);
                    showDeleteDialog(item);
                } else if (id == R.id.like_layout) {
                    final String commentId = item.getCommentId();
                    Log.i("adapter", "onItemChildClick: " + position);
                    if (!IService.getService(IUserData.class).isLogined()) {
                        Router.launchLoginActivity(getContext());
                        return;
                    }
                    commentTreeApi.addCommentLikeNum(commentId, false);
                }
            }
        });
    }

    /**
     * Asks for confirmation. Only the left button deletes; the right one just closes the dialog.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });

        commonDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    // The item is looked up again because the list may have changed while the
                    // request was running. If it is no longer present, neither the count nor the
                    // list changes.
                    int position = adapter.getData().indexOf(commentInfo);
                    if (position > -1) {
                        // A top-level comment is removed together with its replies, so the total
                        // drops by the reply count plus one. With commentNum 10 and 3 replies it
                        // becomes 6.
                        int total_commentNum = commentInfo.getSubordinateQualifiedNum() + 1;
                        commentNum = commentNum - total_commentNum;
                        // Reaching zero switches the list to its empty state before the count is
                        // reported.
                        if (commentNum == 0) {
                            hideEndLayout();
                            requestCommentsEmpty();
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

    /**
     * Starts the list for a document. It clears the old comments, sets the delete option and
     * whether the current user owns the document, and points the api at docId as both sid and pid
     * before loading page 1. getUserId() is dereferenced for the comparison, so it must return a
     * value.
     */
    public void setDocData(String docId, String docUserId, boolean isOpenDelete) {
        this.docId = docId;
        this.docUserId = docUserId;
        mComments.clear();
        adapter.notifyDataSetChanged();
        adapter.setHasDelete(isOpenDelete);
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(docUserId));
        commentTreeApi.setId(docId, docId);
        requestData(1);
    }

    @Override
    public void onSuccess(int pageIndex, List<CommentInfo> result, int commentNum) {
        // For a non-empty batch, page 1 replaces the list and later pages append to it.
        if (result != null && result.size() > 0) {
            requestComplete();
            showEndLayout();
            if (pageIndex == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            // The batch size goes to the base layout's paging along with the page index.
            hasMoreData(result.size(), pageIndex);
            this.commentNum = commentNum;
            setCommentNum();
            // The creation time of the last comment in the batch becomes the timestamp sent with
            // the next page request, next to the cursor chosen in requestData.
            String timeStamp = "" + result.get(result.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(timeStamp);
            mComments.addAll(result);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page 1 shows the empty state. An empty later page only tells the paging
            // that nothing more came.
            if (pageIndex == 1) {
                requestCommentsEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, pageIndex);
            }
        }
    }

    @Override
    public void onError(int pageIndex) {
        // A failure on the first page shows the network error state. On later pages it is treated
        // like an empty page.
        if (pageIndex == 1) {
            requestNetError();
        } else {
            hasMoreData(0, pageIndex);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives a new reply count for one top-level comment. It matches on get_id, the same id the
     * second layout passes to its callbacks, and stops after the first match.
     */
    public void updateCommentList(int commentNum, String commentid) {
        for (int i = 0; i < mComments.size(); i++) {
            String _id = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(_id) && _id.equals(commentid)) {
                mComments.get(i).setSubordinateQualifiedNum(commentNum);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onSuccessOrError(int code, String commentId, boolean isFromHotComment) {
        // Code 0 means success. Any other code, including the -1 sent on a network failure, only
        // shows a toast.
        if (code == 0) {
            if (isFromHotComment) {
                hotCommentHeader.notifyCommonItem(commentId);
            } else {
                for (int i = 0; i < mComments.size(); i++) {
                    CommentInfo commentInfo = mComments.get(i);
                    if (commentId.equals(commentInfo.getCommentId())) {
                        // The local flag and count flip to mirror the server toggle, so a liked
                        // comment with 5 likes becomes unliked with 4, and the reverse.
                        if (commentInfo.isLike()) {
                            commentInfo.setLike(false);
                            commentInfo.setCommentLikeNum(commentInfo.getCommentLikeNum() - 1);
                        } else {
                            commentInfo.setLike(true);
                            commentInfo.setCommentLikeNum(commentInfo.getCommentLikeNum() + 1);
                        }
                        // Adapter positions include header views, so the header count is added:
                        // with the hot header present, list index 2 is adapter position 3. The
                        // payload string is passed for a partial rebind of that row.
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "updateAddLike");
                        return;
                    }
                }
            }
        } else {
            ToastUtils.show("点赞失败");
        }
    }

    @Override
    public void onHotCommentReqSuccess(List<CommentInfo> result) {
        // Null or empty results leave the header as it is, which after requestData is the emptied
        // state.
        if (result != null && result.size() > 0 && isNewsOrPictures) {
            hotCommentHeader.setCommentInfo(result);
        }
    }

    /**
     * Implemented by the host: showSecondLayout receives a tapped comment to open its replies, and
     * updateNumStatus receives the total after loads and deletions.
     */
    public interface CallBack {
        void showSecondLayout(CommentInfo commentInfo);

        void updateNumStatus(int commentNum);
    }
}
