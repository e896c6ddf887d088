/*
 * Renders one short-video card in a list, in one of two modes: a single playable video with
 * author, follow, like, share and view-count controls (setData), or a group of items handed to
 * itiktok_layout (setDataLists). The constructor sizes the player to the screen width at 16:9,
 * derives a 9:16 box at the same height, and wires click and player listeners. setData must run
 * with a non-null model before any tap, because onClick, sharing, logging and liking read data
 * directly. Follow and like state live in isFollowed and isLike, are written back into the model,
 * and are broadcast through EventBus. Like requests go through the IInteract service and share one
 * callback.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.view.CustomFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页列表 短视频
 */
public class ItemShortVideoView extends LinearLayout implements View.OnClickListener {
    /**
     * Model bound by setData; click, share, log and like code read it without a null check, so
     * they rely on setData having run with a non-null value.
     */
    private ShortVideoInfoModel data;
    // 视频组件
    private View fl_shortVidoeLayout;
    /**
     * Kept at the player's height with a 9:16 width and hidden at construction; its width feeds
     * paddingLR.
     */
    private ImageView bigPicImage9_14_rect;
    private ItemTiktokModelView itiktok_layout;
    private CustomFrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private TextView tv_video_title;// 添加视频标题
    private ImageView ivPlay;
    /**
     * List index of this card. It is stored as a tag on the thumbnail to detect recycled views and
     * is passed to ViewCountApi when the detail page opens.
     */
    private int position;//所在列表位置

    private RelativeLayout infoLayout;
    private TextView tvDuration;
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;// 分享

    private ImageView headpic;// 头像
    private ImageView ivVip;// 是否 vip用户
    private TextView focusBtn;
    private RelativeLayout focusLayout;
    //字符串拼接 详见setData
    private String companyId;
    /**
     * Recomputed from companyId at the start of every onClick, so it is only set once a tap has
     * happened.
     */
    private String productId;
    private NumImageView likePic;
    private RelativeLayout likeLayout;
    /**
     * Local copies of the server's like and follow flags. They are seeded from the model in
     * setData and changed only by request callbacks.
     */
    private boolean isLike = false;
    private boolean isFollowed = false;
    private LinearLayout bottomLayout;
    /**
     * Horizontal padding that centres a portrait thumbnail in the 16:9 player. For example, 1080px
     * screen width with 12dp = 36px gives width 1008, height 567, 9:16 width 318, and padding
     * (1008 - 318) / 2 = 345.
     */
    private int paddingLR;
    /**
     * Local view counter shown as "N人看过". It is raised once per play pv and once a second after
     * the detail page opens, and is mirrored into the model.
     */
    private int lookCount = 0;
    private boolean isFromHome;
    /**
     * Re-read from SpManager on every bind. Gray styling applies only when this and isFromHome are
     * both true.
     */
    private boolean isPutGray;


    public ItemShortVideoView(Context context) {
        this(context, null);
    }

    public ItemShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates the item layout directly into this LinearLayout, so the findViewById calls
        // below search its children.
        View.inflate(context, R.layout.fehome_commonlist_item_shortvideo, this);
        fl_shortVidoeLayout = findViewById(R.id.fl_shortVidoeLayout);
        bigPicImage9_14_rect = findViewById(R.id.bigPicImage9_14_rect);
        itiktok_layout = findViewById(R.id.itiktok_layout);
        flVideo = (CustomFrameLayout) findViewById(R.id.fl_video);
        jz_video = (VideoPlayerStandard) findViewById(R.id.jz_video);
        tv_video_title = findViewById(R.id.tv_video_title);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        // Static flag on JZVideoPlayer, so setting it here affects every player instance, not just
        // this one.
        JZVideoPlayer.SAVE_PROGRESS = true;//开启断点播放
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flVideo.getLayoutParams();
        // Player width is the screen width minus 12dp on each side; the height follows as width *
        // 9 / 16 with integer truncation.
        layoutParams.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(12) * 2; //一开始设置，视频占满的屏幕的

        layoutParams.height = layoutParams.width * 9 / 16;

        flVideo.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParamss = (FrameLayout.LayoutParams) bigPicImage9_14_rect.getLayoutParams();
        layoutParamss.height = layoutParams.height;
        // Width is derived from the height (height * 9 / 16), giving a portrait 9:16 box as tall
        // as the 16:9 player.
        layoutParamss.width = layoutParamss.height * 9 / 16;

        bigPicImage9_14_rect.setLayoutParams(layoutParamss);
        bigPicImage9_14_rect.setVisibility(View.GONE);

        flVideo.setOnClickListener(this);
        // The intercept flag is on while the player is idle or paused and off during playback; the
        // listeners below keep that pairing.
        flVideo.setmIsIntercept(true);

        // Stretches the thumbnail to fill the player box; portrait thumbnails get inset later
        // through paddingLR padding.
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        paddingLR = (layoutParams.width - layoutParamss.width) / 2;
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        tvDuration = (TextView) findViewById(R.id.videoLength);
        videoTitle = (TextView) findViewById(R.id.videoTitle);
        time = (TextView) findViewById(R.id.time);
        viewCount = (TextView) findViewById(R.id.viewCount);
        share = findViewById(R.id.sharePic);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        headpic = (ImageView) findViewById(R.id.headpic);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        likePic = (NumImageView) findViewById(R.id.likePic);
        focusLayout = (RelativeLayout) findViewById(R.id.focusLayout);
        focusBtn = (TextView) findViewById(R.id.focusBtn);
        // 监听处理
        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        share.setOnClickListener(this);

        // Player callbacks keep the overlay play button, the bottom info bar and the intercept
        // flag in step with playback state.
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
                // While playing on the home page in gray mode, ViewUtils.setViewColours is
                // applied; onStateNormal below re-applies setViewGray.
                if (isPutGray && isFromHome) {
                    ViewUtils.setViewColours(jz_video);
                }
                ivPlay.setVisibility(View.GONE);
                flVideo.setmIsIntercept(false);
                bottomLayout.setVisibility(View.GONE);
                jz_video.startDismissControlViewTimer();
            }

            @Override
            public void onComplete() {
                ivPlay.setVisibility(View.GONE);
                flVideo.setmIsIntercept(false);
                bottomLayout.setVisibility(View.GONE);
                // Once playback ends, clicks the player's own start button, so the player's start
                // logic decides what happens next.
                jz_video.startButton.performClick();
            }

            @Override
            public void onError() {
                ivPlay.setVisibility(View.GONE);
                flVideo.setmIsIntercept(false);
                // On error the bottom info bar comes back, unlike the play and complete cases.
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void addPvCount() {
                ivPlay.setVisibility(View.GONE);
                flVideo.setmIsIntercept(false);
                // Each pv callback raises the local count and sends one pv log.
                updateViewCount(true);
                //增加pv 统计
                pvUploadLog();
            }

            @Override
            public void onPause() {
                //此地方需要接触蒙层，不然不能播放
                flVideo.setmIsIntercept(true);
                ivPlay.setVisibility(View.VISIBLE);
            }
        });


        jz_video.setClickToggleListener(new VideoPlayerStandard.ClickToggleListener() {
            @Override
            public void onStateNormal() {
                // Returns the card to its idle look: info bar and play button shown, intercept on,
                // and gray re-applied when in home gray mode.
                bottomLayout.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                flVideo.setmIsIntercept(true);
                if (isPutGray && isFromHome) {
                    ViewUtils.setViewGray(jz_video);
                }
            }
        });
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public boolean isFromHome() {
        return isFromHome;
    }

    public void setFromHome(boolean fromHome) {
        this.isFromHome = fromHome;
    }

    /**
     * Share description taken from the video bean chosen in setData; it stays empty until then.
     */
    private String describe = "";

    /**
     * Author id from the last setData. It is used in the self-follow check and in AttentionEvent.
     */
    private String userId = "";// 用户userId

    /**
     * 分享
     */
    private void doShare() {
        // Article type 3 shares the video-detail H5 page and other types share the news-detail
        // page. Both append the docid, then "&isNew=yes" and "&downloadTips=true", so the url ends
        // as docid&isNew=yes&downloadTips=true.
        final ShareInfo info = new ShareInfo();
        info.imgUrl = data.getThumbnail();
        info.title = data.getTitle();
        info.description = describe;
        String shareUrl = "";
        if (data.getArticleType() == 3) {
            shareUrl = CommonApi.getVideoDetailsH5Url(companyId, productId, "official".equals(data.getContentType()));
            shareUrl += data.getDocid() + "&isNew=yes";
        } else {
            shareUrl = CommonApi.getNewsDetailsH5Url(companyId, productId, "official".equals(data.getContentType()));
            shareUrl += data.getDocid() + "&isNew=yes";
        }
        shareUrl += "&downloadTips=true";
        info.pathUrl = shareUrl;
        // shareUrl is reassigned above and so is not effectively final; the anonymous copy
        // listener needs this final copy.
        final String finalCurrentUrl = shareUrl;
        // Listeners are registered on the share service before share is called. The start callback
        // logs the share and a success callback awards points.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        // The cast requires this view's context to be an Activity; any other context would throw
        // ClassCastException.
        IService.getService(IShare.class).share((Activity) getContext(), info);
    }

    /**
     * 分享后加分
     */
    private void addShareCount() {
        // 分享加积分
        SupportInfo shareInfo = new SupportInfo();
        // Reports one "share" count for this content through IInteract, with no callback.
        shareInfo.id = data.getDocid();
        shareInfo.name = data.getTitle();
        shareInfo.type = "content";
        shareInfo.countType = "share";
        // sid is the first cibiao entry's cbid when the list is non-empty, otherwise the docid.
        shareInfo.sid = (data.getCibiao() != null && data.getCibiao().size() > 0)
                ? data.getCibiao().get(0).getCbid() : data.getDocid();
        shareInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(shareInfo, 1, null);
    }

    /**
     * Group mode: shows itiktok_layout with the whole list and hides the single-video layout and
     * info row; data is not set here.
     */
    public void setDataLists(List<ShortVideoInfoModel> datas, int position, int type, String columnId, ChannelItem channelItem) {
        isPutGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if(isPutGray && isFromHome){
            ViewUtils.setViewGray(jz_video);
            ViewUtils.setViewGray(itiktok_layout);
        }
        itiktok_layout.setVisibility(View.VISIBLE);
        itiktok_layout.setCustomPic(datas, position, type, columnId, channelItem);
        fl_shortVidoeLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
    }


    public void setData(ShortVideoInfoModel video, int position) {
        isPutGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if(isPutGray && isFromHome){
            ViewUtils.setViewGray(jz_video);
            ViewUtils.setViewGray(itiktok_layout);
        }
        this.data = video;
        this.position = position;
        if (data != null) {
            // Only moduleStyle 0 switches back to the single-video layout. Other values leave the
            // visibility a recycled view had, such as from setDataLists.
            if(data.getModuleStyle() == 0){
                itiktok_layout.setVisibility(View.GONE);
                fl_shortVidoeLayout.setVisibility(View.VISIBLE);
            }
            jz_video.setVisibility(View.VISIBLE);
            String showPublishTime = data.getShowPublishTime();
            // An empty or missing flag shows the time, "yes" shows it, and any other value hides
            // it; the pv flag below follows the same rule.
            if (!TextUtils.isEmpty(showPublishTime)) {
                if ("yes".equals(showPublishTime)) {
                    time.setVisibility(View.VISIBLE);
                } else {
                    time.setVisibility(View.GONE);
                }
            } else {
                time.setVisibility(View.VISIBLE);
            }

            String showTotalPv = data.getShowTotalPv();
            if (!TextUtils.isEmpty(showTotalPv)) {
                if ("yes".equals(showTotalPv)) {
                    viewCount.setVisibility(View.VISIBLE);
                } else {
                    viewCount.setVisibility(View.GONE);
                }
            } else {
                viewCount.setVisibility(View.VISIBLE);
            }

            viewCount.setVisibility(View.GONE);
            List<ShortVideoInfoModel.VideosBean> videoLists = data.getVideos();
            // The tag holds the position from the previous bind. A different position means the
            // view was recycled, so the old image is cleared before the new one loads.
            Object obj = jz_video.thumbImageView.getTag(R.id.news_image_tag);
            if (obj != null) {
                int posi = (int) obj;
                if (posi != position) {
                    ImageBinder.clear(jz_video.thumbImageView);
                }
            }
            // 视频
            String url = "";
            if (videoLists != null && videoLists.size() > 0) {
                // Duration is in milliseconds and formatted as seconds. For example, 95000 becomes
                // timeFormat(95), and 0 hides the label.
                long duration = videoLists.get(0).getDuration();
                if (duration == 0) {
                    tvDuration.setVisibility(View.GONE);
                } else {
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
                }
                // Stops at the first bean with a non-empty vh5url. Orientation and describe are
                // set for each bean visited, so with [A without url, B with url] B's values win.
                // If no bean has a url, the last bean's values stay and url is empty.
                for (int i = 0; i < videoLists.size(); i++) {
                    ShortVideoInfoModel.VideosBean videosBean = videoLists.get(i);
                    url = videosBean.getVh5url();
                    int width = videosBean.getWidth();
                    int height = videosBean.getHeight();
                    // 需要处理的竖屏视频
                    jz_video.setIsLandShow(width >= height ? true : false);
                    describe = videosBean.getDescribe(); // 视频分享描述
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }

            } else {
                tvDuration.setVisibility(View.GONE);
            }

            boolean isLandShow = jz_video.isLandShow();
            String thumbnail;
            // Vertical items prefer the vertical thumbnail and fall back to the normal one when it
            // is empty.
            if (data.isVertical()) {
                thumbnail = data.getThumbnailV();
                if (TextUtils.isEmpty(thumbnail)) {
                    thumbnail = data.getThumbnail();
                }
            } else {
                thumbnail = data.getThumbnail();
            }
            if (isLandShow) { // 正常
                jz_video.thumbImageView.setPadding(0, 0, 0, 0);
                if (UrlUtils.isGif(thumbnail)) {
                    ImageBinder.bindGifFromNet(jz_video.thumbImageView, thumbnail, R.drawable.video_default_bgimg);
                } else {
                    ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(thumbnail, 640), R.drawable.video_default_bgimg);
                }
            } else { // 处理竖屏视频
                // Portrait video: the thumbnail is inset by paddingLR on both sides over a blurred
                // background, and then the real image is loaded on top.
                jz_video.thumbImageView.setPadding(paddingLR, 0, paddingLR, 0);
                jz_video.thumbImageView.setBackgroundResource(R.mipmap.video_blur_img);
                ImageBinder.bindLocalDrawable(jz_video.thumbImageView, R.mipmap.video_blur_img, R.mipmap.video_blur_img);
                // 处理gif
                if (UrlUtils.isGif(thumbnail)) {
                    ImageBinder.bindGifFromNet(jz_video.thumbImageView, thumbnail, R.drawable.video_default_bgimg);
                } else {
                    ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(thumbnail, 640), R.drawable.video_default_bgimg);
                }
            }

            String authorName = "";
            // Official content shows the follow button and VIP badge with the author name; other
            // content hides the follow button but keeps its space and shows the source.
            if ("official".equals(data.getContentType())) {
                focusLayout.setVisibility(View.VISIBLE);
                ivVip.setVisibility(View.VISIBLE);
                authorName = data.getAuthor();
            } else {
                focusLayout.setVisibility(View.INVISIBLE);
                ivVip.setVisibility(View.GONE);
                authorName = data.getSource();
            }
            if (!TextUtils.isEmpty(authorName)) {
                // 昵称
                if (authorName.length() > 8) {
                    String nickNames = authorName.substring(0, 8);
                    authorName = nickNames + "...";
                }
                videoTitle.setText(authorName);
            } else {
                videoTitle.setText("");
            }

            ImageBinder.bind(headpic, ImageSizeUtils.getLoadedImageSize(data.getAuthorThumbnail(), 320),
                    R.mipmap.app_icon);
            userId = data.getUserid();
            // Runs after the official check, so a card for the user's own content hides the follow
            // button even if it is official.
            if (IService.getService(IUserData.class).getUserId().equals(userId)) { // 本人不能关注本人
                focusLayout.setVisibility(View.INVISIBLE);
            }

            //正常状态下 标题只显示一行
            TextView titleTextView = jz_video.titleTextView;
            titleTextView.setMaxLines(1);


            // Rebuilt on every bind: the title fills the parent with 16dp side margins and a 10dp
            // top margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = DPUtils.dp2px(16);
            layoutParams.rightMargin = DPUtils.dp2px(16);
            layoutParams.topMargin = DPUtils.dp2px(10);
            titleTextView.setLayoutParams(layoutParams);

            // Binds whichever url the loop selected, which may be empty.
            jz_video.setUp(url, 1, "");
            tv_video_title.setText(data.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            jz_video.titleTextView.setTextSize(currentFontSize);

            time.setText(RelativeDateFormat.format(data.getPushTime()));
            // Negative counts are clamped to 0 before display.
            lookCount = data.getViewCount() >= 0 ? data.getViewCount() : 0;
            viewCount.setText(lookCount + "人看过");
            // Records this position for the recycle check on the next bind.
            jz_video.thumbImageView.setTag(R.id.news_image_tag, position);
            isFollowed = "yes".equals(data.getIsFollow()) ? true : false;
            //处理关注状态
            updateFocusBtn();
            // Shows the model's like flag at once; checkLike then asks the service, and
            // supportStatus overwrites flag and count.
            isLike = "yes".equals(data.getIsPushUp()) ? true : false;
            // 点赞
            updateLike(isLike);
            // 检测点赞
            checkLike();

            // The model exposes two company-id getters; the lower-case one wins when it is
            // non-empty.
            companyId = data.getCompanyid();
            if (TextUtils.isEmpty(companyId)) {
                companyId = data.getCompanyId();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // productId is derived from the current companyId on every tap, before any branch uses it.
        productId = OnAirConsts.getProductId(companyId);
        if (view == headpic) {
            if ("official".equals(data.getContentType())) {// 自媒体号才能进入用户页
                Bundle bundle = new Bundle();
                // The author's userid is passed under both bundle keys.
                bundle.putString("MEDIA_NUM_ID", data.getUserid());
                bundle.putString("FANS_ID", data.getUserid());
                Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
            }
        } else if (view == share) {
            doShare();
        } else if (view == infoLayout || view == flVideo) {
            // The local count is raised one second after the detail page is opened, independent of
            // the navigation below.
            viewCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewCount(false);
                }
            }, 1000);
            int type = data.getType();
            ViewCountApi.getInstance().setItemPosition(position);
            ViewCountApi.getInstance().setDocId(data.getDocid());
            // Position, docid and action type 12 are stored on ViewCountApi before navigating.
            // Type 6 goes through JumpUtils and every other type opens VideoDetailActivity.
            ViewCountApi.getInstance().setActionType(12);

            if (type == 6) {
                JumpUtils.jumpDetailNew(view.getContext(), data.getDocid());
            } else {
                VideoDetailActivity.launch(view.getContext(), data.getDocid());
            }
        } else if (view == focusLayout) {
            // Logged-in users toggle follow; anyone else is sent to login.
            if (IService.getService(IUserData.class).isLogined()) {
                if (isFollowed) { // 取消关注
                    cancelFocus();
                } else {
                    addFocus();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (view == likeLayout) {
            if (IService.getService(IUserData.class).isLogined()) { // 登录
                // The like button stays disabled until the add, cancel or failed callback
                // re-enables it, so repeated taps cannot send overlapping requests.
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (view == ivPlay) {
            // Sets the previous volume to 1 and starts playback straight from the overlay button.
            RippleApi.getInstance().setPreVolume(1);
            jz_video.startVideo();
            //播放时 标题为全部显示 则将标题栏隐藏
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Raises the count by one, updates the label, and writes the new value into the model so a
     * rebind shows it.
     */
    private void updateViewCount(boolean isPlay) {
        lookCount++;
        viewCount.setText(lookCount + "人看过");
        data.setViewCount(lookCount);
    }

    /**
     * Builds the shared log payload. docId and company id prefer the lower-case getter when it is
     * non-empty, and type is "mthContent" for official content, otherwise "content".
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        if (TextUtils.isEmpty(data.getDocid())) {
            info.docId = data.getDocId();
        } else {
            info.docId = data.getDocid();
        }
        if (TextUtils.isEmpty(data.getCompanyid())) {
            info.docCompanyId = data.getCompanyId();
        } else {
            info.docCompanyId = data.getCompanyid();
        }
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "official".equals(data.getContentType()) ?
                "mthContent" : "content";
        info.pageId = "articleList";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        info.beAttentionCompanyId = data.getCompanyid();
        info.beAttentionFansId = data.getUserid();
        return info;
    }

    // 上传分享信息
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // Adds the share channel for the platform to the common payload.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    // 上传点赞信息
    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    // 上传pv
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    // 上传关注
    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }


    /**
     * Followed shows "已关注" in color_3c; otherwise "关注" in maincolor.
     */
    private void updateFocusBtn() {
        if (isFollowed) {
            focusBtn.setText("已关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.color_3c));
        } else {
            focusBtn.setText("关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.maincolor));
        }
    }

    /**
     * Posts a follow request naming the current user, the fixed company id and the author. Only a
     * reply parsed with code 0 counts as success: the flag is then set, an AttentionEvent with
     * "yes" is posted, the button is refreshed and the action is logged.
     */
    private void addFocus() {
        // 加关注
        String url = CommonApi.attention();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", data.getUserid());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject
                .toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("关注成功");
                    isFollowed = true;
                    updateFocusStatus("yes");
                    updateFocusBtn();
                    attentionUploadLog();
                } else {
                    ToastUtils.show("关注失败");
                }

            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                ToastUtils.show("关注失败");
            }
        });
    }

    /**
     * Broadcasts the author's userId and new status so other views on the EventBus can sync the
     * follow state.
     */
    private void updateFocusStatus(String status) {
        AttentionEvent event = new AttentionEvent();
        event.status = status;
        event.userId = userId;
        EventBus.getDefault().post(event);
    }

    /**
     * Same request body as addFocus, but success needs both code 0 and data 1; any other reply or
     * a network error shows the failure toast.
     */
    private void cancelFocus() {
        // 取消关注
        String url = CommonApi.unsubscribe();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", data.getUserid());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject
                .toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    if (jsonObject.getInteger("data") == 1) {
                        ToastUtils.show("取消关注");
                        isFollowed = false;
                        updateFocusStatus("no");
                        updateFocusBtn();
                    } else {
                        ToastUtils.show("取消关注失败");
                    }

                } else {
                    ToastUtils.show("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                ToastUtils.show("取消关注失败");
            }
        });
    }

    /**
     * One callback serves checkLike, addLike and cancelLike; each path writes the flag and count
     * into the model and redraws.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int supportCount) {
            // Status checks refresh state without touching likeLayout's enabled state.
            isLike = isSupport;
            data.setLikeNum(supportCount);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int likeNum) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(likeNum);
            updateLike(isLike);
            // Only a successful add posts AddLikeEvent (add = 1) and a like log; a cancel posts
            // neither.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int likeNum) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(likeNum);
            updateLike(isLike);
        }

        @Override
        public void failed(boolean flag) {
            likeLayout.setEnabled(true);
        }
    };

    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(data.getDocid(), supportCallback);
    }

    /**
     * Sends the author as sid and the current like count; cancelLike sends the same fields except
     * sid.
     */
    private void addLike() {
        final SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.sid = data.getUserid();
        info.countNum = data.getLikeNum();
        info.companyId = companyId;
        info.productId = productId;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    private void cancelLike() {
        final SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.countNum = data.getLikeNum();
        info.companyId = companyId;
        info.productId = productId;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Liked shows the selected icon in red and unliked in gray. The count badge appears only when
     * the model's like count is above 0.
     */
    private void updateLike(boolean isLike) {
        if (isLike) {
            likePic.setImageResource(R.drawable.base_icon_small_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_small_like);
            likePic.setTextColor("#666666");
        }
        if (data.getLikeNum() > 0) {
            likePic.showPoint("" + data.getLikeNum());
        } else {
            likePic.hidePoint();
        }
    }
}
