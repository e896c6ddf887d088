/*
 * Shows the replies under one top-level comment, with a CommentHeadView header for that comment.
 * The host calls setCommentInfo before setSeconedDocData, because the parent comment's id scopes
 * the query and its get_id is sent with every count update through SecondCallBack. Pages load
 * through this layout's own CommentTreeApi and return in onSuccess or onError, which keep
 * commentNum and the header in step. Tapping a reply starts a new reply through the callback after
 * login and self checks. Deleting lowers the count by one and reports it with deleteCommentNum.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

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
 * 评论的列表
 */
public class CommentListSecondLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {

    private String docId;
    private CommentListAdapter adapter;
    private List<CommentInfo> mComments;
    private CommentHeadView headView;
    private SecondCallBack callBack;
    /**
     * Reply count of the parent comment. setCommentInfo seeds it from the parent's subordinate
     * count, each load replaces it with the server total, and each deletion lowers it by one.
     */
    private int commentNum = 0;
    /**
     * The parent whose replies are listed. setCommentNum reads its get_id, so it must be set
     * before any load or delete completes.
     */
    private CommentInfo commentInfo;
    private CommonDialog commonDialog;
    private CommentTreeApi commentTreeApi;


    public CommentListSecondLayout(Context context) {
        super(context);
        // Only the page listener is registered, because this layout handles neither likes nor hot
        // comments.
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    public CommentListSecondLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int pageIndex) {
        hideEndLayout();
        // Same cursor scheme as the top-level list: empty for page 1, otherwise the id of the last
        // loaded reply.
        String commentId = "";
        if (pageIndex != 1 && mComments != null && mComments.size() > 0) {
            commentId = mComments.get(mComments.size() - 1).getCommentId();
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(pageIndex);
    }

    /**
     * Only the adapter flag changes here. The api keeps its default, so queries from this layout
     * go out without the news-or-pictures flag.
     */
    public void setNewsOrPictures() {
        adapter.setNewsOrPictures(true);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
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

                // Replying needs login. A logged-in user whose id equals the reply's
                // getDoCommentId gets a toast instead of a reply.
                IUserData userData = IService.getService(IUserData.class);
                if (userData.isLogined()) {
                    if (callBack != null) {
                        if (!IService.getService(IUserData.class).getUserId().equals(item.getDoCommentId())) {
                            callBack.secondCreateComment(item);
                        } else {
                            ToastUtils.show("不能回复自己～");
                        }
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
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
                }
            }
        });

        // The header view is kept across calls. A View can have only one parent, so it is detached
        // from any previous parent before it is added to the new adapter; adding it while still
        // attached would throw.
        if (headView == null) {
            headView = new CommentHeadView(getContext());
        }
        ViewGroup parent = (ViewGroup) headView.getParent();
        if (parent != null) {
            parent.removeView(headView);
        }
        adapter.addHeaderView(headView);
    }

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
                    // request was running. An item that is gone changes nothing.
                    int position = adapter.getData().indexOf(commentInfo);
                    if (position > -1) {
                        // Each deletion removes exactly one reply, so 4 replies become 3. At zero
                        // the end layout is hidden.
                        commentNum = commentNum - 1;
                        if (commentNum == 0) {
                            hideEndLayout();
                        }
                        setCommentNum(true);
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * isDelete chooses the callback: deleteCommentNum after a deletion, which also refreshes the
     * header, and updateNumStatus after loads. Both send the parent's get_id, which the first
     * layout's updateCommentList matches on.
     */
    private void setCommentNum(boolean isDelete) {
        if (isDelete) {
            if (callBack != null) {
                callBack.deleteCommentNum(commentNum, commentInfo.get_id());
            }
            headView.setHasComment(commentNum);
        } else {
            if (callBack != null) {
                callBack.updateNumStatus(commentNum, commentInfo.get_id());
            }
        }
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        // headView may still be null if this runs before getAdapter. In that case only the parent
        // and the count are stored.
        commentNum = commentInfo.getSubordinateQualifiedNum();
        if (headView != null)
            headView.setCommentInfo(commentInfo);
    }

    public void setSeconedDocData(String docId, String created, boolean isOpenDelete) {
        this.docId = docId;
        mComments.clear();
        adapter.notifyDataSetChanged();
        adapter.setHasDelete(isOpenDelete);
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(created));
        // pid is the parent comment's id when one has been set, so only its replies are queried.
        // Otherwise it falls back to docId.
        commentTreeApi.setId(docId, commentInfo != null ? commentInfo.getCommentId() : docId);
        requestData(1);
    }

    @Override
    public void onSuccess(int pageIndex, List<CommentInfo> result, int commentNum) {
        // Unlike the top-level list, requestComplete runs for every response, empty ones included.
        requestComplete();
        if (result != null && result.size() > 0) {
            showEndLayout();
            if (pageIndex == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(result.size(), pageIndex);
            headView.setHasComment(commentNum);
            this.commentNum = commentNum;
            setCommentNum(false);
            String timeStamp = "" + result.get(result.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(timeStamp);
            mComments.addAll(result);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page resets the count to 0 and reports it to the host. No empty-state
            // view is shown here.
            if (pageIndex == 1) {
                this.commentNum = 0;
                setCommentNum(false);
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, pageIndex);
            }
        }
    }

    @Override
    public void onError(int pageIndex) {
        requestComplete();
        // A failed first page also reports a count of 0. Later pages end paging as if they were
        // empty.
        if (pageIndex == 1) {
            this.commentNum = 0;
            setCommentNum(false);
        } else {
            hasMoreData(0, pageIndex);
        }
    }

    public void setSecondCallBack(SecondCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host: secondCreateComment opens a reply to a tapped reply, and the two
     * count methods receive the new total with the parent's get_id.
     */
    public interface SecondCallBack {
        void secondCreateComment(CommentInfo commentInfo);

        void updateNumStatus(int commentNum, String subQnum);

        void deleteCommentNum(int commentNum, String subQnum);
    }
}
