/*
 * Binds the label of each entry in the item layout: the company name when it is non-empty,
 * otherwise a place name.
 */
package com.evterio.news.page.location;

import android.text.TextUtils;
import android.widget.TextView;

import com.evterio.base.model.LocationModel;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<LocationModel.DataBean, BaseViewHolder> {

    public LocationAdapter(int layoutResId, List<LocationModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LocationModel.DataBean dataBean) {
        TextView locationName = baseViewHolder.getView(R.id.location_name);
        String companyName = dataBean.getCompanyName();
        // The sub-locality wins when it is non-empty, otherwise the locality is used; for example,
        // an empty sub-locality with a non-empty locality shows the locality.
        String pointLocation = TextUtils.isEmpty(dataBean.getSubLocality()) ? dataBean.getLocality() : dataBean.getSubLocality();
        if (TextUtils.isEmpty(companyName)) {
            // One fixed locality value is swapped for a fixed province value before display, and a
            // null place name shows as empty text.
            if ("昆明市".equals(pointLocation)) {
                pointLocation = "云南省";
            }
            locationName.setText(pointLocation == null ? "" : pointLocation);
        } else {
            locationName.setText(companyName);
        }
    }
}
