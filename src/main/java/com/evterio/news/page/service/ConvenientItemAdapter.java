/*
 * Binds one convenience-service grid cell for each item in the list given to the constructor,
 * using the layout id that is passed in: the item's name as text and its thumbnail in the icon
 * view.
 */
package com.evterio.news.page.service;

import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 一个便民分类下的服务格子：图标和名称
 */
public class ConvenientItemAdapter extends BaseQuickAdapter<ConvenientBean.DataBean.ResultsBean, BaseViewHolder> {

    public ConvenientItemAdapter(int layoutId, List<ConvenientBean.DataBean.ResultsBean> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvenientBean.DataBean.ResultsBean item) {
        helper.setText(R.id.item_name, item.getName());
        ImageView icon = helper.getView(R.id.item_icon);
        // default_img is passed to ImageBinder as the default drawable for the icon.
        ImageBinder.bind(icon, item.getThumbnail(), R.drawable.default_img);
    }
}
