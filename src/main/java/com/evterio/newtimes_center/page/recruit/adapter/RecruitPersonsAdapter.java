/*
 * Binds one recruitment activity record to a list row: cover thumbnail, name, place and start time
 * labels, total and current recruit counts, and a status badge. The current count is capped at the
 * configured total before display, and the badge logic reads that capped value, so the two always
 * agree.
 */
package com.evterio.newtimes_center.page.recruit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecruitPersonsAdapter extends BaseQuickAdapter<ActionInfo, BaseViewHolder> {

    public RecruitPersonsAdapter(int layoutResId, List<ActionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionInfo item) {
        ImageView thumbnailIv = helper.getView(R.id.thumbnail_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView addressTv =  helper.getView(R.id.address_tv);
        TextView timeTv =  helper.getView(R.id.time_tv);
        TextView recruitSumTv =  helper.getView(R.id.recruitsum_tv);
        TextView recruitNowTv =  helper.getView(R.id.recruitnow_tv);
        ImageView signupIv =  helper.getView(R.id.signup_iv);

        // With no cover object the placeholder is set directly. With one, the cover URL is resized
        // for width 320, and the placeholder doubles as the fallback while loading.
        if (item.getCover() != null) {
            ImageBinder.bind(thumbnailIv,
                    ImageSizeUtils.getLoadedImageSize(item.getCover().getUrl(), 320), R.drawable.default_img);
        } else {
            thumbnailIv.setImageResource(R.drawable.default_img);
        }

        nameTv.setText("活动名称："+item.getName());
        addressTv.setText("地点："+item.getAddress());
        timeTv.setText("时间："+item.getStartTime());

        // A missing reward config means a total of 0. Any positive current count is then capped to
        // 0 as well, so the row shows the full badge unless an earlier badge case applies.
        int rewardConfigNum = 0;
        if(item.getRewardConfig() != null) {
            rewardConfigNum = item.getRewardConfig().getNum();
        }
        int curNum = item.getCurNum();
        if(curNum>rewardConfigNum){
            //此时超过报名人数限制，防止人数超过
            curNum = rewardConfigNum;
        }
        recruitSumTv.setText("共招募："+rewardConfigNum+"人");
        recruitNowTv.setText("已招募："+curNum+"人");

        String isOfflineOver = item.getIsOfflineOver();
        String status = item.getStatus();
        // Badge priority: offline-over beats ended, ended beats full, and only an open activity
        // below its total shows sign-up. For example, total 10 and current 12 is capped to 10, so
        // the row reads 10 of 10 and shows the full badge.
        if("yes".equals(isOfflineOver)) {
            signupIv.setImageResource(R.mipmap.action_over);
        } else if("end".equals(status)) {
            signupIv.setImageResource(R.mipmap.action_apply_over);
        } else if(curNum == rewardConfigNum) {
            signupIv.setImageResource(R.mipmap.action_full);
        } else {
            signupIv.setImageResource(R.mipmap.action_sign_up);
        }
    }
}
