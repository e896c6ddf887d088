/*
 * Binds LocationNewModel entries into item_tv_ver2, showing each company radio's image and name.
 * The name is blue when the item is selected and grey otherwise.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LocationNewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapterVer2 extends BaseQuickAdapter<LocationNewModel.DataBean, BaseViewHolder> {
    public TvAdapterVer2(List<LocationNewModel.DataBean> list) {
        super(R.layout.item_tv_ver2, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationNewModel.DataBean item) {
        String name = item.getCompanyRadioName();
        TextView textView = helper.getView(R.id.item_tv_title);
        ImageView ivCityImg = helper.getView(R.id.iv_city_img);
        ImageBinder.bind(ivCityImg, item.getCompanyRadioUrl(), R.drawable.default_img);

        // Only the text colour changes with selection, and both branches set it so recycled rows
        // stay consistent.
        if (item.isSelect()) {
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_40a1f3));
        } else {
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_666666));
        }
        // As in TvAdapterVer, the name "昆明市" is shown as "云南省".
        helper.setText(R.id.item_tv_title, "昆明市".equals(name) ? "云南省" : name);
    }
}
