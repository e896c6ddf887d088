/*
 * Shows one feed post inside a vertical LinearLayout: the author's avatar and name, a relative
 * time, text that folds when it is long, one media area (a single image, an image grid or a video
 * thumbnail), like and comment counts, and a circle tag. setDynamic binds a DynamicInfo and must
 * run before any tap is handled, because every click handler reads the item it stores. A like tap
 * disables the like area and sends an add or cancel request through the IInteract service. The
 * shared supportCallback then writes the returned count into the item, sets checkFlag, redraws the
 * like state and enables the area again. itemType 1 reads likeNum and commentNum from the item;
 * other types read the statistic bean.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoteItemView extends LinearLayout {
    protected TextView name;
    protected TextView time;
    protected TextView content;
    protected TextView expandTip;
    protected NineGridView nineGrid;
    protected ImageView thumbnail;
    protected TextView comment_size;
    protected TextView like;
    private ImageView itemMore;
    private FrameLayout videoLayout;
    private ImageView videoImage1, videoImage2;
    private ImageView adminImage;
    private ImageView likeImage;
    private RelativeLayout commentLayout, likeLayout;
    private LinearLayout shareLayout;
    /**
     * Set by setDynamic. The value 1 picks the item's own likeNum, commentNum and author
     * thumbnail; any other value uses the statistic bean, and only 0 lets the avatar open a user
     * page.
     */
    private int itemType;
    private SingleFitterImageView oneImage;
    private TextView tvCircleName;
    private DynamicInfo item;
    /**
     * True while the text is folded to 3 lines behind expandTip. The tap handler below flips it,
     * and the posted check in setDynamic sets it again for each item it binds.
     */
    private boolean isClose = false;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Folded text is unfolded and the tip changes to the collapse label; otherwise the
            // text is cut to 3 lines again. Example: a 12-line post is shown with 3 lines, one tap
            // shows all 12, and a second tap goes back to 3.
            if (isClose) {
                expandTip.setText("收起");
                content.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandTip.setText("展开");
                content.setMaxLines(3);
            }
            isClose = !isClose;
        }
    };
    private ShareClickListener dynamicInfoClickListener;
    /**
     * Whether the current user has liked this item; true means the next like tap sends a cancel.
     */
    private boolean checkFlag;
    private AddLikeListener addLikeListener;

    public NoteItemView(Context context) {
        this(context, null);
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // The layout is inflated into this view itself, so initViews can find the children by id
        // on it; the listeners below are set only after initViews has filled the fields.
        View.inflate(context, R.layout.base_common_note_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoUrl = "";
                // Uses the first non-null entry whose vurl is not empty. If no entry has one,
                // videoUrl keeps the value from the last entry read and is passed to the player as
                // it is.
                List<DynamicInfo.VideosBean> videos = item.getVideos();
                for (DynamicInfo.VideosBean videosBean : videos) {
                    if (videosBean != null ) videoUrl = videosBean.getVurl();
                    if (!TextUtils.isEmpty(videoUrl)) break;
                }
                // A video tap is reported as a page view before the fullscreen player starts.
                if (dynamicInfoClickListener != null) {
                    dynamicInfoClickListener.doAddPv(item);
                }
                JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, videoUrl);
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicInfoClickListener != null) {
                    // The share button and the more button call the same listener; the boolean
                    // tells the listener which one was tapped.
                    dynamicInfoClickListener.doShare(item, v, true);
                }
            }
        });
        itemMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicInfoClickListener != null) {
                    dynamicInfoClickListener.doShare(item, v, false);
                }
            }
        });
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData userData = IService.getService(IUserData.class);
                // A user who is not logged in is sent to the login screen and no like request is
                // made.
                if (!userData.isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // The area stays disabled until one of addSupportSuccess, cancelSupportSuccess
                    // or failed enables it again, which stops repeated taps while a request is
                    // pending.
                    v.setEnabled(false);
                    // checkFlag starts from the cached isCheckFlag set in setDynamic and is then
                    // updated by supportCallback; it picks add or cancel.
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });
        expandTip.setOnClickListener(onClickListener);
    }

    private void initViews() {
        thumbnail = findViewById(R.id.thumbnail);
        videoLayout = findViewById(R.id.videoLayout);
        likeLayout = findViewById(R.id.likeLayout);
        commentLayout = findViewById(R.id.commentLayout);
        shareLayout = findViewById(R.id.shareLayout);
        videoImage1 = findViewById(R.id.videoImage1);
        videoImage2 = findViewById(R.id.videoImage2);
        adminImage = findViewById(R.id.adminImage);
        itemMore = findViewById(R.id.item_note_more);
        likeImage = findViewById(R.id.likeImage);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        expandTip = findViewById(R.id.expandTip);
        expandTip.setTextColor(MainColorUtils.getMainColor(getContext()));
        like = findViewById(R.id.like);
        comment_size = findViewById(R.id.comment_size);
        nineGrid = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        tvCircleName = findViewById(R.id.item_master_type);
        // Makes the text selectable; a plain tap on the text hides any open selector.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 0 items open the author's media page, and the user id is put under
                // both bundle keys.
                if (itemType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", item.getUserid());
                    bundle.putString("FANS_ID", item.getUserid());
                    Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                }
            }
        });
    }

    /**
     * 按点赞状态更新UI
     */
    private void updateLike(boolean flag) {
        // Both branches set the same count text; only the icon and the selected state differ. When
        // the type is not 1 and there is no statistic bean, the text is left as it was.
        if (flag) {
            if (itemType == 1) {
                like.setText(item.getLikeNum() > 0 ? item.getLikeNum() + "" : "点赞");
            } else if (item.getStatistic() != null) {
                like.setText(item.getStatistic().getSupport() > 0 ? item.getStatistic().getSupport() + "" : "点赞");
            }
            likeImage.setImageResource(R.drawable.icon_note_like_yes);
            like.setSelected(true);
        } else {
            if (itemType == 1) {
                like.setText(item.getLikeNum() > 0 ? item.getLikeNum() + "" : "点赞");
            } else if (item.getStatistic() != null) {
                like.setText(item.getStatistic().getSupport() > 0 ? item.getStatistic().getSupport() + "" : "点赞");
            }
            likeImage.setImageResource(R.drawable.icon_note_like);
            like.setSelected(false);
        }
    }

    private void checkLike() {
        IInteract iInteract = IService.getService(IInteract.class);
        // Asks the service for the current like state; the answer comes back in
        // supportCallback.supportStatus.
        iInteract.checkSupport(item.getDocid(), supportCallback);
    }


    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        // countNum is the count before the change, taken from likeNum for type 1 or from the
        // statistic bean for other types. When that bean is null it is not set here.
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.id = item.getDocid();
        supportInfo.name = item.getSrcontent();
        // Only the add request carries the circle id as sid; cancelLike leaves it unset.
        supportInfo.sid = item.getCircleId();
        if (itemType == 1) {
            supportInfo.countNum = item.getLikeNum();
        } else {
            if (item.getStatistic() != null) {
                supportInfo.countNum = item.getStatistic().getSupport();
            }
        }

        IInteract iInteract = IService.getService(IInteract.class);
        iInteract.addSupportNew(supportInfo, supportCallback);
    }


    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.id = item.getDocid();
        supportInfo.name = item.getSrcontent();
        if (itemType == 1) {
            supportInfo.countNum = item.getLikeNum();
        } else {
            if (item.getStatistic() != null) {
                supportInfo.countNum = item.getStatistic().getSupport();
            }
        }
        IInteract iInteract = IService.getService(IInteract.class);
        // A cancel goes to the same callback as an add, so cancelSupportSuccess and failed handle
        // the result.
        iInteract.cancelSupportNew(supportInfo, supportCallback);
    }


    /**
     * One callback serves checkLike, addLike and cancelLike; each success path stores the server's
     * count in the item, so later binds and updateLike show that number.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean flag, int supportNum) {
            checkFlag = flag;
            if (itemType == 1) {
                item.setLikeNum(supportNum);
            } else {
                DynamicInfo.StatisticBean statistic = item.getStatistic();
                // A missing statistic bean is created so that the returned count has a place to
                // live for types other than 1.
                if (statistic == null)
                    statistic = new DynamicInfo.StatisticBean();
                statistic.setSupport(supportNum);
                item.setStatistic(statistic);
            }
            updateLike(flag);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            if (itemType == 1) {
                item.setLikeNum(supportNum);
            } else {
                DynamicInfo.StatisticBean statistic = item.getStatistic();
                if (statistic == null)
                    statistic = new DynamicInfo.StatisticBean();
                statistic.setSupport(supportNum);
                item.setStatistic(statistic);
            }
            // A successful like also counts as a page view.
            if (dynamicInfoClickListener != null) {
                dynamicInfoClickListener.doAddPv(item);
            }
            updateLike(true);
            // Only a successful add posts an AddLikeEvent on the default EventBus and calls
            // addLikeListener; a cancel does neither.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            if (addLikeListener != null) {
                addLikeListener.doLike(item);
            }
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            if (itemType == 1) {
                item.setLikeNum(supportNum);
            } else {
                DynamicInfo.StatisticBean statistic = item.getStatistic();
                if (statistic == null)
                    statistic = new DynamicInfo.StatisticBean();
                statistic.setSupport(supportNum);
                item.setStatistic(statistic);
            }
            updateLike(false);
        }

        @Override
        public void failed(boolean isSupport) {
            // On failure only the like area is enabled again; checkFlag, the count and the icon
            // keep their earlier state.
            likeLayout.setEnabled(true);
        }
    };


    public void setAddLikeListener(AddLikeListener addLikeListener) {
        this.addLikeListener = addLikeListener;
    }
    public void setShareClickListener(ShareClickListener dynamicInfoClickListener) {
        this.dynamicInfoClickListener = dynamicInfoClickListener;
    }

    public void setDynamic(final DynamicInfo item, int type) {
        // These fields are read later by the click handlers and by supportCallback, so they are
        // updated before anything else.
        this.item = item;
        this.itemType = type;
        final DynamicInfo.UserBean user = item.getUser();
        if (user != null) {
            // Identity 1 shows adminImage; any other value, or having no user object, hides it.
            if (user.getIdentity() == 1) {
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            ImageBinder.bindCircleImage(thumbnail, user.getThumbnail(), R.drawable.tx);
            name.setText(user.getName());
        } else {
            adminImage.setVisibility(View.GONE);
            if (type == 1) {
                ImageBinder.bindCircleImage(thumbnail, item.getAuthorThumbnail(), R.drawable.tx);
            } else {
                // No avatar URL is available in this case, so an empty one is passed together with
                // the fallback drawable.
                ImageBinder.bindCircleImage(thumbnail, "", R.drawable.tx);
            }
            name.setText(item.getAuthor());
        }

        time.setText(RelativeDateFormat.format(item.getCtime()));
        if (!TextUtils.isEmpty(item.getSrcontent())) {
            content.setVisibility(View.VISIBLE);
            // The line limit is reset before the text is set, so a reused view that was folded for
            // an earlier item starts unfolded before its lines are counted.
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(item.getSrcontent());
            // The line count is read in a posted runnable so that the text has been laid out
            // first. Ten or more lines fold the text to 3 and show the tip; for example, 9 lines
            // leave the tip hidden and the text in full.
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(View.GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(View.GONE);
        }

        List<DynamicInfo.Image> images = item.getImages();
        List<DynamicInfo.VideosBean> videos = item.getVideos();
        // Images take precedence over videos: exactly one image uses oneImage, two or more use the
        // grid, and videos are shown only when there are no images. With neither, all three media
        // views are hidden.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            String iurl = images.get(0).getIurl();
            oneImage.updateWH(iurl);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    if (dynamicInfoClickListener != null) {
                        dynamicInfoClickListener.doAddPv(item);
                    }
                }
            });
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> list = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            for (DynamicInfo.Image url : images) {
                ImageInfo imageInfo = new ImageInfo();
                // A GIF keeps its original URL as the thumbnail; other images get a 320 size. The
                // big image always asks for 1080.
                if (UrlUtils.isGif(url.getIurl())) {
                    imageInfo.setThumbnailUrl(url.getIurl());
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url.getIurl(), 320));
                }
                imageInfo.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(url.getIurl(), 1080));
                list.add(imageInfo);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), list);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if (dynamicInfoClickListener != null) {
                        dynamicInfoClickListener.doAddPv(item);
                    }
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            String vurl = "", thumbPath = "";
            int width = 0, height = 0;
            // Stops at the first entry that has both a video URL and a thumbnail. If no entry has
            // both, the values come from the last entry.
            for (DynamicInfo.VideosBean videosBean : videos) {
                vurl = videosBean.getVurl();
                thumbPath = videosBean.getVthumburl();
                width = videosBean.getWidth();
                height = videosBean.getHeight();
                if (!TextUtils.isEmpty(vurl) && !TextUtils.isEmpty(thumbPath))
                    break;
            }

            final String finalImagePath = thumbPath;
            // Without a thumbnail the stored size is used at once; with one,
            // ImageBinder.getImageWH reports a size, and setVideoWH runs in its callback.
            if (TextUtils.isEmpty(finalImagePath)) {
                setVideoWH(getContext(), videoImage1, videoImage2, finalImagePath, width, height);
            } else {
                ImageBinder.getImageWH(this, finalImagePath, width, height, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        setVideoWH(getContext(), videoImage1, videoImage2, finalImagePath, width, height);
                    }
                });
            }
        } else {
            oneImage.setVisibility(View.GONE);
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        // A count of zero or less shows a placeholder label instead of the number. When the type
        // is not 1 and there is no statistic bean, the counts come from the item's own commentNum
        // and support fields.
        if (type == 1) {
            String likeNum = item.getLikeNum() > 0 ? item.getLikeNum() + "" : "点赞";
            String commentNum = item.getCommentNum() > 0 ? item.getCommentNum() + "" : "评论";
            like.setText(likeNum);
            comment_size.setText(commentNum);
        } else {
            if (item.getStatistic() != null) {
                String commentNum = item.getStatistic().getCommentNum() > 0 ? item.getStatistic().getCommentNum() + "" : "评论";
                String likeNum = item.getStatistic().getSupport() > 0 ? item.getStatistic().getSupport() + "" : "点赞";
                like.setText(likeNum);
                comment_size.setText(commentNum);
            } else {
                String commentNum = item.getCommentNum() > 0 ? item.getCommentNum() + "" : "评论";
                String likeNum = item.getSupport() > 0 ? item.getSupport() + "" : "点赞";
                like.setText(likeNum);
                comment_size.setText(commentNum);
            }
        }

        final String circleName = item.getCircleName();
        if (TextUtils.isEmpty(circleName)) {
            tvCircleName.setVisibility(View.GONE);
        } else {
            tvCircleName.setText(circleName);
            tvCircleName.setVisibility(View.VISIBLE);
        }
        String circleIds = item.getCircleId();
        // 圈子id形如["xxx"]时去掉外层的括号和引号
        final String finalCircleIds = !TextUtils.isEmpty(circleIds) ? circleIds.replace("[\"", "").replace("\"]", "") : circleIds;
        tvCircleName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("CIRCLE_NAME", circleName);
                bundle.putString("CIRCLE_ID", finalCircleIds);
                // The circle tag opens that circle's dynamics screen with the name, the cleaned id
                // and the company id.
                bundle.putString("CIRCLE_COMPANYID", item.getCompanyid());
                Router.launchCircleDynamicsActivity(view.getContext(), bundle);
            }
        });

        commentLayout.setVisibility(View.VISIBLE);
        // The like state shown first comes from the cached statistic flag, or false when there is
        // none. checkLike then asks the server, and supportStatus replaces both the flag and the
        // count.
        checkFlag = item.getStatistic() != null ? item.getStatistic().isCheckFlag() : false;
        updateLike(checkFlag);
        checkLike();
    }

    /**
     * A post of a module or label list: a PostModel has the fields of a dynamic, so it is shown
     * as type 0 (statistic counts, avatar opens the author's page).
     */
    public void setPostData(PostModel post) {
        setDynamic(post, 0);
    }

    private void setVideoWH(Context context, ImageView videoImage1, ImageView videoImage2, String finalImagePath, int width, int height) {
        // Portrait or square videos, including a size of 0 by 0, use videoImage1 at half the
        // screen width with a 14:9 height. Example: on a 1080 px screen the width is 540 and the
        // height is 540 * 14 / 9 = 840.
        if (height >= width) {
            videoImage1.setVisibility(View.VISIBLE);
            videoImage2.setVisibility(View.GONE);
            ViewGroup.LayoutParams pl = videoImage1.getLayoutParams();
            pl.width = DPUtils.getScreenWidth(context) / 2;
            pl.height = pl.width * 14 / 9;
            videoImage1.setLayoutParams(pl);
            ImageBinder.bind(videoImage1, ImageSizeUtils.getLoadedImageSize(finalImagePath, 640), R.drawable.default_img);
        } else {
            videoImage1.setVisibility(View.GONE);
            videoImage2.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams pl = videoImage2.getLayoutParams();
            // Landscape videos use videoImage2 at full width minus 14 dp on each side, with a 16:9
            // height. Example: with 1080 px and 14 dp = 42 px, the width is 996 and the height is
            // 996 * 9 / 16 = 560 after integer division.
            pl.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14.0f) * 2;
            pl.height = pl.width * 9 / 16;
            videoImage2.setLayoutParams(pl);
            ImageBinder.bind(videoImage2, ImageSizeUtils.getLoadedImageSize(finalImagePath, 640), R.drawable.default_img);
        }
    }

    /**
     * doAddPv is called on video, single-image and grid taps and after a successful like; doShare
     * is called from the share and more buttons.
     */
    public interface ShareClickListener {
        void doShare(DynamicInfo item, View view, boolean isShareButton);

        void doAddPv(DynamicInfo item);
    }

    public interface AddLikeListener {
        /**
         * Called only after a like has been added with success, and after the item already holds
         * the new count.
         */
        void doLike(DynamicInfo item);
    }
}
