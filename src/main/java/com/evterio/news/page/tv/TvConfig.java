/*
 * Wraps two HTTP requests made through DefaultHttpManager: the region list, and the horizontal
 * video list for one company id. Each response string is parsed with fastjson and handed to a
 * listener. A listener gets success with a non-empty list or error, and on a non-zero response
 * code it gets no call at all. TvFragment calls requestTabs first and then requestVideo with a
 * company id taken from the regions.
 */
package com.evterio.news.page.tv;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.LocationModel;
import com.evterio.news.model.TvHorListModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;

public class TvConfig {
    public void requestVideo(VideoListener listener, String companyId) {

        // The company id goes in the URL, while the paging values go in the parameter map.
        String url = Api.queryHorTv() + "&companyId=" + companyId;

        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", "1");
        map.put("pageNum", "999");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG","data:"+data);
                TvHorListModel tvHorListModel = JSONObject.parseObject(data, TvHorListModel.class);
                // Code 0 with a null or empty results list counts as error. A non-zero code is
                // only logged and the listener gets no call, so the caller's list keeps its
                // previous items.
                if (tvHorListModel.getCode() == 0) {
                    if (tvHorListModel.getData().getResults() != null && tvHorListModel.getData().getResults().size() > 0) {
                        listener.success(tvHorListModel.getData().getResults());
                    } else {
                        listener.error();
                    }
                } else {
                    Log.e("TAG", "获取栏目横版数据错误：" + tvHorListModel.getMessage());
                }
            }

            // Failures reported by the manager end here and report error to the caller.
            @Override
            public void onResponseError(Throwable e) {
                listener.error();
            }
        });
    }

    public void requestTabs(TabListener tabListener) {
        String url = Api.queryRegion();
        Log.e("TAG", "url:" + url);
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", "1");
        map.put("pageNum", "999");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG","data:"+data);
                LocationModel tvConfigModel = JSONObject.parseObject(data, LocationModel.class);
                // As in requestVideo, a non-zero code reaches neither callback. success is only
                // called with at least one region, which TvFragment relies on when it reads the
                // first entry.
                if (tvConfigModel.getCode() == 0) {
                    if (tvConfigModel.getData() != null && tvConfigModel.getData().size() > 0) {
                        List<LocationModel.DataBean> listBeans = tvConfigModel.getData();
                        tabListener.success(listBeans);
                    } else {
                        tabListener.error();
                    }

                }
            }

            @Override
            public void onResponseError(Throwable e) {
                tabListener.error();
            }
        });

    }

    public interface TabListener {
        void success(List<LocationModel.DataBean> list);
        void error();
    }

    public interface VideoListener {
        void success(List<TvHorListModel.DataBean.ResultsBean> list);
        void error();
    }
}
