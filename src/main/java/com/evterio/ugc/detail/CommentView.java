/*
 * Shows one comment row with an avatar, the author name, the time and the text. A reply to another
 * user gets a "回复name:" prefix with the name colored. Tapping the add icon builds a BeComment from
 * the bound comment and posts it on the default EventBus. PostingDetailActivity.replayComment
 * receives it and turns the input bar into a reply. onClick reads the comment stored by setData,
 * so setData has to run before a tap.
 */
package com.evterio.ugc.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.ugc.R;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private ImageView thumbnail;
    private TextView name;
    private TextView time;
    private TextView content;
    private ImageView add;
    /**
     * Set by setData and read by onClick to build the reply target.
     */
    private CommentInfo commentInfo;


    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.item_comment_detail_item, this);
        // The row takes the full parent width and wraps the height of the inflated layout, as a
        // list item.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        thumbnail = (ImageView) this.findViewById(R.id.thumbnail);
        name = (TextView) this.findViewById(R.id.name);
        time = (TextView) this.findViewById(R.id.time);
        content = (TextView) this.findViewById(R.id.content);
        add = (ImageView) this.findViewById(R.id.add);
        add.setOnClickListener(this);
    }


    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String contentStr = commentInfo.getContent();
        String beCommentName = commentInfo.getBeCommentedName();
        String sid = commentInfo.getSid();
        String pid = commentInfo.getPid();
        // The prefix is added only when there is a replied-to name and sid differs from pid. When
        // sid equals pid the comment is shown as plain text.
        if (!TextUtils.isEmpty(beCommentName) && !sid.equals(pid)) {
            String str = "回复" + beCommentName + ":" + contentStr;
            SpannableStringBuilder sp = new SpannableStringBuilder(str);
            // The span covers only the name, since "回复" takes indices 0 and 1. For the name "Ann"
            // the color runs from 2 up to 5 (exclusive), which leaves the colon and the content
            // uncolored.
            sp.setSpan(new ForegroundColorSpan(0xFFC535C2), 2, (2 + beCommentName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(sp);
        } else {
            content.setText(contentStr);
        }
        time.setText(commentInfo.getCtime());
    }

    @Override
    public void onClick(View view) {
        if (view == add) {
            BeComment beComment = new BeComment();
            // pid carries the comment's thread key, and the activity sends the reply under it. The
            // replied-to id and name are this comment's id and author.
            beComment.setPid(commentInfo.getPid());
            beComment.setBeCommentedId(commentInfo.getCommentId());
            beComment.setBeCommentedName(commentInfo.getDoCommentName());
            EventBus.getDefault().post(beComment);
        }
    }
}
