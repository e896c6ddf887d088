/*
 * A list row that shows one live room as a large picture with its title, start time, status label
 * and participant count, and opens the matching live screen when the picture is tapped.
 * setLiveData fills the views from a LiveInfoModel and keeps the model in liveData and the shown
 * count in countNum, which the tap listener set up in the constructor reads later. setType has to
 * be called before setLiveData for "list" counting to apply, because list is read only while
 * setLiveData runs. A tap routes by the model's type and view type to one of the Router screens
 * and raises the shown count by one a second later. getInfo builds the page-view log record sent
 * for H5 rooms.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import org.greenrobot.eventbus.EventBus;

public class ItemLiveBigPicView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView liveStatus;
    private TextView viewCount;
    private TextView liveTime;
    private String src;
    /**
     * Participant count currently shown. setLiveData recomputes it from the model, and each tap on
     * the picture adds one to it.
     */
    private int countNum;
    private LiveInfoModel liveData;

    /**
     * Counting mode stored by setType. Only the exact value "list" selects the pvBase-always rule
     * in setLiveData; the default empty value selects the pvShow rule.
     */
    private String list="";

    public ItemLiveBigPicView(Context context) {
        this(context, null);
    }

    public ItemLiveBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates the row layout into this LinearLayout itself, so the findViewById calls below
        // resolve against its children.
        View.inflate(context, R.layout.fehome_commonlist_item_live_bigpic, this);
        this.setBackgroundColor(getResources().getColor(R.color.white));
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        liveStatus = findViewById(R.id.liveStatus);
        viewCount = findViewById(R.id.viewCount);
        liveTime = findViewById(R.id.time);
        // The listener reads liveData when the tap happens, not when the row is built, so it acts
        // on whatever model setLiveData stored last.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = liveData.getType();
                String liveTemplate = liveData.getLiveTemplate();

                // landscape横屏 vertical竖屏
                String viewType = liveData.getViewType();

                // The skin type is set from the room's template before any screen is launched,
                // whichever branch follows.
                SkinUtils.setSkinType(liveTemplate);

                // Every live screen gets the same five keys: room id, room name, open flag, live
                // status and start time. Only the H5 branch adds WEB_URL.
                Bundle bundle = new Bundle();
                bundle.putString("roomId", liveData.getLiveRoomId());
                bundle.putString("roomName", liveData.getRoomName());
                bundle.putString("IS_OPEN", liveData.getIsOpen());
                bundle.putString("LIVE_STATUS", liveData.getLiveStatus());
                bundle.putString("START_TIME", liveData.getStartTime());
                // A type other than stream, H5 or imgText launches nothing, but it still reaches
                // the delayed count update below.
                if ("stream".equals(type)) {
                    if ("landscape".equals(viewType)) {
                        // 横板直播
                        FloatViewReStartEvent event = new FloatViewReStartEvent();
                        // isCamer is true when the floating window already holds this room id. The
                        // event then carries true and no new screen opens. Otherwise the event
                        // carries false and the small-screen audience activity is launched.
                        boolean isCamer = FloatWindow.getRoomid().equals(liveData.getLiveRoomId());
                        event.setReStart(isCamer);
                        EventBus.getDefault().post(event);
                        if (!isCamer){
                            Router.launchAudienceSmallScreenActivity(v.getContext(), bundle, false);
                        }
                    } else {
                        // 竖板直播
                        Router.launchVerticalAudientRoomActivity(v.getContext(), bundle, false);
                    }
                } else if ("H5".equals(type)) {
                    // H5链接
                    bundle.putString("WEB_URL", liveData.getH5url());
                    Router.launchWebViewActivity(v.getContext(), bundle, false);
                    // 上报日志(访问量)
                    IService.getService(ILog.class).addActionLogByPv(getInfo());
                } else if ("imgText".equals(type)) {
                    // 图文直播
                    Router.launchPictureAndTextLiveActivity(v.getContext(), bundle, false);
                }
                // 统计观看人数
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable raises the countNum field as it stands one second after the
                        // tap. For example, a row showing "125人参与" shows "126人参与" after a tap.
                        countNum++;
                        viewCount.setText(countNum + "人参与");
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns an empty StatisticsInfo while no model has been set. Otherwise it fills the record
     * from liveData, using OnAirConsts.COMPANY_ID when the room's company id is empty, and fixed
     * values for source, type, page id and watch source.
     */
    private StatisticsInfo getInfo() {
        if (liveData == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveData.getLiveRoomId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = !TextUtils.isEmpty(liveData.getCompanyId())
                ? liveData.getCompanyId()
                : OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveData.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveData.getCuserId();
        info.userName = liveData.getCuserName();
        info.watchSource = "0";
        return info;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Binds one model to the recycled row. position is the row's list index and is only used to
     * detect a picture left over from another row. A null liveInfo sets liveData to null and
     * leaves all views as they were.
     */
    public void setLiveData(LiveInfoModel liveInfo, int position) {
        this.liveData = liveInfo;
        if (liveInfo != null) {
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            // The tag is read as an int. The old image binding is cleared only when a tag exists
            // and it differs from this position.
            if (tag != null && (int) tag != position) {
                ImageBinder.clear(bigPicImage);
            }
            liveStatus.setVisibility(VISIBLE);
            // GIF URLs go to bindGifFromNet unchanged. Other URLs first pass through
            // getLoadedImageSize with 640, and default_img is the placeholder in both cases.
            if (UrlUtils.isGif(liveInfo.getListImg())) {
                ImageBinder.bindGifFromNet(bigPicImage, liveInfo.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfo.getListImg(), 640), R.drawable.default_img);
            }
            itemTitle.setText(liveInfo.getRoomName());
            //设置字体大小
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            itemTitle.setTextSize(fontSize);
            liveTime.setText(RelativeDateFormat.formatYYMMddHHmm(liveInfo.getStartTime()));
            LiveInfoModel.ViewSetBean viewSetBean = liveInfo.getViewSet();
            // In "list" mode pvBase is added whenever it is present, whatever pvShow says.
            // Otherwise pvBase is added only when pvShow is "yes". For example, pvBase "100" and
            // viewCount 25 give "125人参与". pvBase must be a decimal integer string.
            if ("list".equals(list)) {
                if (viewSetBean != null && !TextUtils.isEmpty(viewSetBean.getPvBase())) {
                    countNum = Integer.valueOf(viewSetBean.getPvBase()) + liveInfo.getViewCount();
                } else {
                    countNum = liveInfo.getViewCount();
                }
            } else {
                if (viewSetBean != null && "yes".equals(viewSetBean.getPvShow())) {
                    if (!TextUtils.isEmpty(viewSetBean.getPvBase())) {
                        countNum = Integer.valueOf(viewSetBean.getPvBase()) + liveInfo.getViewCount();
                    } else {
                        countNum = liveInfo.getViewCount();
                    }
                } else {
                    countNum = liveInfo.getViewCount();
                }

            }
            viewCount.setText(countNum + "人参与");
            // getLiveStatus also sets the label's background drawable as a side effect, so
            // background and text are changed together.
            String statusString = getLiveStatus(liveInfo.getStartTime(), liveInfo.getEndTime());
            if (!TextUtils.isEmpty(statusString)) {
                liveStatus.setVisibility(VISIBLE);
                liveStatus.setText(statusString);
            } else {
                liveStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses the status by comparing the current time with the start time and end time through
     * UtilsTools.compareTwoTime. If compareTwoTime(currentTime, startTime) is true, the label is
     * "预告". Otherwise, if compareTwoTime(endTime, currentTime) is true, it is "已结束". In any other
     * case it is "直播中". The start check runs first, so a time that satisfies both checks gets
     * "预告".
     */
    private String getLiveStatus(String startTime, String endTime) {
        String status = "";
        String currentTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_before_status_bg);
            status = "预告";
        } else if (UtilsTools.compareTwoTime(endTime, currentTime)) {
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_over_status_bg);
            status = "已结束";
        } else {
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_ongoing_status_bg);
            status = "直播中";
        }
        return status;
    }

    /**
     * Only affects bindings made afterwards. Rows already bound keep the count computed under the
     * previous mode.
     */
    public void setType(String list) {
        this.list = list;
    }
}
