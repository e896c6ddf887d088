/*
 * Lists LocationModel entries as vertical location tabs. Each tab is labelled with its
 * sub-locality, or with its locality when the sub-locality is empty. The selected tab gets blue
 * bold 16sp text on white, and the others get grey 14sp text with no background.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LocationModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapterVer extends BaseQuickAdapter<LocationModel.DataBean, BaseViewHolder> {
    public TvAdapterVer(int layoutResId, List<LocationModel.DataBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationModel.DataBean item) {
        String name;
        // equals is called on getSubLocality directly, so it must be non-null; only the empty
        // string falls back to getLocality.
        if (item.getSubLocality().equals("")) {
            name = item.getLocality();
        } else {
            name = item.getSubLocality();
        }
        TextView textView = helper.getView(R.id.item_tv_title);
        if (item.isSelect()) {
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_40a1f3));
            textView.setBackgroundColor(helper.itemView.getContext().getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_5c5c5c));
            // Clearing the background removes any white fill that a recycled view kept from a
            // previously selected item.
            textView.setBackground(null);
            textView.setTextSize(14);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The name "昆明市" is displayed as "云南省"; every other name is shown unchanged.
        helper.setText(R.id.item_tv_title, "昆明市".equals(name) ? "云南省" : name);
    }
}
