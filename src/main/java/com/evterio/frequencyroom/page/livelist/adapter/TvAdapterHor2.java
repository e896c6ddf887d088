/*
 * Binds TvHorListModel results as room-name tabs in the layout given to the constructor. The
 * selected room is drawn in blue at 15sp bold, and every other room in grey at 13sp normal.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapterHor2 extends BaseQuickAdapter<TvHorListModel.DataBean.ResultsBean, BaseViewHolder> {
    /**
     * layoutResId must supply a TextView with id item_tv_title, which convert fetches for every
     * row.
     */
    public TvAdapterHor2(int layoutResId, List<TvHorListModel.DataBean.ResultsBean> list, String type) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvHorListModel.DataBean.ResultsBean item) {
        TextView textView = helper.getView(R.id.item_tv_title);
        // Each branch resets colour, size and typeface, so recycled rows do not keep the previous
        // item's selection style.
        if (item.isSelect()) {
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_40a1f3));
            textView.setTextSize(15);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_8a8a8a));
            textView.setTextSize(13);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        textView.setText(item.getRoomName());


    }


}
