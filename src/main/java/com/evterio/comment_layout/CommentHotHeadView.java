/*
 * Shows a non-scrolling list of hot comments above the full list, with section titles that appear
 * only when there are hot comments. The constructor inflates the layout and builds a
 * CommentListAdapter over mComments in like-enabled, no-reply mode. setCommentInfo replaces the
 * list contents. A tap on an item's like area is passed by comment id to the registered
 * onCommentAddLikeListener, and the host later calls notifyCommonItem to flip that comment's like
 * state locally.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentHotHeadView extends LinearLayout {

    private CommentListAdapter commentListAdapter;
    private RecyclerView rv_hot_comment;
    /**
     * The same list object is given to the adapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<CommentInfo> mComments = new ArrayList<>();
    private LinearLayout ll_allCommentTitle;
    private LinearLayout ll_hotCommentTitle;
    private onCommentAddLikeListener AddLikeListener;//子组件评论点赞的监听

    public CommentHotHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.comment_item_hot_head_view, this);
        ll_hotCommentTitle = findViewById(R.id.ll_hotCommentTitle);
        ll_hotCommentTitle.setVisibility(GONE);
        ll_allCommentTitle = findViewById(R.id.ll_allCommentTitle);
        ll_allCommentTitle.setVisibility(GONE);
        rv_hot_comment = findViewById(R.id.rv_hot_comment);
        if (commentListAdapter == null) {
            rv_hot_comment.setHasFixedSize(true);
            // Nested scrolling is off, so this inner list does not take part in nested scrolling
            // with its container.
            rv_hot_comment.setNestedScrollingEnabled(false);
            rv_hot_comment.setLayoutManager(new LinearLayoutManager(getContext()));
            commentListAdapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
            commentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    // The tapped row's comment supplies the id; taps on child views other than the
                    // like layout do nothing.
                    CommentInfo o = mComments.get(position);
                    if (id == R.id.like_layout) {
//                点赞
                        String commentId = o.getCommentId();
                        Log.i("adapter", "onItemChildClick: " + position);
                        if (AddLikeListener != null) {
                            AddLikeListener.click(commentId);//监听带有评论id
                        }
                    }

                }
            });
            // Like mode shows the like layout and, together with no-reply mode, hides the reply
            // button, the bottom time and the top time.
            commentListAdapter.setNewsOrPictures(true);
            commentListAdapter.setHasReply(false);
            rv_hot_comment.setAdapter(commentListAdapter);
        }
    }

    public CommentHotHeadView(Context context) {
        this(context, null);
    }

    public void setOnCommentAddLikeListener(onCommentAddLikeListener l) {
        this.AddLikeListener = l;
    }

    public void setCommentInfo(List<CommentInfo> comments) {
        // Null or empty input hides both titles and leaves the list empty before the adapter is
        // notified.
        mComments.clear();
        if (comments != null && comments.size() != 0) {
            ll_hotCommentTitle.setVisibility(VISIBLE);
            ll_allCommentTitle.setVisibility(VISIBLE);
            mComments.addAll(comments);
        } else {
            ll_hotCommentTitle.setVisibility(GONE);
            ll_allCommentTitle.setVisibility(GONE);
        }
        commentListAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新评点点赞数量
     */
    public void notifyCommonItem(String commentId) {
        // Toggles the like flag of the first comment with this id and moves its count by one. For
        // example, liked with 3 becomes unliked with 2, and unliked with 3 becomes liked with 4.
        // Only that row is rebound, with the updateAddLike payload; an unknown id changes nothing.
        for (int i = 0; i < mComments.size(); i++) {
            CommentInfo commentInfo = mComments.get(i);
            if (commentId.equals(commentInfo.getCommentId())) {
                if (commentInfo.isLike()) {
                    commentInfo.setLike(false);
                    commentInfo.setCommentLikeNum(commentInfo.getCommentLikeNum() - 1);
                } else {
                    commentInfo.setLike(true);
                    commentInfo.setCommentLikeNum(commentInfo.getCommentLikeNum() + 1);
                }
                commentListAdapter.notifyItemChanged(i,"updateAddLike");
                return;
            }
        }
    }

    public interface onCommentAddLikeListener {
        void click(String commentId);
    }
}
