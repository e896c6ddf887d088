/*
 * Binds each DynamicInfo post into a feed row: author avatar and name, relative time, collapsible
 * text, one media block, like and comment counts, and either a circle label or a pinned badge.
 * convert picks one media block in this order: a single image, a nine-grid for two or more images,
 * a player for the first video, or nothing. Set the ImageClick before rows bind, because the grid
 * listener copies it at bind time. A partial update that carries a payload refreshes only the like
 * count text.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.SelectableTextHelper;
import com.lwkandroid.widget.ngv.DefaultNgvAdapter;
import com.lwkandroid.widget.ngv.NineGridView;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class MasterDynamicsAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * Image click callback. The nine-grid listener copies it at bind time, so a later change
     * reaches only rows bound afterwards. The single-image lambda reads the field when the tap
     * happens.
     */
    private ImageClick imageClick;
    /**
     * Selects the row mode. True takes the like icon from isLiked and shows the circle name. False
     * takes it from isCheckFlag and shows the pinned badge when isTop is 1.
     */
    private boolean isNewLike;

    public MasterDynamicsAdapter(int layoutResId, List<DynamicInfo> data, boolean isNew) {
        super(layoutResId, data);
        this.isNewLike = isNew;
    }

    public void setPlayCountListener(UpLoadPlayCountListener playCountListener) {
        this.playCountListener = playCountListener;
    }

    /**
     * Receives the row's layout position when a video reports a play count. When it is null,
     * nothing is reported.
     */
    private UpLoadPlayCountListener playCountListener;


    /**
     * Partial-refresh path. Any non-empty payload updates only the like text and leaves the rest
     * of the row as it was last bound. An empty payload list falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List<Object> payloads) {
        super.onBindViewHolder(holder, positions, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, positions);
        } else {
            DynamicInfo info = null;
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case BaseQuickAdapter.EMPTY_VIEW:
                case BaseQuickAdapter.LOADING_VIEW:
                case BaseQuickAdapter.FOOTER_VIEW:
                case BaseQuickAdapter.HEADER_VIEW:
                    break;
                default:
                    // Adapter positions include header rows, so the header count is subtracted to
                    // index the data. For example, with one header, adapter position 3 maps to
                    // item 2.
                    info = getItem(positions - getHeaderLayoutCount());
                    break;
            }
            if (info != null) {
                // Same rule as in convert: a positive support count shows the number, and zero or
                // less shows the text placeholder.
                String likeNum = "点赞";
                if (info.getSupport() > 0) {
                    likeNum = "" + info.getSupport();
                }
                holder.setText(R.id.like, likeNum);
            }
        }
    }

    /**
     * Runs on every bind of a recycled row, so each branch sets the visibility of every media view
     * it touches instead of relying on the previous state.
     */
    @Override
    protected void convert(BaseViewHolder holder, DynamicInfo info) {
        // Stored flag read on each bind. When it is true, parts of the row are drawn gray through
        // ViewUtils.
        boolean isPutSlop = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        View adminImage = holder.getView(R.id.adminImage);
        DynamicInfo.UserBean user = info.getUser();

        if (user != null) {
            // Identity 1 shows the verified badge and any other value hides it. A post with no
            // user object falls back to the post's own author fields and hides the badge.
            if (user.getIdentity() == 1) {
                //认证
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            ImageView mThumbnail = holder.getView(R.id.thumbnail);
            ImageBinder.bindCircleImage(mThumbnail, user.getThumbnail(), R.drawable.tx);

            holder.setText(R.id.name, user.getName());
        } else {

            ImageView mThumbnail = holder.getView(R.id.thumbnail);
            ImageBinder.bindCircleImage(mThumbnail, info.getAuthorThumbnail(), R.drawable.tx);

            holder.setText(R.id.name, info.getAuthor());
            adminImage.setVisibility(View.GONE);
        }
        holder.setText(R.id.time, RelativeDateFormat.format(info.getPushtime()));
        TextView expandTip = holder.getView(R.id.expandTip);
        NineGridView nineGrid = holder.getView(R.id.nineGrid);
        View oneVideoLayout = holder.getView(R.id.videoLayout);
        VideoPlayerStandard jz_video = holder.getView(R.id.jz_video);
        ImageView videoImage1 = holder.getView(R.id.videoImage1);
        ImageView videoImage2 = holder.getView(R.id.videoImage2);
        ImageView iv_playicon = holder.getView(R.id.iv_playicon);
        // Reset on every bind, because the video listeners below hide and show this icon on a view
        // that may be recycled.
        iv_playicon.setVisibility(View.VISIBLE);
        videoImage1.setVisibility(View.GONE);
        videoImage2.setVisibility(View.GONE);
        SingleFitterImageView oneImage = holder.getView(R.id.oneImage);
        JZVideoPlayerStandard.setVideoImageDisplayType(0);
        if (!TextUtils.isEmpty(info.getSrcontent())) {
            holder.getView(R.id.content).setVisibility(View.VISIBLE);
            holder.setText(R.id.content, info.getSrcontent());
            ((TextView) holder.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            // The line count is known only after layout, so the check is posted to run later. Ten
            // or more lines collapse to 3 and show the expand tip. For example, 12 lines show 3
            // plus the tip, while 9 lines show in full.
            holder.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    TextView getView = holder.getView(R.id.content);
                    int lineCount = getView.getLineCount();
                    if (lineCount >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        getView.setMaxLines(3);
                    } else {
                        expandTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            holder.getView(R.id.content).setVisibility(View.GONE);
        }
        int imageCount = info.getImageCount();
        int videoCount = info.getVideoCount();
        // Zero counts hide every media block. The final else below does the same when both lists
        // are null or empty.
        if (imageCount == 0 && videoCount == 0) {
            nineGrid.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            oneVideoLayout.setVisibility(View.GONE);
        }

        List<DynamicInfo.VideosBean> videos = info.getVideos();
        List<DynamicInfo.Image> images = info.getImages();
        // Images take priority over videos, so a post that has both shows only its images.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGrid.setVisibility(View.GONE);
            oneVideoLayout.setVisibility(View.GONE);
            // The single image's sizing and loading are handed to updateWH, which receives the
            // full image URL.
            oneImage.updateWH(images.get(0).getIurl());
            oneImage.setClickListener(() -> {
                if (imageClick != null) {
                    imageClick.onClick(info);
                }
            });
            if (isPutSlop) {
                ViewUtils.setViewGray(holder.itemView);
            }
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            oneVideoLayout.setVisibility(View.GONE);
            for (DynamicInfo.Image image : images) {
                ImageInfo info1 = new ImageInfo();
                // GIFs keep the original URL as the thumbnail, and other images use the 320 size
                // variant. The preview URL is always the 1080 variant.
                if (UrlUtils.isGif(image.getIurl())) {
                    info1.setThumbnailUrl(image.getIurl());
                } else {
                    info1.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 320));
                }
                info1.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 1080));
                imageInfo.add(info1);
            }
            // A fresh grid adapter is created on each bind, limited to 9 cells, with
            // GlideDisplayer loading every cell.
            DefaultNgvAdapter nineGridViewAdapter = new DefaultNgvAdapter<ImageInfo>(9, new GlideDisplayer());

            // The listener gets the whole ImageInfo list, so the preview can open at the tapped
            // cell and page through all the images.
            nineGridViewAdapter.setOnChildClickListener(new NgvChildListener(mContext, imageInfo, imageClick, info));

            nineGridViewAdapter.setDataList(imageInfo);
            nineGrid.setHorizontalChildCount(getGridColumn(images.size()));

            nineGrid.setAdapter(nineGridViewAdapter);
            if (isPutSlop) {
                ViewUtils.setViewGray(holder.itemView);
            }
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            oneVideoLayout.setVisibility(View.VISIBLE);
            String thumburl;
            // Only the first video is shown. Its thumbnail is loaded at the 640 size variant into
            // the player's thumb view.
            thumburl = info.getVideos().get(0).getVthumburl();
            int width = info.getVideos().get(0).getWidth();
            int height = info.getVideos().get(0).getHeight();
            ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(thumburl, 640), R.drawable.default_img);
            // In this branch, gray mode tints separate sections instead of the whole row. onPlay
            // restores the player's colours, and onStateNormal grays it again.
            if (isPutSlop) {
                ViewUtils.setViewGray(holder.getView(R.id.ll_circle_note_head));
                ViewUtils.setViewGray(holder.getView(R.id.ll_circle_note_share));
                ViewUtils.setViewGray(holder.getView(R.id.content));
                ViewUtils.setViewGray(holder.getView(R.id.expandTip));
                ViewUtils.setViewGray(holder.getView(R.id.item_master_type));
                ViewUtils.setViewGray(jz_video);
            }
            // Prepares the first video's URL in list window mode with an empty title.
            jz_video.setUp(info.getVideos().get(0).getVurl(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            jz_video.setClickToggleListener(new VideoPlayerStandard.ClickToggleListener() {
                @Override
                public void onStateNormal() {
                    iv_playicon.setVisibility(View.VISIBLE);
                    if (isPutSlop) {
                        ViewUtils.setViewGray(jz_video);
                    }
                }
            });
            // The play icon follows playback: it is hidden on play and on error, and shown on
            // complete and on pause. addPvCount passes the row's current layout position to
            // playCountListener.
            jz_video.setPlayLisenter(new VideoPlayerStandard.SimpleVideoPlayLienter() {
                @Override
                public void onPlay() {
                    if (isPutSlop) {
                        ViewUtils.setViewColours(jz_video);
                    }
                    iv_playicon.setVisibility(View.GONE);
                    jz_video.startDismissControlViewTimer();
                }

                @Override
                public void onError() {
                    iv_playicon.setVisibility(View.GONE);
                }

                @Override
                public void addPvCount() {
                    super.addPvCount();
                    if (playCountListener != null) {
                        playCountListener.upClick(holder.getLayoutPosition());
                    }
                }

                @Override
                public void onComplete() {
                    iv_playicon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPause() {
                    super.onPause();
                    iv_playicon.setVisibility(View.VISIBLE);
                }
            });
            // Tapping the play icon hides it, sets a volume preference of 1 through RippleApi, and
            // starts the video.
            iv_playicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_playicon.setVisibility(View.GONE);
                    RippleApi.getInstance().setPreVolume(1);
                    jz_video.startVideo();
                }
            });
        } else {
            if (isPutSlop) {
                ViewUtils.setViewGray(holder.itemView);
            }
            nineGrid.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            oneVideoLayout.setVisibility(View.GONE);
        }
        // Positive counts show the number, and zero or less keeps a text placeholder. For example,
        // support 0 shows the placeholder and support 7 shows 7.
        String likeNum = "点赞";
        if (info.getSupport() > 0) {
            likeNum = "" + info.getSupport();
        }
        String commentNum = "评论";
        if (info.getCommentNum() > 0) {
            commentNum = "" + info.getCommentNum();
        }
        holder.setText(R.id.like, likeNum);
        holder.setText(R.id.comment_size, commentNum);

        // In new-like mode the like state comes from isLiked; otherwise it comes from isCheckFlag.
        boolean checkFlag = info.isCheckFlag();

        if (isNewLike) {
            checkFlag = info.isLiked();
        }
        if (checkFlag) {
            holder.setImageResource(R.id.likeImage, R.drawable.icon_note_like_yes);
        } else {
            holder.setImageResource(R.id.likeImage, R.drawable.icon_note_like);
        }
        // The like text's selected state is set to match the chosen icon.
        holder.getView(R.id.like).setSelected(checkFlag);
        View isTop = holder.getView(R.id.isTop);
        TextView groupName = holder.getView(R.id.item_master_type);
        String circleName = info.getCircleName();
        if (isNewLike) {
            isTop.setVisibility(View.GONE);
            if (TextUtils.isEmpty(circleName)) {
                groupName.setVisibility(View.GONE);
            } else {
                groupName.setVisibility(View.VISIBLE);
                groupName.setText("" + circleName);
            }
        } else {
            groupName.setVisibility(View.GONE);
            if (info.getIsTop() == 1) {
                isTop.setVisibility(View.VISIBLE);
            } else {
                isTop.setVisibility(View.GONE);
            }
        }

        // Registers these child views for BaseQuickAdapter's item child click callback, so the
        // host handles taps on like, share, avatar, circle label and the more menu.
        holder.addOnClickListener(R.id.likeLayout, R.id.shareLayout, R.id.thumbnail, R.id.item_master_type,R.id.item_note_more);
        // Makes the post text selectable. A plain tap on the text closes any selector that is
        // showing.
        SelectableTextHelper.setTextSelectable(holder.getView(R.id.content));

        holder.getView(R.id.content).setOnClickListener(clickedView -> {
            SelectableTextHelper.hideShowingTextSelector();
        });

    }

    /**
     * Sizes thumbnail views by orientation. Portrait or square (height >= width) shows img at half
     * the screen width, with a height of 14/9 of that width; for example, a 1080 px screen gives
     * 540 x 840. Landscape shows parent at the screen width minus 14 dp on each side, at 16:9. The
     * other view is hidden.
     */
    private void setVideoWH(Context context, ImageView img, ImageView parent,
                            String thumbUrl, int width, int height) {
        if (height >= width) {
            img.setVisibility(View.VISIBLE);
            parent.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(context) / 2;
            lp.height = lp.width * 14 / 9;
            img.setLayoutParams(lp);
            ImageBinder.bind(img, ImageSizeUtils.getLoadedImageSize(thumbUrl, 640), R.drawable.default_img);
        } else {
            img.setVisibility(View.GONE);
            parent.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14) * 2;
            lp.height = lp.width * 9 / 16;
            parent.setLayoutParams(lp);
            ImageBinder.bind(parent, ImageSizeUtils.getLoadedImageSize(thumbUrl, 640), R.drawable.default_img);
        }
    }

    /**
     * Applies the same two sizing rules to the player itself. Integer division truncates: a width
     * of 996 gives 996 * 9 / 16 = 560.
     */
    private void setVideoWH(Context context, VideoPlayerStandard videoPlayerStandard,
                            int width, int height) {
        if (height >= width) {
            ViewGroup.LayoutParams lp = videoPlayerStandard.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(context) / 2;
            lp.height = lp.width * 14 / 9;
            videoPlayerStandard.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = videoPlayerStandard.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14) * 2;
            lp.height = lp.width * 9 / 16;
            videoPlayerStandard.setLayoutParams(lp);
        }
    }

    public interface ImageClick {
        void onClick(DynamicInfo info);
    }

    public interface UpLoadPlayCountListener {
        void upClick(int position);
    }

    public void setImageClick(ImageClick imageClick) {
        this.imageClick = imageClick;
    }

    /**
     * One image or fewer uses one column, exactly 4 use two columns for a 2 x 2 grid, and any
     * other count uses three. For example, 5 images fill a row of 3 and then a row of 2.
     */
    private int getGridColumn(int size) {
        if (size <= 1) {
            return 1;
        } else if (size == 4) {
            return 2;
        } else {
            return 3;
        }
    }
}
