/*
 * Renders one live-room row as a LinearLayout that inflates its own layout. setData binds a
 * LiveInfoModel into the thumbnail, status badge, title and organizer views, and stores it for the
 * two click handlers wired once in the constructor. Tapping the row picks a destination from the
 * room's type and view type, passing room id, name, open flag, status and start time in a Bundle.
 * Tapping the share icon builds a ShareInfo, registers share and copy listeners and opens the
 * share service. Both handlers read the most recently bound model, so setData must run before
 * either is clicked.
 */
package com.evterio.news.page.livelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.live.network.Api;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import org.greenrobot.eventbus.EventBus;

public class ItemLiveTypeViewHolder extends LinearLayout {

    private View viewLine;
    private ImageView ivThumbnail;
    private ImageView ivCompanyImg;
    private ImageView ivShare;
    private TextView tvStatus;
    private TextView tvTitle;
    private TextView tvCompanyName;

    /**
     * Model from the latest setData; the click listeners and getInfo read it at click time instead
     * of capturing it, so a recycled view acts on whichever room it now shows.
     */
    private LiveInfoModel liveData;

    public ItemLiveTypeViewHolder(Context context) {
        this(context, null);
    }

    public ItemLiveTypeViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is why the findViewById calls below can be made on this.
        View.inflate(context, R.layout.item_hot_live_layout, this);
        viewLine = findViewById(R.id.viewLine);
        ivThumbnail = findViewById(R.id.iv_live_thumbnail);
        ivCompanyImg = findViewById(R.id.iv_companyImg);
        ivShare = findViewById(R.id.item_share);
        tvStatus = findViewById(R.id.tv_live_status);
        tvTitle = findViewById(R.id.tv_title);
        tvCompanyName = findViewById(R.id.tv_companyName);

        // Set once here; because doShare reads liveData when tapped, rebinding needs no new
        // listener.
        ivShare.setOnClickListener(v -> doShare(context));
        setOnClickListener(v -> {
            // 直播详情页面处理
            String type = liveData.getType();
            String liveTemplate = liveData.getLiveTemplate();
            String viewType = liveData.getViewType();
            // The skin type is set from the room's template before any screen is launched, so the
            // opened screen already sees it.
            SkinUtils.setSkinType(liveTemplate);
            Bundle bundle = new Bundle();
            bundle.putString("roomId", liveData.getLiveRoomId());
            bundle.putString("roomName", liveData.getRoomName());
            bundle.putString("IS_OPEN", liveData.getIsOpen());
            bundle.putString("LIVE_STATUS", liveData.getLiveStatus());
            bundle.putString("START_TIME", liveData.getStartTime());
            if ("stream".equals(type)) { // 视频流直播
                if ("landscape".equals(viewType)) { // 横竖屏观看
                    FloatViewReStartEvent event = new FloatViewReStartEvent();
                    // For a landscape stream, a floating window already holding this room id gets
                    // only a restart event and no new activity. Any other room posts the event
                    // with false and opens the small-screen audience activity. Example: floating
                    // room "A" and tapped room "A" gives only event(true).
                    if (FloatWindow.getRoomid().equals(liveData.getLiveRoomId())) {
                        event.setReStart(true);
                        EventBus.getDefault().post(event);
                    } else {
                        event.setReStart(false);
                        EventBus.getDefault().post(event);
                        Router.launchAudienceSmallScreenActivity(v.getContext(),bundle, false);
                    }
                } else { // 竖屏观看
                    Router.launchVerticalAudientRoomActivity(v.getContext(),bundle, false);
                }
            } else if ("H5".equals(type)) {
                bundle.putString("WEB_URL", liveData.getH5url());
                Router.launchWebViewActivity(context, bundle, false);
                // Only the H5 branch logs a page view on tap.
                IService.getService(ILog.class).addActionLogByPv(getInfo());
            } else if("imgText".equals(type)) { // 图文直播
                Router.launchPictureAndTextLiveActivity(v.getContext(),bundle, false);
            }
        });
    }

    /**
     * shareConfig is built on the first share after a bind and kept until setData binds another
     * room, which clears it.
     */
    private void doShare(Context context) {
        if (this.shareConfig == null) {
            this.shareConfig = new LiveInfoModel.ShareConfigBean();
            this.shareConfig.setTitle(liveData.getRoomName());
            this.shareConfig.setDesc(liveData.getRoomName());
            this.shareConfig.setThumbnail(liveData.getListImg());
        }
        ShareInfo shareInfo = new ShareInfo();
        // Each share field uses the cached config value when non-empty and falls back to the
        // model's list image or room name otherwise.
        shareInfo.imgUrl = !TextUtils.isEmpty(shareConfig.getThumbnail()) ? shareConfig.getThumbnail() : liveData.getListImg();
        shareInfo.title = !TextUtils.isEmpty(shareConfig.getTitle()) ? shareConfig.getTitle() : liveData.getRoomName();
        shareInfo.description = !TextUtils.isEmpty(shareConfig.getDesc())  ? shareConfig.getDesc() : liveData.getRoomName();
        // The default link is the company's H5 live URL with the room id and a downloadTips flag
        // appended; H5 rooms replace it with their own h5url.
        String url = Api.getH5LiveUrl(liveData.getCompanyId()) + liveData.getLiveRoomId() + "&downloadTips=true";
        if ("H5".equals(liveData.getType())) {
            url = liveData.getH5url();
        }
        shareInfo.pathUrl = url;
        // A new share listener and a new action listener are added on every tap; the share
        // listener logs when sharing starts, using the chosen platform.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        // url is reassigned above, so a final copy is needed for the anonymous class; copying puts
        // exactly the shared link on the clipboard and logs it with the COPY platform.
        String finalCurrentUrl = url;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(ItemLiveTypeViewHolder.this.getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        // context is cast to Activity, so this view must be built with an Activity context for
        // sharing to work.
        IService.getService(IShare.class).share((Activity)context, shareInfo);
    }

    /**
     * Reuses getInfo's record and adds only the share channel mapped from the platform.
     */
    private void shareUploadLog (IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private LiveInfoModel.ShareConfigBean shareConfig;

    /**
     * With no bound model an empty record is returned. Otherwise company id falls back to
     * OnAirConsts.COMPANY_ID when blank, and type, pageId, docType, source and watchSource are
     * fixed values.
     */
    private StatisticsInfo getInfo() {
        if (liveData == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveData.getLiveRoomId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = TextUtils.isEmpty(liveData.getCompanyId()) ? OnAirConsts.COMPANY_ID : liveData.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveData.getRoomName();
        //直播和点播不同
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveData.getCuserId();
        info.userName = liveData.getCuserName();
        info.watchSource = "0";
        return info;
    }

    public void setData(LiveInfoModel model, int position) {
        liveData = model;
        // Clearing the cached config makes the next share rebuild it from this model instead of
        // the previous room's.
        shareConfig = null;
        // The divider is hidden on the first row only.
        viewLine.setVisibility(position == 0 ? GONE : VISIBLE);
        ImageBinder.bindRoundImage(ivThumbnail, ImageSizeUtils.getLoadedImageSize(model.getListImg(), 640), R.drawable.default_img, 3);
        int mTagIcon;
        String liveStatus = model.getLiveStatus();
        // wait or an empty status gives the preview badge, and live gives the live badge with the
        // same wait icon. back gives the replay badge. Any other value, unknown ones included,
        // falls to the ended badge; for example "paused" shows ended with the back icon.
        if ("wait".equals(liveStatus) || TextUtils.isEmpty(liveStatus)) {
            mTagIcon = R.mipmap.iv_live_tag_wait_icon;
            tvStatus.setText("预告");
            tvStatus.setBackgroundResource(R.drawable.item_wait_live_shape);
        } else if ("live".equals(liveStatus)) {
            mTagIcon = R.mipmap.iv_live_tag_wait_icon;
            tvStatus.setText("直播中");
            tvStatus.setBackgroundResource(R.drawable.item_live_live_shape);
        } else if ("back".equals(liveStatus)) {
            mTagIcon = R.mipmap.iv_live_tag_back_icon;
            tvStatus.setText("回看");
            tvStatus.setBackgroundResource(R.drawable.item_back_live_shape);
        } else {
            mTagIcon = R.mipmap.iv_live_tag_back_icon;
            tvStatus.setText("已结束");
            tvStatus.setBackgroundResource(R.drawable.item_end_live_shape);
        }

        // 设置直播状态图标
        Drawable drawable = tvStatus.getContext().getResources().getDrawable(mTagIcon);
        // Places the chosen icon left of the status text at its intrinsic size.
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

        tvTitle.setText(model.getRoomName());

        // 加载主办方图片
        ImageBinder.bind(ivCompanyImg, model.getCompanyThumbnail(), R.drawable.tx);
        tvCompanyName.setText(model.getCompanyName());
    }
}
