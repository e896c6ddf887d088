/*
 * Binds hot-list entries whose vocabulary is "文章", the literal text "null" or empty into a
 * left-image, right-text row: title, a month-day slice of the push time, a view count fetched per
 * item over HTTP, the first image or a default, and the app font. The list adapter picks this
 * delegate through isForViewType and then calls convert with a possibly recycled holder. The
 * view-count request is asynchronous, so the bean is stored as a tag on the count view and the
 * reply is dropped if the holder has since been rebound to another item.
 */
package com.evterio.qicaihao.delegate;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.bean.MyApplyPvBean;
import com.evterio.qicaihao.fragment.m.HotBottomBean;
import com.evterio.qicaihao.network.Api;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 左图右文委托
 */

public class HotItemLeftPicDelegate implements ItemViewDelegate<HotBottomBean.DataBean.ResultsBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_bottom_left_pic;
    }

    @Override
    public boolean isForViewType(HotBottomBean.DataBean.ResultsBean item, int position) {
        // A null vocabulary is rejected here, while the four-character text "null" is accepted
        // like an empty one.
        if (item.getVocabulary() != null && (item.getVocabulary().equals("文章") || item.getVocabulary().equals("null") || item.getVocabulary().equals(""))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, final HotBottomBean.DataBean.ResultsBean resultsBean, int position) {
        holder.setText(R.id.title, resultsBean.getTitle());
        //控制审批时间明确到天
        if (resultsBean.getPushtime().length() > 10) {
            String data = resultsBean.getPushtime().substring(5, 10);
            holder.setText(R.id.time, data);
        }
        //获取其它浏览量
        String url = Api.getQiCaiPv() + resultsBean.getDocid();
        // The count arrives asynchronously and is written into this holder when the call returns,
        // provided the holder still shows this item. On error the view count stays empty.
        holder.setText(R.id.viewCount, "");
        // The tag key is the view's own id, and the value is this bean, so the callback can
        // compare by identity.
        holder.getView(R.id.viewCount).setTag(R.id.viewCount, resultsBean);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responses) {
                // Identity comparison: if the holder was rebound while the request was in flight,
                // the tag now holds another bean and this reply is discarded.
                if (holder.getView(R.id.viewCount).getTag(R.id.viewCount) != resultsBean) {
                    return;
                }
                // The response keys the count by the document id, so that id is rewritten to the
                // fixed name "docId" to let MyApplyPvBean map it. replaceAll treats the id as a
                // regular expression.
                String message = responses.replaceAll(resultsBean.getDocid(), "docId");
                MyApplyPvBean bean = JSONObject.parseObject(message, MyApplyPvBean.class);
                if (bean.getCode() == 0 && bean.getData() != null) {
                    // The field named docId carries the view count after the rewrite above.
                    holder.setText(R.id.viewCount, bean.getData().getPvResults().getDocId() + "");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
        if (resultsBean.getImages() != null && resultsBean.getImages().size() > 0) {
            /**图片加载*/
            RequestOptions options = new RequestOptions();
            // The default image is shown if loading the first image URL fails.
            options.error(R.drawable.default_img);
            Glide.with(RippleApi.getInstance().getContext()).load(resultsBean.getImages().get(0).getIurl()).apply(options).into((ImageView) holder.getView(R.id.icon_pic));
        } else {
            Glide.with(RippleApi.getInstance().getContext()).load(R.drawable.default_img).into((ImageView) holder.getView(R.id.icon_pic));
        }

        // The font is reapplied on every bind, across the whole row under rootView.
        TypefaceUtil.replaceFont(holder.getView(R.id.rootView), "font/qicaiyun.ttf");
    }
}
