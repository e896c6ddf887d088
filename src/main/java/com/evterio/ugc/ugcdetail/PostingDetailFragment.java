/*
 * Shows one user post above its paged comment list and keeps the comment total in step across the
 * post model, the header view and the host's CallBack. getDataFromBundle reads the post from the
 * arguments, creates the CommentTreeApi with this fragment as listener and logs a page view.
 * getAdapter builds the adapter and header from that post, so it relies on getDataFromBundle
 * having run first. requestData asks for a page using the last loaded comment as cursor, and the
 * answer arrives in onSuccess or onError, which fill the shared mComments list. Deleting a comment
 * and updateCommentList change the total, and setCommentNum passes it on each time.
 */
package com.evterio.ugc.ugcdetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostingDetailFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {

    /**
     * Argument keys written by newInstance and read back by getDataFromBundle; both sides must use
     * the same constants.
     */
    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";

    private String type;
    private String pageType;

    private UgcModel ugcModel;
    private UgcDetailHeaderView ugcHeaderView;
    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private CallBack callBack;
    /**
     * Can go below zero after deletes; setCommentNum resets any negative value to zero before it
     * is shown.
     */
    private int commentNum = 0; // 每次请求评论，获取评论总数量

    private CommonDialog commonDialog;

    /**
     * Puts the post, type and page type into the arguments bundle instead of fields, and
     * getDataFromBundle reads them back.
     */
    public static PostingDetailFragment newInstance(UgcModel postingInfo, String type, String pageType) {
        Bundle args = new Bundle();
        args.putParcelable(POSTING_INFO, postingInfo);
        args.putString(TYPE, type);
        args.putString(PAGE_TYPE, pageType);
        PostingDetailFragment fragment = new PostingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        ugcModel = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getString(TYPE);
        pageType = getArguments().getString(PAGE_TYPE);
        // Comments are fetched for the post's getDocid, and setListener routes the results to this
        // fragment's onSuccess and onError.
        commentTreeApi = new CommentTreeApi(ugcModel.getDocid(), false);
        commentTreeApi.setListener(this);
        // Paired with the unregister in onDestroy; while registered, onLikeAnimPlay receives
        // AddLikeEvent posts.
        EventBus.getDefault().register(this);
        pvUploadLog();
    }

    /**
     * PV日志
     *
     */
    private void pvUploadLog() {
        StatisticsInfo info = new StatisticsInfo();
        // The model has two getters for the document id and two for the company id; the lower-case
        // one is used unless it is empty, in which case the other one fills in.
        if (TextUtils.isEmpty(ugcModel.getDocid())) {
            info.docId = ugcModel.getDocId();
        } else {
            info.docId = ugcModel.getDocid();
        }
        if (TextUtils.isEmpty(ugcModel.getCompanyid())) {
            info.docCompanyId = ugcModel.getCompanyId();
        } else {
            info.docCompanyId = ugcModel.getCompanyid();
        }
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(-2);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugcDetails";
        info.docUserId = ugcModel.getUgc_userId();
        info.userName = ugcModel.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    @Override
    public void requestData(int page) {
        // 要传递的参数
        String commentId = "";
        // Page 1 sends an empty id so the list starts from the top; later pages send the id of the
        // last loaded comment as cursor, e.g. with 20 loaded, page 2 asks for comments after the
        // 20th. A later page with nothing loaded also sends the empty id.
        if (page != 1) {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }

        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter gets this same list instance, so later changes to mComments followed by
        // notifyDataSetChanged are what update the screen.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());

        ugcHeaderView = new UgcDetailHeaderView(getActivity());
        ugcHeaderView.setData(ugcModel);

        adapter.addHeaderView(ugcHeaderView);
        // True only when the logged-in user wrote the post; the adapter receives this flag as its
        // self setting.
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(ugcModel.getUgc_userId()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // 查看二级评论列表
                CommentInfo commentInfo = mComments.get(i);
                // Opening the reply list is left to the host; with no CallBack set the click does
                // nothing.
                if (commentInfo != null && callBack != null) {
                    callBack.showSecondCommentList(commentInfo);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                int id = view.getId();
                final CommentInfo commentInfo = mComments.get(i);
                // Only the child view with id delete acts; other child clicks on the row are
                // ignored.
                if (id == R.id.delete) {
                    showDeleteDialog(commentInfo);
                }
            }
        });
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");

        // The left button confirms: it closes the dialog first, then sends the delete request. The
        // right button only closes the dialog.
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
     * 去删除评论列表
     *
     * @param commentInfo
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        // The request body is a JSON object holding the comment's sid and commentId, sent as a
        // string.
        jsonObject.put("sid",commentInfo.getSid());
        jsonObject.put("commentId",commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean deleteResult) {
                if (deleteResult) {
                    // The position is looked up again when the answer arrives, because the list
                    // may have changed while the dialog was open; -1 means the comment is gone and
                    // nothing is changed.
                    int position = adapter.getData().indexOf(commentInfo);
                    if (position > -1) {
                        // Removing a comment also removes its replies from the total: with 3
                        // replies and commentNum 10, deCount is 4 and the total becomes 6.
                        int deCount = commentInfo.getSubordinateQualifiedNum() + 1;
                        commentNum -= deCount;
                        // Only an exact zero hides the end layout; a negative total is reset to
                        // zero later, in setCommentNum, and does not hide it.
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

    /**
     * Scrolls back to the top and starts the refresh layout's refresh; each step is skipped if its
     * view is still null.
     */
    public void moveFirstAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 更新二级评论数
     *
     * @param commentTotalNum
     * @param subordinateQualifiedNum
     * @param commentId
     */
    public void updateCommentList(int commentTotalNum, int subordinateQualifiedNum, String commentId) {
        // The total comes from the caller and is not recounted. The loop then finds the first
        // comment whose get_id matches and changes only its reply count; with no match the list
        // stays as it is but the total still changes.
        commentNum = commentTotalNum;
        setCommentNum();

        for (int i = 0; i < mComments.size(); i++) {
            String itemId = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(itemId) && itemId.equals(commentId)) {
                mComments.get(i).setSubordinateQualifiedNum(subordinateQualifiedNum);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置评论数量
     */
    private void setCommentNum() {
        // Stops a negative total from deletes reaching the model or the UI, e.g. -1 is shown as 0.
        if (commentNum < 0) {
            commentNum = 0;
        }

        // The model is updated before the header, because setHasComment reads the count from this
        // same UgcModel instance (set on the header in getAdapter).
        ugcModel.setCommentNum(commentNum);
        if (callBack != null) {
            callBack.updateNumStatus(commentNum);
        }
        if (commentNum <= 0) {
            ugcHeaderView.setHasComment(false);
        } else {
            ugcHeaderView.setHasComment(true);
        }
    }

    @Override
    public void onSuccess(int page, List<CommentInfo> commentInfos, int totalNum) {
        if (commentInfos != null && commentInfos.size() > 0) {
            // A non-empty first page replaces the old comments, so a refresh never adds the new
            // list on top of the old one.
            if (page == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
                requestComplete();
            }

            hasMoreData(commentInfos.size(), page);

            // Each successful page takes the server's totalNum, replacing any count changed
            // locally since.
            commentNum = totalNum;
            setCommentNum();

            // 获取评论列表最后一个评论时间戳 下次请求用
            String commentTimeStamp = commentInfos.get(commentInfos.size() - 1).getCtime_Long() + "";
            commentTreeApi.setCommentTimeStamp(commentTimeStamp);

            mComments.addAll(commentInfos);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page means the post has no comments: the total goes to zero and the
            // bottom layout is hidden. An empty later page tells the base class that no more pages
            // follow.
            if (page == 1) {
                commentNum = 0;
                setCommentNum();
                requestComplete();

                hideBottomLayout();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        // A failed first page keeps the previous total but pushes it again to the header and the
        // CallBack; a failed later page is treated as the end of the data.
        if (page == 1) {
            setCommentNum();
            requestComplete();
        } else {
            hasMoreData(0, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host screen, which shows the comment count elsewhere and opens a
     * comment's replies.
     */
    public interface CallBack {
        // 更新评论数量状态
        void updateNumStatus(int commentNum);

        // 显示二级评论列表
        void showSecondCommentList(CommentInfo commentInfo);
    }

    // 评论详情页的点赞
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent addLikeEvent) {

    }
}
