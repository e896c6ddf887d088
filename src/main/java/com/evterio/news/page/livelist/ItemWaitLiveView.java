/*
 * Shows the upcoming-live block: a title, a count line, and a ViewFlipper that cycles one row per
 * upcoming room. setLiveData rebuilds the flipper from a WaitLiveModel on each bind and gives each
 * row a listener that opens its room via startLiveDetails. startLiveDetails routes by type as the
 * live-room row does and logs a page view for H5 rooms. With no rooms, one placeholder row is
 * shown and flipping stops; tapping the header opens WaitLiveListActivity.
 */
package com.evterio.news.page.livelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemWaitLiveView extends LinearLayout {


    private TextView tvWaitLive;
    /**
     * Context used to inflate flipper rows and to launch screens from row taps.
     */
    private Context mContext;
    private TextView tvNum;
    private int num;
    private LinearLayout llWaitLive;
    private ViewFlipper xfp;

    public ItemWaitLiveView(Context context) {
        this(context, null);
    }

    public ItemWaitLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.item_wait_live_layout, this);
        llWaitLive = findViewById(R.id.ll_wait_live);
        tvWaitLive = findViewById(R.id.tv_wait);
        tvNum = findViewById(R.id.tv_wait_num);
        xfp = findViewById(R.id.xfp);
        setLisenter();
    }

    /**
     * Runs once from the constructor: styles the title, sets the flipper's enter and exit
     * animations and wires the header tap.
     */
    private void setLisenter() {
        SpannableStringBuilder builder = new SpannableStringBuilder("直播预告");
        // Colors characters 2 and 3 of the four-character title; the span end is inclusive, so
        // text appended at the end would take the color too.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#40A1F3")), 2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvWaitLive.setText(builder);

        xfp.setInAnimation(mContext, R.anim.gundong_anim_come_in);
        xfp.setOutAnimation(mContext, R.anim.gundong_anim_get_out);
        llWaitLive.setOnClickListener(v -> {
            WaitLiveListActivity.launch(mContext);
        });
    }

    public void setLiveData(WaitLiveModel liveInfo) {
        // Clearing first stops rows from piling up when a recycled view is bound again.
        xfp.removeAllViews();
        num = liveInfo.getCount();
        String numStr = num + "场即将开始 >";
        // The span length equals the digit count of num, so only the number is colored: a count of
        // 12 gives "12场即将开始 >" with characters 0 and 1 colored.
        int numLength = String.valueOf(num).length();
        SpannableStringBuilder builder = new SpannableStringBuilder(numStr);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#40A1F3")), 0, numLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNum.setText(builder);

        List<LiveInfoModel> waitLiveList = liveInfo.getResults();
        if (null != waitLiveList && waitLiveList.size() > 0) {
            for (int i = 0; i < waitLiveList.size(); i++) {
                LinearLayout mFlipperLayout = (LinearLayout) View.inflate(mContext, R.layout.item_flipper_title_layout, null);
                TextView mTvWaitLiveName = (TextView) mFlipperLayout.findViewById(R.id.tv_wait_live_name);
                TextView mTvWaitStartTime = (TextView) mFlipperLayout.findViewById(R.id.tv_wait_start_time);
                // Declared final so the row's listener captures this iteration's model rather than
                // a shared variable.
                final LiveInfoModel waitLiveInfo = waitLiveList.get(i);
                String startTime = waitLiveInfo.getStartTime();
                // Drops the last three characters; for example "10:30:00" becomes "10:30".
                if(!TextUtils.isEmpty(startTime)) { // 消除秒
                    startTime = startTime.substring(0, startTime.length() - 3);
                }
                mTvWaitLiveName.setText(waitLiveInfo.getRoomName());
                mTvWaitStartTime.setText(startTime);

                mFlipperLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startLiveDetails(waitLiveInfo);
                    }
                });
                LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                xfp.addView(mFlipperLayout, layoutParams1);
            }
            // Flipping starts once all rows are added, even when there is only one.
            xfp.startFlipping();
        } else { // 无预告处理
            // The placeholder row hides the time and uses the default typeface; stopFlipping halts
            // any cycling left from an earlier bind.
            LinearLayout mFlipperLayout = (LinearLayout) View.inflate(mContext, R.layout.item_flipper_title_layout, null);
            TextView mTvWaitLiveName = (TextView) mFlipperLayout.findViewById(R.id.tv_wait_live_name);
            TextView mTvWaitStartTime = (TextView) mFlipperLayout.findViewById(R.id.tv_wait_start_time);
            mTvWaitStartTime.setVisibility(GONE);
            mTvWaitLiveName.setTypeface(Typeface.DEFAULT);
            mTvWaitLiveName.setText("暂无直播预告～");
            xfp.addView(mFlipperLayout);
            xfp.stopFlipping();
        }
    }

    private void startLiveDetails(LiveInfoModel liveInfo) {
        String type = liveInfo.getType();
        String liveTemplate = liveInfo.getLiveTemplate();
        String viewType = liveInfo.getViewType();
        SkinUtils.setSkinType(liveTemplate);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", liveInfo.getLiveRoomId());
        bundle.putString("roomName", liveInfo.getRoomName());
        bundle.putString("IS_OPEN", liveInfo.getIsOpen());
        bundle.putString("LIVE_STATUS", liveInfo.getLiveStatus());
        bundle.putString("START_TIME", liveInfo.getStartTime());
        if ("stream".equals(type)) { // 视频流直播
            if ("landscape".equals(viewType)) { // 横竖屏观看
                FloatViewReStartEvent event = new FloatViewReStartEvent();
                // A restart event is posted when the floating window already holds this room, and
                // only a different room launches the small-screen activity.
                boolean isReStart = FloatWindow.getRoomid().equals(liveInfo.getLiveRoomId());
                event.setReStart(isReStart);
                EventBus.getDefault().post(event);
                if(!isReStart) {
                    Router.launchAudienceSmallScreenActivity(mContext, bundle, false);
                }
            } else { // 竖屏观看
               Router.launchVerticalAudientRoomActivity(mContext, bundle, false);
            }
        } else if ("H5".equals(type)) {
            bundle.putString("WEB_URL", liveInfo.getH5url());
            Router.launchWebViewActivity(mContext, bundle, false);
            IService.getService(ILog.class).addActionLogByPv(getInfo(liveInfo));
        } else if("imgText".equals(type)) { // 图文直播
            Router.launchPictureAndTextLiveActivity(mContext, bundle, false);
        }
    }

    /**
     * Builds the same statistics record as the live-room row, but from the passed model; null
     * yields an empty record.
     */
    private StatisticsInfo getInfo(LiveInfoModel mLiveInfoBean) {
        if (mLiveInfoBean == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = mLiveInfoBean.getLiveRoomId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = TextUtils.isEmpty(mLiveInfoBean.getCompanyId()) ? OnAirConsts.COMPANY_ID : mLiveInfoBean.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = mLiveInfoBean.getRoomName();
        //直播和点播不同
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = mLiveInfoBean.getCuserId();
        info.userName = mLiveInfoBean.getCuserName();
        info.watchSource = "0";
        return info;
    }

}
