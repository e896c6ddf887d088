/*
 * Binds ProgrammeInfo rows into a schedule list. Each row shows the programme name, a start–end
 * time range and two action labels. The labels' visibility depends on the status string and
 * backUrl. Colours and backgrounds switch between a red highlighted style and a grey outlined
 * style according to isSelected. Taps on either action label are registered as child clicks for
 * the host to handle.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.ProgrammeInfo;
import com.evterio.live.utils.DateFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 节目单数据列表
 */

public class ProgramDataListAdapter extends BaseQuickAdapter<ProgrammeInfo, BaseViewHolder> {

    public ProgramDataListAdapter(List<ProgrammeInfo> datas) {
        super(R.layout.program_data_list_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgrammeInfo item) {
        // Both branches set every colour and background, so a recycled row never keeps the
        // previous item's styling.
        if (item.isSelected()) {//选中-节目
            int selColor = mContext.getResources().getColor(R.color.color_EE3F3F);
            helper.setTextColor(R.id.tv_program_namestr, selColor);
            helper.setTextColor(R.id.tv_program_time, selColor);
            helper.setTextColor(R.id.tv_program_backListen, Color.WHITE);
            helper.setTextColor(R.id.tv_program_living, Color.WHITE);
            helper.setBackgroundRes(R.id.tv_program_backListen, R.drawable.base_red_2r_rect);
            helper.setBackgroundRes(R.id.tv_program_living, R.drawable.base_red_2r_rect);
        } else {//未选中-频道
            int unSelColor = mContext.getResources().getColor(R.color.color_BBBBBB);
            helper.setTextColor(R.id.tv_program_namestr, mContext.getResources().getColor(R.color.color_333333));
            helper.setTextColor(R.id.tv_program_time, unSelColor);
            helper.setTextColor(R.id.tv_program_backListen, unSelColor);
            helper.setTextColor(R.id.tv_program_living, unSelColor);
            helper.setBackgroundRes(R.id.tv_program_backListen, R.drawable.febase_gray_stroke_bg);
            helper.setBackgroundRes(R.id.tv_program_living, R.drawable.febase_gray_stroke_bg);
        }
        helper.setText(R.id.tv_program_namestr, item.getProgramName());
        // getProgramTime is appended as stored, while only the end time is reformatted to hours
        // and minutes, and the two are joined by "--".
        String strBigin = item.getProgramTime() + "--" + DateFormat.formatYMDHmsToHHMM(item.getProgramEndTime());
        helper.setText(R.id.tv_program_time, strBigin);
        // setGone keeps a view visible when its flag is true, so status "2" shows the back-listen
        // label and status "1" shows the live label; any other status hides the live label.
        boolean isLiving = "2".equals(item.getStatus());
        boolean isBackListen = "1".equals(item.getStatus());
        helper.setGone(R.id.tv_program_backListen, isLiving);
        helper.setGone(R.id.tv_program_living, isBackListen);
        // This call runs last, so the back-listen label's final visibility depends only on
        // backUrl: shown when it is non-empty, hidden otherwise.
        helper.setGone(R.id.tv_program_backListen, !TextUtils.isEmpty(item.getBackUrl()));

        // Both labels are registered as clickable children, and the host tells them apart by view
        // id in its child-click callback.
        helper.addOnClickListener(R.id.tv_program_backListen);
        helper.addOnClickListener(R.id.tv_program_living);
    }

}
