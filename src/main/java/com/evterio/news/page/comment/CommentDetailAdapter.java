/*
 * RecyclerView adapter that binds one comment per row from a list that setComments replaces as a
 * whole. Each bind fills in the avatar, name, relative time and text. It also decides whether the
 * row's delete button shows, from the self flag or by comparing the logged-in user with the
 * comment's author. Every delete button carries its row position as its tag and shares one click
 * listener, which reads the tag to know which comment was chosen. setComments and setSelf do not
 * refresh the list; the caller must notify it.
 */
package com.evterio.news.page.comment;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表（一条一行）：头像、昵称、时间、内容（回复时带"//@被回复人："）；
 * 内容的发布者（self）或评论作者本人看到"删除"，点击交给 listener，view 的 tag 为行号。
 */
public class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailAdapter.CommentHolder> {

    /**
     * Never null: setComments swaps in an empty list for null.
     */
    private List<CommentInfo> comments = new ArrayList<>();
    private View.OnClickListener listener;
    /**
     * When true, every row shows delete, no matter who wrote the comment.
     */
    private boolean self;

    public List<CommentInfo> getComments() {
        return comments;
    }

    /**
     * 换成新的一页；null 时清空
     */
    public void setComments(List<CommentInfo> comments) {
        // The given list is held by reference, so later changes the caller makes to it show up
        // here.
        this.comments = comments == null ? new ArrayList<>() : comments;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_comment_detail_item, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        CommentInfo comment = comments.get(position);
        // Falls back to the default avatar drawable when there is no portrait to show.
        ImageBinder.bind(holder.thumbnail, comment.getDoCommentPortrait(), R.drawable.tx);
        holder.name.setText(comment.getDoCommentName());
        holder.time.setText(RelativeDateFormat.format(comment.getCtime()));
        if (TextUtils.isEmpty(comment.getReplyContent())) {
            holder.content.setText(comment.getContent());
        } else {
            // A reply shows as the own text, then "//@" and the replied-to name in blue, then the
            // replied-to text, e.g. "agree//@name：original".
            String str = comment.getContent() + "//<font color=\"#0099ff\">@" + comment.getBeCommentedName() + "</font>：" + comment.getReplyContent();
            holder.content.setText(Html.fromHtml(str));
        }
        String userId = IService.getService(IUserData.class).getUserId();
        // An empty user id (not logged in) never matches, so delete then shows only when self is
        // set.
        boolean own = !TextUtils.isEmpty(userId) && userId.equals(comment.getDoCommentId());
        holder.delete.setVisibility(self || own ? View.VISIBLE : View.GONE);
        // The listener reads this tag as the row index into getComments().
        holder.delete.setTag(holder.getAdapterPosition());
        holder.delete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView name;
        private final TextView time;
        private final TextView content;
        private final TextView delete;

        CommentHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
