/*
 * Binds "my apply" entries into a left-image row with title, vocabulary text, a shortened creation
 * time, an HTTP-fetched view count and the first image or a default. Its isForViewType also
 * accepts "小视频", which MyApplyVideoDelegate claims too, so which row a video item gets depends on
 * the adapter. Stale replies are filtered by a document-id tag on the count view.
 */
package com.evterio.qicaihao.delegate;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.UtilsTools;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.activity.m.MyApplyBean;
import com.evterio.qicaihao.bean.MyApplyPvBean;
import com.evterio.qicaihao.network.Api;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 我申请的左图右上委托
 */

public class MyApplyLeftPicDelegate implements ItemViewDelegate<MyApplyBean.DataBean.ResultsBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_apply_type_left_pic;
    }

    @Override
    public boolean isForViewType(MyApplyBean.DataBean.ResultsBean item, int position) {
        // Unlike the hot-list version, there is no null check, and "小视频" is included.
        if (item.getVocabulary().equals("文章") || item.getVocabulary().equals("null") || item.getVocabulary().equals("") || item.getVocabulary().equals("小视频")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, MyApplyBean.DataBean.ResultsBean resultsBean, int position) {
        holder.setText(R.id.title, resultsBean.getTitle());

        //获取其它浏览量
        String url = Api.getQiCaiPv() + resultsBean.getDocid();
        holder.setText(R.id.viewCount, "");
        // Tags the count view with the document id string. The callback compares by equals, so two
        // items with the same id both accept the reply.
        holder.getView(R.id.viewCount).setTag(resultsBean.getDocid());
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responses) {
                String message = responses.replaceAll(resultsBean.getDocid(), "docId");
                MyApplyPvBean bean = JSONObject.parseObject(message, MyApplyPvBean.class);
                // The holder check runs after parsing, so the response is parsed even when it is
                // then discarded.
                if (bean.getCode() == 0 && bean.getData() != null && resultsBean.getDocid().equals(holder.getView(R.id.viewCount).getTag())) {
                    holder.setText(R.id.viewCount, bean.getData().getPvResults().getDocId() + "");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
        // The creator view shows the vocabulary value, for example "文章".
        holder.setText(R.id.creator, resultsBean.getVocabulary());
        //控制审批时间明确到天
        if (UtilsTools.DataToString(resultsBean.getCtime()).length() >= 5) {
            String data = UtilsTools.DataToString(resultsBean.getCtime()).substring(0, 5);
            holder.setText(R.id.time, data);
        } else {
            holder.setText(R.id.time, UtilsTools.DataToString(resultsBean.getCtime()));

        }
        if (resultsBean.getImages() != null && resultsBean.getImages().size() > 0) {
            /**图片加载**/
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.default_img);
            Glide.with(RippleApi.getInstance().getContext()).load(resultsBean.getImages().get(0).getIurl()).apply(options).into((ImageView) holder.getView(R.id.icon_pic));
        } else {
            Glide.with(RippleApi.getInstance().getContext()).load(R.drawable.default_img).into((ImageView) holder.getView(R.id.icon_pic));
        }
    }
}
