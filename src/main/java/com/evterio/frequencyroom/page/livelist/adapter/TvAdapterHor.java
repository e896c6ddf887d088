/*
 * Shows each TvHorListModel result's room name in a horizontal list. The selected item is styled
 * in blue at 15sp bold, and the others in grey at 13sp normal.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapterHor extends BaseQuickAdapter<TvHorListModel.DataBean.ResultsBean, BaseViewHolder> {
    /**
     * The layout passed in must contain a TextView with id item_tv_title, because convert looks it
     * up by that id.
     */
    public TvAdapterHor(int layoutResId, List<TvHorListModel.DataBean.ResultsBean> list, String type) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvHorListModel.DataBean.ResultsBean item) {
        TextView textView = helper.getView(R.id.item_tv_title);
        // Colour, size and typeface are all set in both branches, so a recycled view never carries
        // over the previous item's highlight.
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
