/*
 * A vertical LinearLayout that inflates a single comment row and fills it from a CommentInfo in
 * setData. It binds the avatar, the name, the text (with the replied-to name colored for replies),
 * an admin badge, a relative time, and either one fitted image or a nine-image grid. Tapping the
 * add view posts a BeComment on EventBus that targets this comment's author, unless that author is
 * the current user. setSelf decides whether the delete view shows, and getDelete hands that view
 * to callers. Both onClick and setSelf(false) read the comment stored by setData, so setData
 * should come first.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {


    private ImageView thumbnail;
    private TextView name;
    private TextView time;
    private TextView content;
    private TextView delete;
    private NineGridView nineGrid;
    /**
     * Null until setData runs. onClick dereferences it without a check, while setSelf checks it
     * for null.
     */
    private CommentInfo commentInfo;
    private SingleFitterImageView oneImage;
    private ImageView adminImage;

    private ImageView add;


    public CommentView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout with this view as its root so its children attach here, then looks them
     * up. Only the add view gets a click listener.
     */
    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.base_item_comment_detail_item, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);
        nineGrid = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        add.setOnClickListener(this);
    }


    /**
     * Type 3 hides the reply button; any other type shows it.
     */
    public void setType(int type){
        if(type==3){
            add.setVisibility(GONE);
        }else {
            add.setVisibility(VISIBLE);
        }
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(),R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String replyContent = commentInfo.getContent();
        String beCommentedName = commentInfo.getBeCommentedName();
        // The comment counts as a reply when its sid and pid differ; when they are equal, the
        // plain text is shown.
        boolean isReply = !commentInfo.getSid().equals(commentInfo.getPid());
        if (isReply) {

            String content1 = "回复" + beCommentedName + ":" + replyContent;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content1);
            // The span starts after the two-character prefix and covers only the name. For
            // example, with the name "Ann" it spans indices 2 to 5, leaving the colon and the
            // reply text uncolored.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffc535c2), 2, 2 + beCommentedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableStringBuilder);
        } else {
            content.setText(replyContent);
        }
        // Only identity 1 shows the admin badge; any other value hides it.
        if (commentInfo.getIdentity() == 1) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        List<String> images = commentInfo.getImages();
        // Exactly one image uses the single fitted view, two or more use the grid, and a null or
        // empty list hides both. Every branch sets the visibility of both views.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> list = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            for (String url : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF thumbnails keep the original URL, while other thumbnails use the 320 size.
                // The large image uses the 1080 size for every URL, GIFs included.
                if (UrlUtils.isGif(url)) {
                    imageInfo.setThumbnailUrl(url);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 320));
                }
                imageInfo.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(url, 1080));
                list.add(imageInfo);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), list));
        } else {
            nineGrid.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The posted BeComment sets this comment's id as pid and its author as the one replied to.
        // If the current user wrote the comment, a toast is shown and nothing is posted.
        if (v == add) {
            String userId = IService.getService(IUserData.class).getUserId();
            if (!userId.equals(commentInfo.getDoCommentId())) {
                BeComment beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                EventBus.getDefault().post(beComment);
            } else {
                ToastUtils.show("不能回复自己～");
            }

        }
    }

    /**
     * isSelf true always shows the delete view. Otherwise it shows only when the current user
     * wrote the bound comment, and stays hidden when no comment is bound.
     */
    public void setSelf(boolean isSelf) {
        if (isSelf) {
            delete.setVisibility(View.VISIBLE);
        } else {
            if (commentInfo != null) {
                String doCommentId = commentInfo.getDoCommentId();
                String userId = IService.getService(IUserData.class).getUserId();
                if (userId.equals(doCommentId)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No click listener is set on the delete view here; callers use this getter to attach one.
     */
    public TextView getDelete() {
        return delete;
    }
}
