/*
 * Issues four HTTP requests built from Api URL helpers and passes the fastjson-parsed results to
 * listener callbacks. requestTabs and requestTabsNew fetch location tab lists and report through
 * TabListener and NewTabListener. requestVideo and requestNewVideo fetch one page of up to 100
 * room results, by company or by room id, and report through VideoListener. Each listener's
 * success method is called only with a non-empty list. Some outcomes, such as transport failures
 * or a non-zero code in the room requests, reach no listener method at all.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.model.LocationModel;
import com.evterio.frequencyroom.model.LocationNewModel;
import com.evterio.frequencyroom.model.TvHorListModel;
import com.evterio.frequencyroom.network.Api;

import java.util.List;

public class TvConfig {

    /**
     * 请求tab数据
     *
     * @param tabListener
     */
    public void requestTabs(final TabListener tabListener, String id) {
        // The whole request URL comes from Api.queryTv(id); this call passes true as its first
        // argument, as do requestVideo and requestNewVideo, while requestTabsNew passes false.
        String params = Api.queryTv(id);
        DefaultHttpManager.getInstance().callForStringData(true, 1, params, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                LocationModel locationModel = JSONObject.parseObject(data, LocationModel.class);

                // A null model, a non-zero code or empty data calls error().
                if (locationModel != null && locationModel.getCode() == 0) {
                    if (locationModel.getData() != null && locationModel.getData().size() > 0) {
                        List<LocationModel.DataBean> data1 = locationModel.getData();
                        tabListener.success(data1);
                    } else {
                        tabListener.error();
                    }
                } else {
                    tabListener.error();
                }
            }

            // A transport failure here calls neither listener method, so the caller gets no
            // error() for it.
            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }

    public void requestVideo(final VideoListener videoListener, String code, String id) {
        // The query is extended by hand with companyId from code, then the first page at 100 items
        // per page; for example, code "7" appends &companyId=7&currentPage=1&pageNum=100.
        String queryHorTv = Api.queryHorTv(id) + "&companyId=" + code + "&currentPage=1&pageNum=100";
        Log.e(id + "列表", queryHorTv);
        DefaultHttpManager.getInstance().callForStringData(true, 1, queryHorTv, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);

                // A null body shows the toast 未开始，敬请期待 and returns without calling either listener
                // method.
                if (data == null) {
                    ToastUtils.show("未开始，敬请期待");
                    return;
                }
                TvHorListModel tvHorListModel = JSONObject.parseObject(data, TvHorListModel.class);

                // Code 0 with a non-empty results list calls success, and code 0 with null or
                // empty results calls error. Any other code is only logged with the server
                // message, and neither listener method runs.
                if (tvHorListModel.getCode() == 0) {
                    if (tvHorListModel.getData().getResults() != null && tvHorListModel.getData().getResults().size() > 0) {
                        videoListener.success(tvHorListModel.getData().getResults());
                    } else {
                        videoListener.error();
                    }
                } else {
                    Log.e("TAG", "获取栏目横版数据错误：" + tvHorListModel.getMessage());
                }


            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    public void requestNewVideo(final VideoListener videoListener, String roomId, String id) {
        // Unlike requestVideo, the URL is keyed by roomId and carries no companyId; paging is the
        // same first page of 100.
        String queryHorTv = Api.queryBroadcastList(roomId) + "&currentPage=1&pageNum=100";
        // id appears only in this log tag.
        Log.e(id + "列表", queryHorTv);
        DefaultHttpManager.getInstance().callForStringData(true, 1, queryHorTv, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);

                if (data == null) {
                    ToastUtils.show("未开始，敬请期待");
                    return;
                }
                TvHorListModel tvHorListModel = JSONObject.parseObject(data, TvHorListModel.class);

                // The branching matches requestVideo: success for a non-empty list, error for an
                // empty one, and only a log line for a non-zero code.
                if (tvHorListModel.getCode() == 0) {
                    if (tvHorListModel.getData().getResults() != null && tvHorListModel.getData().getResults().size() > 0) {
                        videoListener.success(tvHorListModel.getData().getResults());
                    } else {
                        videoListener.error();
                    }
                } else {
                    Log.e("TAG", "获取栏目横版数据错误：" + tvHorListModel.getMessage());
                }


            }

            @Override
            public void onResponseError(Throwable error) {
                // The failure is only logged, and videoListener is not told.
                Log.e("TAG", "error:" + error.getMessage());
            }
        });
    }

    /**
     * tab数据新接口
     *
     * @param tabListener
     */
    public void requestTabsNew(final NewTabListener tabListener, String id) {
        String params = Api.queryTvNew(id);
        DefaultHttpManager.getInstance().callForStringData(false, 1, params, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                LocationNewModel locationModel = JSONObject.parseObject(data, LocationNewModel.class);

                // As in requestTabs, a null model, a non-zero code or empty data calls error().
                if (locationModel != null && locationModel.getCode() == 0) {
                    if (locationModel.getData() != null && locationModel.getData().size() > 0) {
                        List<LocationNewModel.DataBean> data1 = locationModel.getData();
                        tabListener.successNew(data1);
                    } else {
                        tabListener.error();
                    }
                } else {
                    tabListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // The failure is only logged; NewTabListener.error is reached only through the
                // code and data checks above.
                Log.i("TAG", "onResponseError: " + error.toString());
            }
        });
    }

    /**
     * Callback for requestTabs; success receives the parsed data list, which is never empty when
     * passed.
     */
    public interface TabListener {
        void success(List<LocationModel.DataBean> categories);

        void error();
    }

    /**
     * Shared by requestVideo and requestNewVideo; success is called only with a non-null,
     * non-empty results list.
     */
    public interface VideoListener {
        void success(List<TvHorListModel.DataBean.ResultsBean> categories);

        void error();
    }

    /**
     * Callback for requestTabsNew; successNew receives only a non-empty list, and error covers a
     * null model, a non-zero code and empty data.
     */
    public interface NewTabListener {
        void successNew(List<LocationNewModel.DataBean> Newcategories);

        void error();
    }

}
