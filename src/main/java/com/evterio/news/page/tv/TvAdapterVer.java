/*
 * Binds each region item: the title shows the sub-locality, or the locality when the sub-locality
 * is an empty string, TypefaceUtil.replaceFont is called on the item root with a font asset path,
 * and an icon is picked from a fixed array by position.
 */
package com.evterio.news.page.tv;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.news.R;
import com.evterio.news.model.LocationModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TvAdapterVer extends CommonAdapter<LocationModel.DataBean> {
    /**
     * Four icons are reused in a cycle, so position 5 gives 5 % 4 = 1, the second icon, and any
     * region count works.
     */
    private int[] icons = {R.mipmap.dali,R.mipmap.puer,R.mipmap.chuxiong,R.mipmap.yunnan};
    private Context context;
    public TvAdapterVer(Context context, int layoutId, List<LocationModel.DataBean> datas) {
        super(context, layoutId, datas);
        this. context=context;
    }

    @Override
    protected void convert(ViewHolder holder, LocationModel.DataBean companyListBean, int position) {
        String s = companyListBean.getSubLocality().equals("") ? companyListBean.getLocality() : companyListBean.getSubLocality();
        holder.setText(R.id.item_tv_title,s );
        //字体
        TypefaceUtil.replaceFont(holder.getView(R.id.rootView), "font/qicaiyun.ttf");

        Glide.with(context).load(icons[position % icons.length]).into((ImageView) holder.getView(R.id.tv_icon));
    }
}
