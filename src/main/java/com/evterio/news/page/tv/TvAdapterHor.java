/*
 * Binds each horizontal-list item by loading its list image into the item's image view with Glide,
 * center-cropped and passed through GlideRoundTransform, while TvFragment supplies the list and
 * handles clicks.
 */
package com.evterio.news.page.tv;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.ui.image.GlideRoundTransform;
import com.evterio.news.R;
import com.evterio.news.model.TvHorListModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TvAdapterHor extends CommonAdapter<TvHorListModel.DataBean.ResultsBean> {
    private Context context;
    public TvAdapterHor(Context context, int layoutId, List<TvHorListModel.DataBean.ResultsBean> datas) {
        super(context, layoutId, datas);
        // Kept so that convert can pass it to Glide.with and to the transform.
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, TvHorListModel.DataBean.ResultsBean resultsBean, int position) {
        // Options are built on every bind and apply only to this item's image load.
        RequestOptions options = new RequestOptions();
        options.centerCrop().transform(new GlideRoundTransform(context,5));

        Glide.with(context)
               .load(resultsBean.getListImg())
                .apply(options)
               .into((ImageView)holder.getView(R.id.item_tv_img));


    }
}
