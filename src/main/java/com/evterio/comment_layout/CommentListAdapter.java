/*
 * Binds CommentInfo items to comment rows in BaseQuickAdapter lists. Flags set through the setters
 * before binding decide which parts convert shows: the like counter, the reply button with the
 * bottom time or a top time, and the delete button. Each bind also renders reply text as HTML and
 * picks a single image or a nine-grid for pictures. It also registers the delete and like views so
 * their taps reach the host's child-click listener.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evterio.add_comment.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    private Context context;

    /**
     * When true, delete is shown on every row without checking the author.
     */
    private boolean self = false;

    private boolean hasDelete = true;

    private boolean hasReply = true;

    private int layoutid = R.layout.base_comment_item_view;

    private boolean isNewsOrPicture = false;

    public CommentListAdapter(int layoutResId, List<CommentInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public void setNewsOrPictures(boolean newsOrPicture) {
        isNewsOrPicture = newsOrPicture;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        // The like count is shown as a whole number through quZero, and the icon follows isLike.
        if (isNewsOrPicture) {
            helper.setVisible(R.id.like_layout, true);
            helper.setText(R.id.likeNum, quZero(item.getCommentLikeNum()));
            helper.setImageResource(R.id.likePic, (item.isLike() ? R.drawable.icon_note_like_yes : R.drawable.icon_note_like));
        } else {
            helper.setVisible(R.id.like_layout, false);
        }
        ImageView iconView = helper.getView(R.id.thumbnail);
        ImageBinder.bind(iconView, item.getDoCommentPortrait(), R.drawable.tx);
        helper.setText(R.id.name, item.getDoCommentName());
        String content = item.getContent();
        String beCommentedName = item.getBeCommentedName();
        String replyContent = item.getReplyContent();
        int subordinateQualifiedNum = item.getSubordinateQualifiedNum();
        // Shows plain text when there is no reply content; otherwise it joins the content, a
        // double slash, a blue @name and the reply as HTML.
        if (TextUtils.isEmpty(replyContent)) {
            helper.setText(R.id.content, content);
        } else {
            // Each piece is HTML-encoded before it goes into the markup, so user text shows
            // literally; String.valueOf turns a null name or null content into the text null.
            String fontColor = "<font color=\"#0099ff\">@" + TextUtils.htmlEncode(String.valueOf(beCommentedName)) + "</font>";
            String str = TextUtils.htmlEncode(String.valueOf(content)) + "//" + fontColor + "：" + TextUtils.htmlEncode(replyContent);
            helper.setText(R.id.content, Html.fromHtml(str));
        }
        if (hasReply) {
            helper.getView(R.id.add_reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.time).setVisibility(View.VISIBLE);
            helper.getView(R.id.top_time).setVisibility(View.GONE);

        } else {
            helper.getView(R.id.add_reply).setVisibility(View.GONE);
            helper.getView(R.id.time).setVisibility(View.GONE);
            helper.getView(R.id.top_time).setVisibility(View.VISIBLE);
            // In no-reply mode the top time shows only when like mode is off; this line overrides
            // the one above.
            helper.getView(R.id.top_time).setVisibility(isNewsOrPicture ? View.GONE : View.VISIBLE);
        }
        // Zero gives the plain reply label; any other count is prefixed, for example 3 gives
        // "3条回复".
        if (subordinateQualifiedNum == 0) {
            helper.setText(R.id.add_reply, "回复");
        } else {
            helper.setText(R.id.add_reply, subordinateQualifiedNum + "条回复");
        }
        // An identity of 1 shows the admin badge; every other value hides it.
        if (item.getIdentity() == 1) {
            helper.getView(R.id.adminImage).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.adminImage).setVisibility(View.GONE);
        }
        // Both time views get the same text; visibility alone decides which one is seen.
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        helper.setText(R.id.top_time, RelativeDateFormat.format(item.getCtime()));

        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        SingleFitterImageView oneImageView = helper.getView(R.id.oneImage);
        List<String> images = item.getImages();
        // One image uses the single fitted view. Two or more build a grid where each entry gets a
        // thumbnail sized for 320 and a large image sized for 1080, except GIF thumbnails, which
        // keep the original URL. No images hide both views.
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            oneImageView.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            oneImageView.setVisibility(View.GONE);
            for (String url : images) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 320));
                }
                info.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(url, 1080));
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfo));
        } else {
            nineGridView.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
        View delete = helper.getView(R.id.delete);
        // With deletion on, the button shows if self is set or if the comment's author id equals
        // the current user's id; with deletion off it is always hidden.
        if (hasDelete) {
            delete.setVisibility(View.VISIBLE);
            if (self) {
                delete.setVisibility(View.VISIBLE);
            } else {
                String doCommentId = item.getDoCommentId();
                String userId = IService.getService(IUserData.class).getUserId();
                if (userId.equals(doCommentId)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        } else {
            delete.setVisibility(View.GONE);
        }
        // Registered on every bind so the host's item child click listener receives taps on delete
        // and like, which CommentHotHeadView uses for likes.
        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.like_layout);
    }

    /**
     * Drops the fractional part by cutting the decimal text at the dot, with no rounding; for
     * example, 12.0 becomes 12 and 7.9 becomes 7.
     */
    private String quZero(double d) {
        String str = "" + d;
        if (str.contains(".")) {
            str = str.substring(0, str.indexOf("."));
        }
        return str;
    }
}
