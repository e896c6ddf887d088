/*
 * Binds each module result into one grid cell. Glide loads the thumbnail URL into the image, and
 * the title, type and content text come from the name, remark and describe fields. All three text
 * views get the same asset font.
 */
package com.evterio.news.page.yunnan;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evterio.news.R;
import com.evterio.news.model.YunnanModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class YunnanAdapter extends CommonAdapter<YunnanModel.DataBean.ResultsBean> {
    private Context context;

    public YunnanAdapter(Context context, int layoutId, List<YunnanModel.DataBean.ResultsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, YunnanModel.DataBean.ResultsBean resultsBean, int position) {
        ImageView img = (ImageView) holder.getView(R.id.item_yunnan_img);
        Glide.with(context).load(resultsBean.getThumbnailUrl()).into(img);
        holder.setText(R.id.item_yunnan_title, resultsBean.getName());
        setTitleType(context, (TextView) holder.getView(R.id.item_yunnan_title));
        holder.setText(R.id.item_yunnan_type, resultsBean.getRemark());
        setTitleType(context, (TextView) holder.getView(R.id.item_yunnan_type));
        holder.setText(R.id.item_yunnan_content, resultsBean.getDescribe());
        setTitleType(context, (TextView) holder.getView(R.id.item_yunnan_content));
    }

    /**
     * Called three times per row from convert, once for each text view. createFromAsset throws
     * when the font asset is missing, so a wrong path fails the bind.
     */
    public void setTitleType(Context context, TextView textView) {
        //根据path加载assets目录下的ttf文件

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/qicaiyun.ttf");
        textView.setTypeface(typeface);
    }
}
