/*
 * Binds each content row of the second page: a short time label, creator, title, first image and a
 * view count, all in the same asset font. A date header appears above the first row of each date.
 * The view count comes from its own request, started on every bind. That request is tagged with
 * the row's docid so a late reply cannot land on a recycled row. Header visibility depends on the
 * previous entry in mDatas, the list held by CommonAdapter.
 */
package com.evterio.news.page.yunnan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.MyApplyPvBean;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.network.Api;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class YunnanSecondAdapter extends CommonAdapter<YunnanContentModel.DataBean.ResultsBean> {
    private Context context;

    public YunnanSecondAdapter(Context context, int layoutId, List<YunnanContentModel.DataBean.ResultsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }



    /**
     * Date of the last header bound. Whether a row shows a header depends on the date of the
     * row before it in the list.
     */
    private String topTime;

    @Override
    protected void convert(final ViewHolder holder, final YunnanContentModel.DataBean.ResultsBean resultsBean, int position) {


        // Keeps only the first five characters of the DataToString form. The length check stops
        // substring from throwing on shorter strings, which are shown whole.
        if (UtilsTools.DataToString(resultsBean.getCtime()).length() >= 5) {
            String time = UtilsTools.DataToString(resultsBean.getCtime()).substring(0, 5);
            holder.setText(R.id.time, time);
        } else {
            holder.setText(R.id.time, UtilsTools.DataToString(resultsBean.getCtime()));
        }

        holder.setText(R.id.creator, resultsBean.getVocabulary());
        holder.setText(R.id.title, resultsBean.getTitle());
        if (resultsBean.getImages() != null && resultsBean.getImages().size() > 0) {


            // If loading the first image fails, default_img is shown. Rows without images load
            // default_img directly.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.default_img);
            Glide.with(RippleApi.getInstance().getContext()).load(resultsBean.getImages().get(0).getIurl()).apply(requestOptions).into((ImageView) holder.getView(R.id.icon_pic));
        } else {
            Glide.with(RippleApi.getInstance().getContext()).load(R.drawable.default_img).into((ImageView) holder.getView(R.id.icon_pic));
        }


        String url = Api.getQiCaiPv() + resultsBean.getDocid();
        // The docid tag is set before the request so the callback can check that this holder still
        // shows the same row.
        holder.getView(R.id.viewCount).setTag(resultsBean.getDocid());
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void handleResponse(String data) {
                // Holders are recycled while scrolling. If this view has since been bound to
                // another docid, the reply belongs to an older row and is dropped.
                if (!resultsBean.getDocid().equals(holder.getView(R.id.viewCount).getTag())) {
                    return;
                }
                // Every occurrence of the docid in the reply text becomes "docId". A field named
                // with this docid then parses through getDocId of the pv results.
                data = data.replaceAll(resultsBean.getDocid(), "docId");
                MyApplyPvBean myApplyPvBean = JSONObject.parseObject(data, MyApplyPvBean.class);
                // A non-zero code, missing data or transport error leaves the count the view
                // already showed. That count may come from the row this holder displayed before.
                if (myApplyPvBean.getCode() == 0) {
                    if (myApplyPvBean.getData() != null) {
                        holder.setText(R.id.viewCount, "" + myApplyPvBean.getData().getPvResults().getDocId());
                    }
                }

            }

            @Override
            public void onResponseError(Throwable t) {
            }
        });

        setTitleType(context, (TextView) holder.getView(R.id.time));
        setTitleType(context, (TextView) holder.getView(R.id.title));
        setTitleType(context, (TextView) holder.getView(R.id.time_top));
        setTitleType(context, (TextView) holder.getView(R.id.viewCount));
        setTitleType(context, (TextView) holder.getView(R.id.creator));

        // The first row always shows a header and resets topTime. Each later row shows one only
        // when its first ten date characters differ from the previous row's. substring(0, 10) throws when the
        // formatted date is shorter than ten characters.
        if (position == 0) {
            holder.getView(R.id.top).setVisibility(View.VISIBLE);
            topTime = UtilsTools.dataToString(resultsBean.getCtime()).substring(0, 10);
            String week = UtilsTools.dateToWeek(topTime);
            holder.setText(R.id.time_top, topTime + " " + week);

        } else {
            // The previous row's date comes from mDatas, not from topTime, so the result does not
            // depend on the order rows are bound in. topTime only feeds the header text.
            if (UtilsTools.dataToString(resultsBean.getCtime()).substring(0, 10).equals(UtilsTools.dataToString(mDatas.get(position - 1).getCtime()).substring(0, 10))) {
                holder.getView(R.id.top).setVisibility(View.GONE);
            } else {
                topTime = UtilsTools.dataToString(resultsBean.getCtime()).substring(0, 10);
                holder.getView(R.id.top).setVisibility(View.VISIBLE);
                String week = UtilsTools.dateToWeek(topTime);
                holder.setText(R.id.time_top, topTime + " " + week);

            }

        }





    }


    /**
     * Applied to five text views per row in convert. createFromAsset throws when the font asset is
     * missing.
     */
    public void setTitleType(Context context, TextView textView) {
        //根据path加载assets目录下的ttf文件

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/qicaiyun.ttf");
        textView.setTypeface(typeface);
    }
}
