/*
 * Shows one short-video feed item as a vertical layout with a 16:9 inline player, author, time,
 * view count, share and like controls. Callers call setPage and setData, and setData fills the
 * views, sets up the player and asks the interact service for the current like state. The click
 * handlers, the player callbacks and the shared supportCallback all read and change the bound
 * DynamicInfo and the local lookCount and isLike fields. View, like and share events go outward
 * through the optional PvShareListener. The player callbacks switch the play button, the bottom
 * overlay and the frame's intercept flag together.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoView extends LinearLayout implements View.OnClickListener {
    private DynamicInfo data;
    /**
     * Decides whether a like tap cancels or adds. setData seeds it, and supportCallback later
     * overwrites it with the service's answer.
     */
    private boolean isLike = false;
    /**
     * Local view count. setData seeds it from data.getPv(), and updateViewCount raises it and
     * writes it back to the model.
     */
    private int lookCount = 0;
    /**
     * Chosen in setData from either company-id getter and used only to build the share URL.
     */
    private String companyId;
    /**
     * page and position are handed to ViewCountApi just before the detail screen opens.
     */
    private int page;
    private int position;
    private PvShareListener pvAddListener;
    /**
     * Comes from the video entry chosen in setData. setData does not reset it, so an item without
     * videos keeps the previous item's text.
     */
    private String describe = "";

    private CustomFrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private ImageView ivPlay;
    private ImageView thumbnail;
    private FrameLayout bottomLayout;
    private RelativeLayout infoLayout;
    private TextView tvDuration;
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private RelativeLayout likeLayout;
    private FrameLayout flHead;
    private ImageView ivVip;
    private ImageView headpic;
    private NumImageView likePic;

    public ShortVideoView(Context context) {
        this(context, null);
    }

    public ShortVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.mn_detail_item_shortvideo, this);
        flVideo = findViewById(R.id.fl_video);
        jz_video = findViewById(R.id.jz_video);
        // Sizes the video frame to screen width at 16:9 with integer math, e.g. 1080 px gives a
        // height of 1080*9/16 = 607.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flVideo.getLayoutParams();
        int width = DPUtils.getScreenWidth(context);
        params.width = width;
        params.height = width * 9 / 16;
        flVideo.setLayoutParams(params);

        ivPlay = findViewById(R.id.iv_play);
        thumbnail = findViewById(R.id.thumbnail);
        infoLayout = findViewById(R.id.infoLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        tvDuration = findViewById(R.id.videoLength);
        videoTitle = findViewById(R.id.videoTitle);
        time = findViewById(R.id.time);
        viewCount = findViewById(R.id.viewCount);
        share = findViewById(R.id.sharePic);
        likeLayout = findViewById(R.id.likeLayout);
        flHead = findViewById(R.id.fl_head);
        ivVip = findViewById(R.id.iv_vip);
        headpic = findViewById(R.id.headpic);
        likePic = findViewById(R.id.likePic);

        // Avatar taps go to this view's own onClick, which checks the source view.
        headpic.setOnClickListener(this);

        // Tapping the info area raises the shown view count after 500 ms. Before opening the
        // detail screen with DOC_ID, it records page, position and action type 2 with
        // ViewCountApi.
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewCount(false);
                    }
                }, 500);
                ViewCountApi.getInstance().setPage(page);
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setActionType(2);
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", data.getDocid());
                Router.launchVideodetailActivity(v.getContext(), bundle, false);
            }
        });
        // The frame starts in intercept mode, so a tap acts as a detail-screen click and not a
        // player tap. The player callbacks below clear the flag on play, completion or error and
        // set it again on pause or reset.
        flVideo.setmIsIntercept(true);
        flVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewCount(false);
                    }
                }, 500);
                ViewCountApi.getInstance().setPage(page);
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setActionType(2);
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", data.getDocid());
                Router.launchVideodetailActivity(v.getContext(), bundle, false);
            }
        });
        // The play button bypasses the frame's tap handling. It hides the overlay and starts the
        // player directly.
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomLayout.setVisibility(View.GONE);
                jz_video.startVideo();
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                doShare();
            }
        });
        // Logged-out users are sent to login. Otherwise the like area stays disabled until a
        // supportCallback result turns it back on, so a second tap cannot start another request
        // while one is pending.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    likeLayout.setEnabled(false);
                    if (isLike) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
                flVideo.setmIsIntercept(false);
                ivPlay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                flVideo.setmIsIntercept(false);
                ivPlay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                flVideo.setmIsIntercept(false);
                ivPlay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            // The player signals a counted view here. The view count rises and the listener gets
            // the same data object.
            @Override
            public void addPvCount() {
                flVideo.setmIsIntercept(false);
                ivPlay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                updateViewCount(true);
                if (pvAddListener != null) {
                    pvAddListener.onAddPv(data);
                }
            }

            @Override
            public void onPause() {
                flVideo.setmIsIntercept(true);
                ivPlay.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        // When the player returns to its normal state, the overlay and play button come back and
        // taps go back to the frame.
        jz_video.setClickToggleListener(new VideoPlayerStandard.ClickToggleListener() {
            @Override
            public void onStateNormal() {
                bottomLayout.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                flVideo.setmIsIntercept(true);
            }
        });
    }

    /**
     * Adds one view locally, e.g. pv 41 becomes 42 in both the label and the model. isPlay does
     * not change the result.
     */
    private void updateViewCount(boolean isPlay) {
        lookCount++;
        viewCount.setText(lookCount + "人看过");
        data.setPv(lookCount);
    }

    /**
     * The share link is the H5 base for companyId, then the docid, then "&isNew=yes". The shared
     * and copied paths both add "&downloadTips=true".
     */
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = data.getThumbnail();
        shareInfo.title = data.getTitle();
        shareInfo.description = describe;
        final String currentUrl = CommonApi.getH5MNUrl(companyId) + data.getDocid() + "&isNew=yes";
        shareInfo.pathUrl = currentUrl + "&downloadTips=true";
        // A share that starts notifies the listener. Only a successful share is counted on the
        // server through addShareCount.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data, platform);
                }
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
        // The copy action copies the same link as the share and reports it to the listener as the
        // COPY platform.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = currentUrl + "&downloadTips=true";
                CopyUtils.copy(RippleApi.getInstance().getContext(), url);
                ToastUtils.show("复制成功");
                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data, IShare.Platform.COPY);
                }
            }
        });
        // The cast requires this view to have been built with an Activity context.
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);
    }

    /**
     * Records one share of type "content" with ACTION 2 on the interact service. No callback is
     * passed, so the result is not observed.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * When data is null, only the fields change and no view is rebound. The standalone thumbnail
     * is hidden because the player's own thumbImageView shows the cover.
     */
    public void setData(DynamicInfo data, int position) {
        this.data = data;
        this.position = position;
        if (data != null) {
            thumbnail.setVisibility(GONE);
            jz_video.setVisibility(VISIBLE);
            String showTime = data.getShowPublishTime();
            // Visibility rule, also used for the total-views flag: an empty or missing flag or
            // "yes" shows the view, and any other value such as "no" hides it.
            if (!TextUtils.isEmpty(showTime)) {
                if ("yes".equals(showTime)) {
                    time.setVisibility(View.VISIBLE);
                } else {
                    time.setVisibility(View.GONE);
                }
            } else {
                time.setVisibility(View.VISIBLE);
            }

            String showTotal = data.getShowTotalPv();
            if (!TextUtils.isEmpty(showTotal)) {
                if ("yes".equals(showTotal)) {
                    viewCount.setVisibility(View.VISIBLE);
                } else {
                    viewCount.setVisibility(View.GONE);
                }
            } else {
                viewCount.setVisibility(View.VISIBLE);
            }
            String videoUrl = "";
            List<DynamicInfo.VideosBean> list = data.getVideos();
            // A GIF cover is bound as an animation. Any other cover is requested through
            // ImageSizeUtils with width 640.
            if (!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img);
            }
            // The duration is read only from the first entry, in milliseconds, e.g. 95000 becomes
            // 95 seconds before formatting. Zero hides the label.
            if (list != null && list.size() > 0) {
                long duration = list.get(0).getDuration();
                if (duration == 0) {
                    tvDuration.setVisibility(View.GONE);
                } else {
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
                }
                // Takes the first entry with a non-empty URL and its description. If no entry has
                // a URL, the last entry's values are left in videoUrl and describe.
                for (int i = 0; i < list.size(); i++) {
                    DynamicInfo.VideosBean videosBean = list.get(i);
                    videoUrl = videosBean.getVurl();
                    describe = videosBean.getDescribe();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                }
            } else {
                tvDuration.setVisibility(View.GONE);
            }
            String showName = "";
            // Official content shows the author name with the VIP badge. Other content shows the
            // source without the badge.
            if ("official".equals(data.getContentType())) {//官方号
                showName = data.getAuthor();
                ivVip.setVisibility(View.VISIBLE);
            } else {//非官方号
                showName = data.getSource();
                ivVip.setVisibility(View.GONE);
            }
            // Names longer than 8 characters are cut, e.g. "ABCDEFGHIJ" becomes "ABCDEFGH...".
            if (!TextUtils.isEmpty(showName)) {
                if (showName.length() > 8) {
                    showName = showName.substring(0, 8) + "...";
                }
                videoTitle.setText(showName);
            } else {
                videoTitle.setText("");
            }

            ImageBinder.bind(headpic, ImageSizeUtils.getLoadedImageSize(data.getAuthorThumbnail(), 320),
                    R.mipmap.app_icon);
            jz_video.titleTextView.setMaxLines(1);
            // Gives the player's one-line title 16 dp side margins and a 10 dp top margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DPUtils.dp2px(16);
            params.rightMargin = DPUtils.dp2px(16);
            params.topMargin = DPUtils.dp2px(10);
            jz_video.titleTextView.setLayoutParams(params);
            jz_video.setUp(videoUrl, 1, data.getTitle());
            time.setText(RelativeDateFormat.format(data.getPushtime()));
            lookCount = data.getPv();
            viewCount.setText(lookCount + "人看过");
            // Uses getCompanyid when it is non-empty and otherwise falls back to getCompanyId.
            companyId = TextUtils.isEmpty(data.getCompanyid()) ? data.getCompanyId() : data.getCompanyid();
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            jz_video.titleTextView.setTextSize(fontSize);
            // The first like state comes from the statistic's check flag when present, otherwise
            // from support == 1. The checkSupport call below may replace it through supportStatus.
            if (data.getStatistic() != null) {
                isLike = data.getStatistic().isCheckFlag();
            } else {
                isLike = data.getSupport() == 1;
            }
            updateLike(isLike);
            IService.getService(IInteract.class).checkSupport(data.getDocid(), supportCallback);
        }
    }

    /**
     * One callback serves checkSupport, addLike and cancelLike. Each add or cancel result turns
     * the like area back on. failed only does that and leaves isLike and the count unchanged.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int count) {
            isLike = isSupport;
            data.setLikeNum(count);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(count);
            updateLike(isLike);
            // A successful like posts AddLikeEvent with add = 1 on the default EventBus and
            // reports to the listener through onAddPv.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            if (pvAddListener != null) {
                pvAddListener.onAddPv(data);
            }
        }

        @Override
        public void cancelSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(count);
            updateLike(isLike);
        }

        @Override
        public void failed(boolean isAddSupport) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Sets the icon and text color from the like state. The count badge shows only when the
     * model's like count is above zero and is hidden otherwise.
     */
    private void updateLike(boolean isSupport) {
        if (isSupport) {
            likePic.setImageResource(R.drawable.base_icon_small_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_small_like);
            likePic.setTextColor("#666666");
        }
        if (data.getLikeNum() > 0) {
            likePic.showPoint(data.getLikeNum() + "");
        } else {
            likePic.hidePoint();
        }
    }

    /**
     * addLike and cancelLike build the same "content"/"support" request carrying the current like
     * count. They differ only in which service call they make.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Only the avatar is handled here. It opens the media-number detail screen with the user id
     * under both MEDIA_NUM_ID and FANS_ID.
     */
    @Override
    public void onClick(View v) {
        if (v == headpic) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", data.getUserid());
            bundle.putString("FANS_ID", data.getUserid());
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The listener may be left null, and then no view, like or share events are reported.
     */
    public void setPvAddListener(PvShareListener pvAddListener) {
        this.pvAddListener = pvAddListener;
    }

    /**
     * onAddPv fires on a counted play and on a successful like. onAddShare fires when a share
     * starts and when the link is copied.
     */
    public interface PvShareListener {
        void onAddPv(DynamicInfo data);

        void onAddShare(DynamicInfo data, IShare.Platform platform);
    }
}
