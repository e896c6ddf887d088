/*
 * Shows the comment list for one document as a panel. setDocId stores the id, clears the list and
 * requests the total count and the first page of ten comments. NextPageControl then calls
 * requestNextPageData for later pages. Comments added through addComment are kept locally, placed
 * ahead of each first page and added to the server's count. Request callbacks switch between the
 * loading, empty and network-error views. A tap on a comment offers deletion through a confirm
 * dialog, and a tap on the top bar calls the CloseListener.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.CommentResult;
import com.evterio.news.page.comment.CommentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentsListLayout extends FrameLayout implements NextPageControl.Listener, View.OnClickListener, View.OnTouchListener {

    /**
     * Every page query reads this id, and only setDocId sets it, so setDocId must run before any
     * page is requested.
     */
    private String docId;

    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private LinearLayout error_net_view, empty_view;

    private TextView tvLoad;
    private RecyclerView recyclerView;
    private CommentDetailAdapter adapter;
    private TextView commentsCount;
    private ImageView close;
    private RelativeLayout topLayout;
    /**
     * Holds comments added locally, newest first. They are shown ahead of the first page and
     * counted in the total, and a successful delete removes them again.
     */
    private List<CommentInfo> newComments = new ArrayList<>();
    private CloseListener closeListener;
    private RelativeLayout rip2_loading_layout;
    /**
     * Y position of the last ACTION_DOWN seen by onInterceptTouchEvent. Later events compare
     * against it to detect a downward drag.
     */
    float downY = 0;

    public CommentsListLayout(Context context) {
        this(context, null);
    }

    public CommentsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.new_comments_list_layout, this);
        // Being clickable makes the panel consume touches itself, so they do not reach views
        // behind it.
        setClickable(true);
        initViews();
    }

    private void initViews() {
        empty_view = findViewById(R.id.empty_view);
        error_net_view = findViewById(R.id.net_error_view);
        tvLoad = findViewById(R.id.error_load);
        recyclerView = findViewById(R.id.recyclerView);
        commentsCount = findViewById(R.id.commentsCount);
        close = findViewById(R.id.close);
        topLayout = findViewById(R.id.topLayout);
        rip2_loading_layout = findViewById(com.evterio.base.R.id.rip2_loading_layout);
        adapter = new CommentDetailAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        // The paging control is tied to the same RecyclerView and header/footer control, and this
        // layout is its listener, so its next-page requests arrive in requestNextPageData.
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.setListener(this);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        tvLoad.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        // The loading view is visible from construction until the first page answers.
        rip2_loading_layout.setVisibility(VISIBLE);
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row position as an int, and a negative value means no row.
                int position = (int) v.getTag();
                if (position >= 0) {
                    CommentInfo commentInfo = adapter.getComments().get(position);
                    commentInfo.setPosition(position);
                    if (commentInfo != null) {
                        showDeleteDialog(commentInfo);
                    }
                }
            }
        });
    }

    private CommonDialog commonDialog;

    /**
     * The newest dialog is kept in commonDialog so its button listeners can dismiss it. The left
     * button dismisses the dialog and then deletes the comment; the right button only dismisses
     * it.
     */
    private void showDeleteDialog(CommentInfo comment) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(comment);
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

    public interface CloseListener {
        public void close();
    }

    /**
     * Sends the comment's sid and commentId to the comment service as a JSON string. The callback
     * decides what changes on screen.
     */
    private void deleteComment(CommentInfo comment) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", comment.getSid());
        jsonObject.put("commentId", comment.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    // 删除成功
                    int position = adapter.getComments().indexOf(comment);
                    // The comment is located again with indexOf instead of the position saved at
                    // click time. If it is no longer in the list, nothing is removed and the
                    // delete listener is not called.
                    if (position > -1) {
                        adapter.getComments().remove(position);
                        adapter.notifyItemRemoved(position);
                        // Removing it from newComments stops a deleted local comment from being
                        // counted or prepended again. The count is then reloaded for the comment's
                        // sid.
                        newComments.remove(comment);
                        queryCommentsCount(comment.getSid());
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete();
                        }
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * Decides whether this layout takes a gesture away from the list. ACTION_DOWN is only recorded
     * and never intercepted, so the list still receives it. A later event below the down point
     * (for example down at y=300, move at y=320) is claimed when the first visible item is
     * position 0: the event's action is rewritten to ACTION_DOWN and true is returned. In every
     * other case the parent is asked not to intercept, and the list keeps the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }

        if ((ev.getY() - downY) > 0) {
            // The cast relies on the LinearLayoutManager installed in initViews.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                ev.setAction(MotionEvent.ACTION_DOWN);
                requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }

        requestDisallowInterceptTouchEvent(true);
        return false;
    }


    /**
     * Resets the panel for a new document. It optionally shows the loading view and empties the
     * list at once. It then starts the count request and the first-page request, which answer
     * independently of each other.
     */
    public void setDocId(String docId, boolean isShowLoading) {
        this.docId = docId;
        if (isShowLoading) {
            startLoading();
        }
        adapter.getComments().clear();
        adapter.notifyDataSetChanged();
        queryCommentsCount(docId);
        queryComments(1);
    }

    /**
     * The label shows the server's count for sid plus the number of local comments. For example, a
     * server count of 5 with 2 local comments shows 7.
     */
    public void queryCommentsCount(String sid) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = sid;
        supportInfo.countType = "comment";
        IService.getService(IInteract.class).queryCommentsCount(supportInfo, new CommentsCountCallback() {
            @Override
            public void allCommentsCount(int count) {
                count += newComments.size();
                commentsCount.setText("共 " + count + " 条评论");
            }
        });
    }

    /**
     * Requests page pageNo of the current docId with a page size of 10.
     */
    private void queryComments(int pageNo) {
        QueryCommentsUtils.queryComments(this.docId, pageNo, 10, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                CommentResult commentResult = JSON.parseObject(data, CommentResult.class);
                Log.d("TAG", "data===" + data);
                // A null result, a non-zero code or an empty list counts as no data. On page 1 the
                // list is cleared and the empty view shown; on a later page NextPageControl is
                // told the page returned zero items.
                if (commentResult == null || commentResult.getCode() != 0 || commentResult.getData() == null || commentResult.getData().size() <= 0) {
                    if (pageNo == 1) {
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                } else {
                    if (pageNo == 1) {
                        requestComplete();
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                    }
                    List<CommentInfo> comments = commentResult.getData();
                    // Local comments are prepended only on page 1, so they appear once at the top.
                    // The count reported to NextPageControl includes them: 10 server comments plus
                    // 2 local ones report 12.
                    if (pageNo == 1 && CommentsListLayout.this.newComments.size() > 0) {
                        comments.addAll(0, CommentsListLayout.this.newComments);
                    }
                    int commentsNum = comments != null ? comments.size() : 0;
                    hasMoreData(commentsNum, pageNo);
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // A failed first page shows the network-error view, whose retry button reloads
                // page 1. A failed later page is reported to NextPageControl as zero items.
                if (pageNo == 1) {
                    requestErrorView();
                } else {
                    hasMoreData(0, pageNo);
                }
            }


        });
    }

    private void requestComplete() {
        rip2_loading_layout.setVisibility(GONE);
        empty_view.setVisibility(GONE);
    }


    /**
     * Every page outcome, with failures counted as 0, passes through here to NextPageControl's
     * parsePageData.
     */
    private void hasMoreData(int commentsNum, int pageNo) {
        nextPageControl.parsePageData(commentsNum, pageNo);
    }

    private void requestEmpty() {
        rip2_loading_layout.setVisibility(GONE);
        empty_view.setVisibility(VISIBLE);
    }

    private void requestErrorView() {
        rip2_loading_layout.setVisibility(GONE);
        error_net_view.setVisibility(VISIBLE);
    }

    @Override
    public void requestNextPageData(int nextPage) {
        queryComments(nextPage);
    }

    /**
     * Shows only the loading view, hiding the empty and error views, ahead of a reload.
     */
    private void startLoading() {
        rip2_loading_layout.setVisibility(VISIBLE);
        empty_view.setVisibility(GONE);
        error_net_view.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry always starts again from page 1.
        if (id == R.id.error_load) {
            startLoading();
            requestNextPageData(1);
        } else if (id == R.id.topLayout) {
            if (closeListener != null) {
                closeListener.close();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }


    /**
     * Only stores the comment locally. It appears in the list and the count after the next
     * first-page load, such as setDocId or a retry, or the next count reload.
     */
    public void addComment(CommentInfo commentInfo) {
        newComments.add(0, commentInfo);
    }

    public void setSelf(boolean self) {
        this.adapter.setSelf(self);
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    interface OnDeleteListener {
        public void onDelete();
    }
}
