/*
 * Binds each UgcTopicsBean in the constructor's list to a topics_sort_item_layout row. ImageBinder
 * loads the bean's image into the row's ImageView, with default_img passed as the drawable
 * argument, and the bean's title goes into the name TextView.
 */
package com.evterio.ugc.ugcdetail.topic_detail;

import android.widget.ImageView;

import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.ugc.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyTopicSortDetailAdapter extends BaseQuickAdapter<UgcTopicsBean, BaseViewHolder> {


    public MyTopicSortDetailAdapter(List<UgcTopicsBean> data) {
        super(R.layout.topics_sort_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcTopicsBean item) {
        ImageView img = helper.getView(R.id.iv_topics_sort_img);
        ImageBinder.bind(img, item.getImage(), R.drawable.default_img);
        helper.setText(R.id.tv_topics_sort_name, item.getTitle());

    }
}
