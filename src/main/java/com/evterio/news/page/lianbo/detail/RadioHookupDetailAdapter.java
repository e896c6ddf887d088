/*
 * Quick-adapter that binds each programme result to its item layout. The thumbnail is loaded with
 * Glide, while name, remark and description fill three text views that all get the same font from
 * assets.
 */
package com.evterio.news.page.lianbo.detail;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.news.R;
import com.evterio.news.model.YunnanModel;

import java.util.List;

/**
 * 联播频道的节目（专题）格子：封面、名称、类型和简介，文字用七彩云字体
 */
public class RadioHookupDetailAdapter extends BaseQuickAdapter<YunnanModel.DataBean.ResultsBean, BaseViewHolder> {

    public RadioHookupDetailAdapter(int layoutResId, List<YunnanModel.DataBean.ResultsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YunnanModel.DataBean.ResultsBean item) {
        ImageView img = helper.getView(R.id.item_yunnan_img);
        // Glide loads the image asynchronously into the view, tied to the adapter's context.
        Glide.with(mContext).load(item.getThumbnailUrl()).into(img);
        helper.setText(R.id.item_yunnan_title, item.getName());
        helper.setText(R.id.item_yunnan_type, item.getRemark());
        helper.setText(R.id.item_yunnan_content, item.getDescribe());
        // The font file is read from assets on each bind and applied to all three text views.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/qicaiyun.ttf");
        ((TextView) helper.getView(R.id.item_yunnan_title)).setTypeface(typeface);
        ((TextView) helper.getView(R.id.item_yunnan_type)).setTypeface(typeface);
        ((TextView) helper.getView(R.id.item_yunnan_content)).setTypeface(typeface);
    }
}
