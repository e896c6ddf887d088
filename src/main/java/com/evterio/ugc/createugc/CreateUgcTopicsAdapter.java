/*
 * Binds topic beans as removable chips for the create screen: each row shows the title and a
 * delete icon that is always visible. Taps on the icon are reported through the adapter's
 * child-click listener, so the owner decides how removal happens.
 */
package com.evterio.ugc.createugc;

import com.evterio.base.model.UgcTopicsBean;
import com.evterio.ugc.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CreateUgcTopicsAdapter extends BaseQuickAdapter<UgcTopicsBean, BaseViewHolder> {

    public CreateUgcTopicsAdapter(List<UgcTopicsBean> data) {
        super(R.layout.topics_flow_item_translayout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcTopicsBean item) {
        helper.setVisible(R.id.iv_delete_topics,true);
        helper.addOnClickListener(R.id.iv_delete_topics);
        helper.setText(R.id.tv_label_name,item.getTitle());
    }
}
