/*
 * Shows one comment as a header: avatar, name, relative time, text, an optional single image and
 * an empty hint. setCommentInfo fills these views from a CommentInfo and then calls setHasComment.
 * setHasComment can also be called on its own to toggle the hint when the reply count changes.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.List;

public class CommentHeadView extends LinearLayout {

    private TextView name;
    private TextView content;
    private TextView createTime;
    private ImageView userPic;
    private SingleFitterImageView oneImageView;
    private TextView tvSofa;

    public CommentHeadView(Context context) {
        this(context, null);
    }

    public CommentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_comment_item_head_view, this);
        initView();
    }

    private void initView() {
        name = (TextView) findViewById(R.id.name);
        content = (TextView) findViewById(R.id.content);
        createTime = (TextView) findViewById(R.id.time);
        userPic = findViewById(R.id.thumbnail);
        oneImageView = findViewById(R.id.oneImage);
        tvSofa = (TextView) findViewById(R.id.tv_empty_sofa);
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        // A null comment leaves the views showing whatever they held before.
        if (commentInfo == null) return;
        ImageBinder.bindCircleImage(userPic, commentInfo.getDoCommentPortrait(), R.drawable.tx);
        createTime.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        name.setText(commentInfo.getDoCommentName());
        // Empty or null text collapses the content line instead of leaving a blank row.
        if (TextUtils.isEmpty(commentInfo.getContent())) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            content.setText(commentInfo.getContent());
        }
        List<String> images = commentInfo.getImages();
        // Only exactly one image is displayed; zero or several images hide the image view, since
        // this header has no grid.
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(VISIBLE);
            oneImageView.updateWH(images.get(0));
        } else {
            oneImageView.setVisibility(GONE);
        }
        setHasComment(commentInfo.getSubordinateQualifiedNum());
    }

    public void setHasComment(int subordinateQualifiedNum) {
        // The hint shows for a count of zero or any negative value and hides for 1 or more.
        if (subordinateQualifiedNum > 0) {
            tvSofa.setVisibility(GONE);
        } else {
            tvSofa.setVisibility(VISIBLE);
        }
    }
}
