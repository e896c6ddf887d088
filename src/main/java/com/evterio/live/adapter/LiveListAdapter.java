/*
 * Binds LiveRoomInfo entries into live-room cards. Each card has a rounded thumbnail, the room
 * name, an optional tag taken from the first label, and two counters. BaseQuickAdapter calls
 * convert for each bound item, and each call sets every view from that item alone.
 */
package com.evterio.live.adapter;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.live.R;
import com.evterio.live.model.LabelBean;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.utils.NumFormatUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveRoomInfo, BaseViewHolder> {

    private static final String TAG = LiveListAdapter.class.getSimpleName();
    private String fullKey = "null";

    public LiveListAdapter(int layoutResId, List<LiveRoomInfo> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomInfo liveRoomInfo) {

        helper.getAdapterPosition();
        // The list image is requested at the size ImageSizeUtils derives from 640, with a corner
        // value of 6 and the video placeholder.
        ImageBinder.bindRoundImage((RoundedImageView) helper.getView(R.id.thumbIv), ImageSizeUtils.getLoadedImageSize(liveRoomInfo.getListImg(), 640), R.drawable.base_video_default_img, 6);
        helper.setText(R.id.videoName, liveRoomInfo.getRoomName());
        List<LabelBean> labels = liveRoomInfo.getLabel();
        // Only the first label is shown. A null or empty label list hides the tag, because
        // setGone(id, true) shows the view and false makes it GONE.
        if (labels != null && labels.size() > 0) {
            LabelBean labelBean = labels.get(0);
            helper.setText(R.id.tag, labelBean.getLabelName());
            helper.setGone(R.id.tag, true);
        } else {
            helper.setGone(R.id.tag, false);
        }
        // The money view shows total visits and the watch view shows total viewers, and both are
        // formatted by NumFormatUtil.formatNum.
        helper.setText(R.id.money, NumFormatUtil.formatNum(liveRoomInfo.getTotalVisits()));
        helper.setText(R.id.watch, NumFormatUtil.formatNum(liveRoomInfo.getTotalViewers()));

    }

    private void resolveFullBtn(final StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(mContext, false, false);
    }

}
