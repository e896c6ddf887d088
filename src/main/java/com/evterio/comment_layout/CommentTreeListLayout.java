/*
 * Shows a two-level comment panel in one frame: a first-level comment list and a reply list for
 * one comment, with only one of them visible at a time, under a title that shows a count. Callers
 * first pass document data through setFirstDocData, or open a reply list directly with
 * setSecondCommentInfo. The child lists then report counts back through the callbacks wired in
 * initViews, which update the title, keep commentsTotal in step and forward the totals to the
 * outer CommentListCallBack. Tapping a comment switches to its reply list with back shown, and
 * back restores the first list and the stored total.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.utils.DPUtils;

public class CommentTreeListLayout extends FrameLayout implements View.OnClickListener {
    private TextView tvCommentNum;//全部评论：0条评论
    private ImageView ivBack;//返回键
    private ImageView ivClose;//关闭键
    private CommentListFirstLayout firstLayout;
    private CommentListSecondLayout secondLayout;
    private CloseListener closeListener;
    private ResetBeComment resetBeComment;
    private LinearLayout bottomAddCommentLayout;
    private TextView commentHint;
    /**
     * Running total for the first-level title. It is set by setCommentsTotal or by the first
     * list's count callback, goes up by one after a reply refresh and down by one per deleted
     * reply, and is always the first argument given to updateCommentList.
     */
    private int commentsTotal = 0;
    /**
     * Stored by setFirstDocData and reused when a tapped comment opens its reply list.
     */
    private String docId, docUserId;
    private boolean isRefrsh = false;
    private boolean hasDelete;
    private AddCommentOrRecallListener addCommentOrRecallListener;
    private CommentListCallBack commentListCallBack;
    private Context context;

    public CommentTreeListLayout(Context context) {
        this(context, null);
    }

    public void setNewsOrPictures (){
        firstLayout.setNewsOrPictures();

    }
    public CommentTreeListLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept so setViewWH can read the screen width.
        this.context = context;
        // Inflates the layout into this frame first, because initViews looks up its child views
        // with findViewById.
        View.inflate(context, R.layout.base_comments_tree_list_layout, this);
        setClickable(true);//防止点击穿透
        initViews();
    }

    private void initViews() {
        tvCommentNum = this.findViewById(R.id.commentsCount);
        ivBack = this.findViewById(R.id.back);
        this.ivClose = this.findViewById(R.id.close);
        firstLayout = this.findViewById(R.id.first_commentList);
        secondLayout = this.findViewById(R.id.second_commentList);
        bottomAddCommentLayout = this.findViewById(R.id.bottomAddCommentLayout);
        commentHint = this.findViewById(R.id.commentHint);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        commentHint.setOnClickListener(this);
        firstLayout.setCallBack(new CommentListFirstLayout.CallBack() {
            @Override
            public void updateNumStatus(int position) {
                // 只在一级评论列表可见时更新标题和总数
                if (firstLayout.getVisibility() == View.VISIBLE) {
                    // The callback's position is used as the comment count, so with the default
                    // prefix 12 gives "共12条评论".
                    tvCommentNum.setText(gongOrAll + position + "条评论");
                    commentsTotal = position;
                }
                if(commentListCallBack != null) {
                    // Called even while the first list is hidden, with an empty commentId because
                    // the update is not about a single comment.
                    commentListCallBack.updateCommentList(commentsTotal, position, "");
                }
            }

            @Override
            public void showSecondLayout(CommentInfo commentInfo) {
                if(commentListCallBack != null) {
                    commentListCallBack.setLzCommentInfo(commentInfo);
                }
                // Reuses the document data stored by setFirstDocData; isReset true shows back
                // instead of close, so the user can return to the first list.
                CommentTreeListLayout.this.setSecondCommentInfo(commentInfo, CommentTreeListLayout.this.docId, CommentTreeListLayout.this.docUserId, hasDelete, true);
            }
        });
        secondLayout.setSecondCallBack(new CommentListSecondLayout.SecondCallBack() {
            @Override
            public void updateNumStatus(int position, String commentId) {
                // isRefrsh is only set by startRefesh. The first reply count after a reply-list refresh adds
                // one to the total, and the flag is then cleared so later count updates do not add
                // again.
                if (isRefrsh) {
                    commentsTotal = commentsTotal + 1;
                    // The title shows the reply count of the open comment, not commentsTotal; for
                    // example, a total of 20 and 5 replies gives a total of 21 and the title
                    // "共5条回复".
                    tvCommentNum.setText(gongOrAll + position + "条回复");
                }
                isRefrsh = false;
                if(commentListCallBack != null) {
                    commentListCallBack.updateCommentList(commentsTotal, position, commentId);
                }

                if(firstLayout != null) {
                    // Pushes the new reply count for commentId into the first list, so its row
                    // matches when the user goes back.
                    firstLayout.updateCommentList(position, commentId);
                }
            }

            @Override
            public void secondCreateComment(CommentInfo info) {
                if(commentListCallBack != null) {
                    commentListCallBack.secondCreateComment(info);
                }
            }

            @Override
            public void deleteCommentNum(int position, String commentId) {
                // Each delete lowers the first-level total by exactly one, whatever the new reply
                // count; for example, a total of 21 with 4 replies left gives 20 and a title
                // showing 4 replies.
                tvCommentNum.setText(gongOrAll + position + "条回复");
                --commentsTotal;
                if(commentListCallBack != null) {
                    commentListCallBack.updateCommentList(commentsTotal, position, commentId);
                }
                if(firstLayout != null) {
                    firstLayout.updateCommentList(position, commentId);
                }
            }
        });
    }

    /**
     * @param totalHeight　悬浮窗口高度
     */
    public void setViewWH(int totalHeight) {
        // getLayoutParams is used without a null check, so this must run after a parent has given
        // the view layout params; otherwise a NullPointerException is thrown.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = DPUtils.getScreenWidth(context);
        // Integer arithmetic: 1920 gives 1280 and 1000 gives 666.
        params.height = totalHeight * 2 / 3;
        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.base_comment_back_bg);
    }
    /**
     * @param totalHeight　悬浮窗口高度
     */
    public void setViewWH(int totalHeight, int statusBarHeight) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = DPUtils.getScreenWidth(context);
        // Fills the window except for the status bar; for example, 1920 - 60 = 1860.
        params.height = totalHeight - statusBarHeight;
        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.base_comment_back_bg);
    }

    public void setBottomAddCommentLayoutVisibility(boolean visibility) {
        // Uses GONE rather than INVISIBLE, so the hidden input bar takes no space.
        bottomAddCommentLayout.setVisibility(visibility ? VISIBLE : GONE);
    }


    /**
     * Prefix put before every count in the title; setGongOrAll replaces it, and only title updates
     * made after that use the new value.
     */
    private String gongOrAll = "共";

    public void setGongOrAll(String gongOrAll) {
        this.gongOrAll = gongOrAll;
    }

    @Override
    public void onClick(View v) {
        // Back returns from the reply list to the first list, swaps back for close, and rebuilds
        // the title from the stored commentsTotal instead of asking the list again.
        if (v.getId() == R.id.back) {
            firstLayout.setVisibility(VISIBLE);
            secondLayout.setVisibility(GONE);
            ivBack.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvCommentNum.setText(gongOrAll + commentsTotal + "条评论");
            if (resetBeComment != null) {
                // Notifies the owner that the reply list was left.
                resetBeComment.resetBeComment();
            }

        } else if (v.getId() == R.id.close) {
            if (closeListener != null) {
                closeListener.close();
            }
        } else if (v.getId() == R.id.commentHint) {
            if (addCommentOrRecallListener != null) {
                addCommentOrRecallListener.onAdd();
            }
        }
    }

    public void setCommentsTotal(int commentsTotal) {
        this.commentsTotal = commentsTotal;
        tvCommentNum.setText(gongOrAll + commentsTotal + "条评论");
        // Clears any pending refresh flag, so a reply count that arrives later does not add one
        // onto the newly set total.
        isRefrsh = false;
    }



    /**
     * Puts the panel into its first-level state (close shown, back hidden, reply list gone) before
     * handing the document data to the first list.
     */
    public void setFirstDocData(String docId, String docUserId, boolean hasDelete) {
        this.docId = docId;
        this.docUserId  = docUserId;
        this.hasDelete = hasDelete;
        ivClose.setVisibility(VISIBLE);
        ivBack.setVisibility(View.GONE);
        firstLayout.setVisibility(VISIBLE);
        secondLayout.setVisibility(GONE);
        firstLayout.setDocData(this.docId ,this.docUserId , this.hasDelete);


    }

    /**
     * isReset true means the reply list was reached from the first list, so back is shown; false
     * opens it on its own with only close. The title takes the reply count from info, not from
     * commentsTotal.
     */
    public void setSecondCommentInfo(CommentInfo info, String docId, String docUserId ,boolean hasDelete, boolean isReset) {
        if(isReset) {
            ivClose.setVisibility(GONE);
            ivBack.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(VISIBLE);
            ivBack.setVisibility(GONE);
        }

        firstLayout.setVisibility(GONE);
        secondLayout.setVisibility(VISIBLE);
        tvCommentNum.setText(gongOrAll + info.getSubordinateQualifiedNum() + "条回复");
        secondLayout.setCommentInfo(info);
        secondLayout.setSeconedDocData(docId ,docUserId , hasDelete);
    }

    /**
     * @param type
     *      1 刷新一级评论，其他刷新二级评论
     */
    public void startRefesh(int type){
        // Only type 1 selects the first list; 0, 2 or any other value refreshes the reply list and
        // sets isRefrsh.
        if(type == 1) {
            isRefrsh = false;
            firstLayout.startRefresh();
        } else {
            isRefrsh = true;
            secondLayout.startRefresh();
        }
    }


    public void setCommentListCallBack(CommentListCallBack commentListCallBack) {
        this.commentListCallBack = commentListCallBack;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResetBeComment(ResetBeComment resetBeComment) {
        this.resetBeComment = resetBeComment;
    }

    public AddCommentOrRecallListener getAddCommentOrRecallListener() {
        return addCommentOrRecallListener;
    }

    public void setAddCommentOrRecallListener(AddCommentOrRecallListener addCommentOrRecallListener) {
        this.addCommentOrRecallListener = addCommentOrRecallListener;
    }

    public interface CloseListener {
        void close();
    }

    public interface ResetBeComment {
        void resetBeComment();
    }

    public interface AddCommentOrRecallListener {
        void onAdd();
    }


    /**
     * Receives commentsTotal, the count just reported by a child list, and the comment id, which
     * is empty for first-level updates.
     */
    public interface CommentListCallBack {
        void updateCommentList(int firstList, int secondList, String commentId);
        void secondCreateComment(CommentInfo info);
        void setLzCommentInfo(CommentInfo info);
    }
}
