/*
 * Binds LocationModel.DataBean search results into rows of a layout chosen by the caller, showing
 * each company name with a divider line above it.
 */
package com.evterio.news.page.location.adapter;

import com.evterio.base.model.LocationModel;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchLocationAdapter extends BaseQuickAdapter<LocationModel.DataBean, BaseViewHolder> {


    public SearchLocationAdapter(int layoutResId, List<LocationModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationModel.DataBean item) {
        // Position 0 hides the divider and every other row shows it again, since recycled rows
        // keep their previous visibility.
        if(helper.getAdapterPosition() == 0){
            helper.setVisible(R.id.lineview, false);
        } else {
            helper.setVisible(R.id.lineview, true);
        }
        helper.setText(R.id.name, item.getCompanyName());
    }
}
