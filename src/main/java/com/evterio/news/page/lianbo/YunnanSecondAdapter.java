/*
 * Binds one content item to a list row showing time, source, title and picture. The title color
 * shows whether the article has already been opened, which is read from ScanUtils on every bind.
 */
package com.evterio.news.page.lianbo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.YunnanContentModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YunnanSecondAdapter  extends BaseQuickAdapter<YunnanContentModel.DataBean.ResultsBean, BaseViewHolder> {
    private String topTime="";
    private Context context;

    public YunnanSecondAdapter(int layoutResId, List<YunnanContentModel.DataBean.ResultsBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper , YunnanContentModel.DataBean.ResultsBean item) {
        // Uses pushtime when it is non-empty and falls back to ctime, then formats it as a
        // relative date.
        helper.setText(R.id.time, RelativeDateFormat.format(TextUtils.isEmpty(item.getPushtime()) ? item.getCtime() : item.getPushtime()));
        helper.setText(R.id.creator, item.getSource());
        helper.setText(R.id.title, item.getTitle());
        // ScanUtils is the source of truth for read state; the result is copied onto the item so
        // the item's flag matches after each bind.
        boolean isScan = ScanUtils.getInstance().isScan(item.getDocid());
        Logger.e("=========联播", item.getTitle()+"----"+item.getPushtime());
        item.setScan(isScan);
        if(isScan) {
            helper.setTextColor(R.id.title, RippleApi.getInstance().getContext().getResources().getColor(R.color.click_gray_color));
        }else {
            helper.setTextColor(R.id.title, RippleApi.getInstance().getContext().getResources().getColor(R.color.news_title_color));
        }
        // The images list decides the branch, but the picture loaded is the item's thumbnail, with
        // default_img shown if that load fails.
        if (item.getImages() != null && item.getImages().size() > 0) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.default_img);
            Glide.with(RippleApi.getInstance().getContext()).load(item.getThumbnail()).apply(options).into((ImageView) helper.getView(R.id.icon_pic));
        } else {
            Glide.with(RippleApi.getInstance().getContext()).load(R.drawable.default_img).into((ImageView) helper.getView(R.id.icon_pic));
        }
        // The top marker view is hidden on every row.
        helper.getView(R.id.top).setVisibility(View.GONE);
    }



}
