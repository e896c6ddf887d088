/*
 * Binds live room entries to grid cards that show a cover, a status badge and the room name, and
 * sends a tap to a screen chosen by the room's type and view type. setLiveList keeps the first
 * list it gets and appends later ones, and getLiveList exposes that same list so callers can clear
 * it before a refresh. setBackGround switches a card style that is read at bind time, and getInfo
 * builds the page-view record logged for H5 rooms.
 */
package com.evterio.news.page.livelist;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemLiveTableAdapter extends RecyclerView.Adapter<ItemLiveTableAdapter.ItemLiveTableViewHolder> {
    private List<LiveInfoModel> liveList;
    /**
     * Card style flag, false by default. Rows keep the layout's own padding and background unless
     * setBackGround(true) is called before binding.
     */
    private boolean isAddCard = false;

    /**
     * The first call keeps the given list itself, not a copy, so later appends write into the
     * caller's list. Once a list exists, new items are added to its end. Callers must notify the
     * adapter themselves.
     */
    public void setLiveList(List<LiveInfoModel> liveList) {
        if (this.liveList == null) {
            this.liveList = liveList;
        } else {
            this.liveList.addAll(liveList);
        }
    }

    /**
     * Creates an empty list on demand so callers can clear it. This also makes a following
     * setLiveList copy items into that list instead of adopting the caller's list.
     */
    public List<LiveInfoModel> getLiveList() {
        if (this.liveList == null) {
            this.liveList = new ArrayList<LiveInfoModel>();
        }
        return this.liveList;
    }

    @Override
    public ItemLiveTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_table_live_layout, null);

        return new ItemLiveTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemLiveTableViewHolder holder, int position) {
        // The card style adds 6dp padding on the top, left and right and 10dp at the bottom, with
        // the shadow image as the background.
        if (isAddCard) {
            holder.mConstraint.setPadding(DPUtils.dp2px(6),DPUtils.dp2px(6),DPUtils.dp2px(6),DPUtils.dp2px(10));
            holder.itemView.setBackgroundResource(R.mipmap.shadow_live);
        }
        LiveInfoModel model = liveList.get(position);
        // 封面
        ImageBinder.bindRoundImage(holder.ivThumb, ImageSizeUtils.getLoadedImageSize(model.getListImg(), 320),
                R.drawable.default_img, 3);
        // 直播状态
        String status = model.getLiveStatus();
        int  iconId;
        // The status picks the icon, label and badge shape. "wait", "live" and "back" each have
        // their own look, and any other value, including null, gets the ended style.
        if ("wait".equals(status)){
            iconId = R.mipmap.iv_live_tag_wait_icon;
            holder.tvLiveStatus.setText("预告");
            holder.tvLiveStatus.setBackgroundResource(R.drawable.item_wait_live_shape);
        }else if ("live".equals(status)){
            iconId = R.mipmap.iv_live_tag_live_icon;
            holder.tvLiveStatus.setText("直播中");
            holder.tvLiveStatus.setBackgroundResource(R.drawable.item_live_live_shape);

        }else if ("back".equals(status)){
            iconId = R.mipmap.iv_live_tag_back_icon;
            holder.tvLiveStatus.setText("回看");
            holder.tvLiveStatus.setBackgroundResource(R.drawable.item_back_live_shape);

        }else{
            iconId = R.mipmap.iv_live_tag_end_icon;
            holder.tvLiveStatus.setText("已结束");
            holder.tvLiveStatus.setBackgroundResource(R.drawable.item_end_live_shape);
        }

        // The icon is placed at the label's start at its intrinsic size.
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(iconId);
        holder.tvLiveStatus.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);


        holder.tvTitle.setText(model.getRoomName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = model.getType();
                String liveTemplate = model.getLiveTemplate();
                String viewType = model.getViewType();

                // The skin type is set from the room's template before any screen opens.
                SkinUtils.setSkinType(liveTemplate);

                Bundle bundle = new Bundle();
                bundle.putString("roomId", model.getLiveRoomId());
                bundle.putString("roomName", model.getRoomName());
                bundle.putString("IS_OPEN", model.getIsOpen());
                bundle.putString("LIVE_STATUS", model.getLiveStatus());
                bundle.putString("START_TIME", model.getStartTime());
                // The bundle is filled the same way for every type, but only stream, H5 and
                // imgText open a screen, so a tap on any other type does nothing.
                if ("stream".equals(type)) {
                    if ("landscape".equals(viewType)) {

                        FloatViewReStartEvent event = new FloatViewReStartEvent();

                        // A landscape stream posts FloatViewReStartEvent with reStart true when
                        // the floating window already shows this room. It opens the small-screen
                        // player only when the floating window shows a different room.
                        boolean isSame = FloatWindow.getRoomid().equals(model.getLiveRoomId());
                        event.setReStart(isSame);

                        EventBus.getDefault().post(event);

                        if (!isSame) {

                            Router.launchAudienceSmallScreenActivity(v.getContext(), bundle, false);
                        }
                    } else {
                        Router.launchVerticalAudientRoomActivity(v.getContext(), bundle, false);
                    }
                } else if ("H5".equals(type)) {
                    // H5 rooms also get WEB_URL, and a page view is logged after the web view is
                    // launched.
                    bundle.putString("WEB_URL", model.getH5url());
                    Router.launchWebViewActivity(v.getContext(), bundle, false);
                    //添加日志记录
                    IService.getService(ILog.class).addActionLogByPv(getInfo(model));
                }else if ("imgText".equals(type)) {
                    Router.launchPictureAndTextLiveActivity(v.getContext(), bundle, false);
                }
            }
        });

    }

    private StatisticsInfo getInfo(LiveInfoModel model) {
        // A null model still yields an empty record, not null.
        if (model == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = model.getLiveRoomId();
        //设置稿件来源
        statisticsInfo.source = "dazzle";
        //获取当前用户userId
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        //设置当前直播所属公司id,如果model里面有则取model里面的值 如果没有取默认值
        statisticsInfo.docCompanyId = !TextUtils.isEmpty(model.getCompanyId()) ? model.getCompanyId() : OnAirConsts.COMPANY_ID;
        //直播用 docType -1 来标记类型
        statisticsInfo.docType = StatisticsInfo.getDocType(-1);
        statisticsInfo.title = model.getRoomName();
        // These fixed values mark the record as a page view of a live video detail page.
        statisticsInfo.type = "videoLive";
        statisticsInfo.pageId = "liveDetails";
        //设置开播人id
        statisticsInfo.docUserId = model.getCuserId();
        statisticsInfo.userName = model.getCuserName();
        statisticsInfo.watchSource = "0";
        return statisticsInfo;
    }

    @Override
    public int getItemCount() {
        return liveList == null ? 0 : liveList.size();
    }

    /**
     * Only stores the flag; rows already bound keep their look until they are rebound.
     */
    public void setBackGround(boolean isAddCard) {
        this.isAddCard = isAddCard;

    }

    class ItemLiveTableViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLiveStatus;
        private TextView tvTitle;
        private ImageView ivThumb;
        private ConstraintLayout mConstraint;


        public ItemLiveTableViewHolder(View itemView) {
            super(itemView);
            // mConstraint is used only for the card padding.
            mConstraint = (ConstraintLayout) itemView.findViewById(R.id.item_live_constraint);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_live_thumbnail);
            tvLiveStatus = (TextView) itemView.findViewById(R.id.tv_live_status);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
