/*
 * Shows one live-room card: a 16:9 cover with a status badge, a title, the host name, an audience
 * count and a share button, sized by setViewType either for a horizontal strip or for full width.
 * setLiveData binds a LiveInfoModel and keeps it in fields together with its share config, company
 * id and computed audience count. The click and share handlers read those fields later, so
 * setLiveData must run before either handler fires. Tapping the cover routes by the model's type
 * to a stream, web or picture-text room screen and then bumps the shown count by one. Sharing
 * fills a ShareInfo, falling back to model values, and logs the chosen channel through the log
 * service.
 */
package com.evterio.news.page.list.items;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.live.network.Api;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import org.greenrobot.eventbus.EventBus;

public class ItemInteractLivePicView extends LinearLayout {
    private ImageView bigPicImage;
    private LottieAnimationView liveStatusIV;
    private LinearLayout mOnlineLayout;
    private TextView liveStatusTv;
    private TextView mOnlineNumTv;
    private TextView itemTitle;
    private TextView userName;
    private TextView tvFocus;
    private ImageView mShare;
    private int position;
    private LiveInfoModel liveData;
    private String list = "list";
    /**
     * Replaced on every setLiveData call. When the model has no share config, doShare fills this
     * field with defaults, and later shares reuse them.
     */
    private LiveInfoModel.ShareConfigBean shareConfig;
    /**
     * Audience number shown on the card: pvBase from the view settings plus the model's view
     * count, or the view count alone when pvBase is empty or there are no view settings.
     */
    private int countNum;
    private String companyId;
    private ImageView officialCertification;
    private FrameLayout flItem;
    private ImageView userHead;

    public ItemInteractLivePicView(Context context) {
        this(context, null);
    }

    public ItemInteractLivePicView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_interact_live_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        flItem = findViewById(R.id.fl_big_live);
        bigPicImage = findViewById(R.id.bigPicImage);
        liveStatusIV = findViewById(R.id.liveStatusIV);
        mOnlineLayout = findViewById(R.id.onlineNumLayout);
        liveStatusTv = findViewById(R.id.liveStatusTV);
        mOnlineNumTv = findViewById(R.id.onlineNum);
        itemTitle = findViewById(R.id.itemTitle);
        officialCertification = findViewById(R.id.officialCertification);
        userHead = findViewById(R.id.headImg);
        userName = findViewById(R.id.userName);
        tvFocus = findViewById(R.id.itemFocus);
        mShare = findViewById(R.id.itemShare);
        findViewById(R.id.onLineLook).setVisibility(GONE);
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads liveData at click time, so the card must already be bound to non-null
                // data. The bundle below carries the room id, name, open flag, status and start
                // time to whichever room screen is chosen.
                String type = liveData.getType();
                String liveTemplate = liveData.getLiveTemplate();
                String viewType = liveData.getViewType();
                SkinUtils.setSkinType(liveTemplate);
                Bundle bundle = new Bundle();
                bundle.putString("roomId", liveData.getLiveRoomId());
                bundle.putString("roomName", liveData.getRoomName());
                bundle.putString("IS_OPEN", liveData.getIsOpen());
                bundle.putString("LIVE_STATUS", liveData.getLiveStatus());
                bundle.putString("START_TIME", liveData.getStartTime());
                // Stream rooms go to the small-screen player when landscape and to the vertical
                // room otherwise. H5 rooms open their h5url in a web view, and imgText rooms open
                // the picture-text screen. Any other type opens nothing.
                if ("stream".equals(type)) {
                    if ("landscape".equals(viewType)) {

                        FloatViewReStartEvent floatViewReStartEvent = new FloatViewReStartEvent();
                        // If the floating player already shows this room, only a restart event
                        // with true is posted and no new screen opens. For any other room the
                        // event carries false and the small-screen activity is launched.
                        boolean isRoomID = FloatWindow.getRoomid().equals(liveData.getLiveRoomId());
                        floatViewReStartEvent.setReStart(isRoomID);
                        EventBus.getDefault().post(floatViewReStartEvent);
                        if (!isRoomID)   Router.launchAudienceSmallScreenActivity(view.getContext(), bundle, false);
                    } else {
                        Router.launchVerticalAudientRoomActivity(view.getContext(), bundle, false);
                    }
                } else if ("H5".equals(type)) {
                    bundle.putString("WEB_URL", liveData.getH5url());
                    Router.launchWebViewActivity(context, bundle, false);

                    // Within this handler, only the H5 route logs a page view.
                    IService.getService(ILog.class).addActionLogByPv(getInfo());
                } else if ("imgText".equals(type)) {
                    Router.launchPictureAndTextLiveActivity(view.getContext(), bundle, false);
                }
                // Runs for every type, including types that match no route. After one second the
                // label shows countNum + 1, but countNum itself is not changed, so repeated taps
                // keep showing the same value; for example 125 is shown as 126 each time.
                mOnlineNumTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mOnlineNumTv.setText("" + NumFormatUtil.formatNum(countNum + 1));
                    }
                }, 1000);

            }
        });
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(context);
            }
        });
    }

    /**
     * Type 3 gives two thirds of the screen width less 32dp, with no left margin; any other type
     * gives full width less 24dp. Example at 1080px width and density 3: (1080 - 96) * 2 / 3 =
     * 656px, while other types get 1080 - 72 = 1008px.
     */
    public void setViewType(int type) {
        LinearLayout.LayoutParams flItemParam = (LinearLayout.LayoutParams) flItem.getLayoutParams();
        if (type == 3) {
            flItemParam.width = (DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(32)) * 2 / 3;
            flItemParam.setMargins(DPUtils.dp2px(0), DPUtils.dp2px(16), DPUtils.dp2px(12), DPUtils.dp2px(16));
        } else {
            flItemParam.setMargins(DPUtils.dp2px(12), DPUtils.dp2px(6), DPUtils.dp2px(12), DPUtils.dp2px(6));
            flItemParam.width = DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(24);
        }
        // Integer 16:9 height from the chosen width, for example 656 * 9 / 16 = 369px or 1008 * 9
        // / 16 = 567px.
        flItemParam.height = flItemParam.width * 9 / 16;
        flItem.setLayoutParams(flItemParam);
    }


    public void setLiveData(LiveInfoModel data, int position) {
        this.position = position;
        liveData = data;
        if (data != null) {
            // The tag holds the position the image was bound for. A different position means this
            // view was reused for another item, so the old image is cleared before the new one
            // loads.
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            if (tag != null && (int) tag != position) {
                ImageBinder.clear(bigPicImage);
            }
            // GIF covers load animated. Other covers load as a rounded image with corner radius 6,
            // at a URL that ImageSizeUtils derives from 640.
            if(UrlUtils.isGif(data.getListImg())){
                ImageBinder.bindGifFromNet(bigPicImage, data.getListImg(), R.drawable.default_img);
            }else {
                ImageBinder.bindRoundImage(bigPicImage, ImageSizeUtils.getLoadedImageSize(data.getListImg(), 640), R.drawable.default_img, 6);
            }
            itemTitle.setText(data.getRoomName());
            shareConfig = data.getShareConfig();
            companyId = data.getCompanyid();
            // The share URL uses getCompanyid and falls back to getCompanyId when that is empty.
            if (TextUtils.isEmpty(companyId)) {
                companyId = data.getCompanyId();
            }
            data.getCuserType();
            officialCertification.setVisibility(VISIBLE);
            userName.setText(data.getCuserName());
            // The audience row defaults to shown. Only the exact value "no" from getPvShow hides
            // it, so a null pvShow still shows it.
            String showLiveAudience = "yes";
            LiveInfoModel.ViewSetBean viewSet = data.getViewSet();
            if (viewSet != null) {
                showLiveAudience = viewSet.getPvShow();
                // pvBase is a count stored as text and must parse as a decimal int, because
                // Integer.valueOf throws otherwise. Example: pvBase "100" and a view count of 25
                // give countNum 125.
                if (!TextUtils.isEmpty(viewSet.getPvBase())) {
                    countNum = Integer.valueOf(viewSet.getPvBase()) + data.getViewCount();
                } else {
                    countNum = data.getViewCount();
                }
            } else {
                countNum = data.getViewCount();
            }
            mOnlineLayout.setVisibility("no".equals(showLiveAudience) ? GONE : VISIBLE);
            mOnlineNumTv.setText("" + NumFormatUtil.formatNum(countNum));

            mOnlineLayout.setVisibility(GONE);

            String liveStatus = getLiveStatus(data.getLiveStatus());
            liveStatusTv.setText(liveStatus);
        }
    }

    /**
     * Maps the status code to a badge icon and returns the label text. "live" and "pause" share
     * the looping animated icon, and "wait" also hides the audience row. An unknown code is
     * returned unchanged as the label and leaves the icon as previously set; null yields a null
     * label.
     */
    private String getLiveStatus(String liveStatus) {
        if ("wait".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_announcement_icon);
            mOnlineLayout.setVisibility(GONE);
            return "预告";
        }
        if ("live".equals(liveStatus) || "pause".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_living_icon);
            liveStatusIV.setAnimation("live.json");
            liveStatusIV.setRepeatCount(ValueAnimator.INFINITE);
            liveStatusIV.playAnimation();
            return "直播中";
        }
        if ("end".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
            return "已结束";
        }
        if ("back".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_preview_icon);
            return "回看";
        }
        if ("cancel".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
            return "已下线";
        }
        return liveStatus;
    }

    public void setType(String list) {
        this.list = list;
    }

    /**
     * The context must be an Activity, because it is cast to one for the share call at the end.
     */
    private void doShare(Context context) {
        // When the model has no share config, one is built from the room name and list image and
        // kept in the field, so later shares reuse it until setLiveData replaces it.
        if (shareConfig == null) {
            shareConfig = new LiveInfoModel.ShareConfigBean();
            shareConfig.setTitle(liveData.getRoomName());
            shareConfig.setDesc(liveData.getRoomName());
            shareConfig.setThumbnail(liveData.getListImg());
        }
        ShareInfo info = new ShareInfo();
        // For each share field, the model's value is used when the config's value is empty.
        info.imgUrl = !TextUtils.isEmpty(shareConfig.getThumbnail()) ? shareConfig.getThumbnail() : liveData.getListImg();
        info.title = !TextUtils.isEmpty(shareConfig.getTitle()) ? shareConfig.getTitle() : liveData.getRoomName();
        info.description = !TextUtils.isEmpty(shareConfig.getDesc()) ? shareConfig.getDesc() : liveData.getRoomName();
        // The default link is the company's H5 live URL followed by the room id and a
        // download-tips flag; H5-type rooms share their own h5url instead.
        String currentUrl = Api.getH5LiveUrl(companyId) + liveData.getLiveRoomId() + "&downloadTips=true";
        if ("H5".equals(liveData.getType())) {
            currentUrl = liveData.getH5url();
        }
        info.pathUrl = currentUrl;
        // Listeners are registered on every share call. The start callback logs the chosen
        // platform through shareUploadLog.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });
        // Copied into a final local so the anonymous copy listener can capture the URL chosen
        // above. The copy action puts that URL on the clipboard, shows a toast and logs a COPY
        // share.
        String finalCurrentUrl = currentUrl;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) context, info);
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    /**
     * With no bound model, an empty StatisticsInfo is returned. The company id comes from
     * getCompanyId rather than the companyId field, and falls back to OnAirConsts.COMPANY_ID when
     * empty.
     */
    private StatisticsInfo getInfo() {
        if (liveData == null) {
            return new StatisticsInfo();
        }

        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = liveData.getLiveRoomId();
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = !TextUtils.isEmpty(liveData.getCompanyId()) ? liveData.getCompanyId() : OnAirConsts.COMPANY_ID;
        statisticsInfo.docType = StatisticsInfo.getDocType(-1);
        statisticsInfo.title = liveData.getRoomName();
        statisticsInfo.type = "videoLive";
        statisticsInfo.pageId = "liveDetails";
        statisticsInfo.docUserId = liveData.getCuserId();
        statisticsInfo.userName = liveData.getCuserName();
        statisticsInfo.watchSource = "0";
        return statisticsInfo;
    }
}
