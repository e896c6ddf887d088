/*
 * Sends the four backend requests behind the Yunnan pages and turns each JSON reply into one
 * listener call. Each method takes its URL from Api and sends it through the shared
 * DefaultHttpManager instance. The two module queries post a JSON body; the live and content
 * queries send no parameters. The reply text is parsed with fastjson into its model class. success
 * receives the results list only when code is 0 and that list is non-empty; every other reply, and
 * each transport failure, ends in error. The class keeps no state, so calls are independent and
 * may overlap.
 */
package com.evterio.news.page.yunnan;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanDataModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.model.YunnanModel;
import com.evterio.news.network.Api;

import java.util.List;

public class YunnanConfig {
    /**
     * Fetches the top-level modules for one page, with pageNo sent as currentPage. YunnanFragment
     * calls it with 1.
     */
    public void queryModelsByYunnanConfig(int pageNo, TabListener tabListener) {
        String url = Api.getYunnanModelsConfig();
        JSONObject params = new JSONObject();
        params.put("pageNum", 999);
        params.put("currentPage", pageNo);
        JSONObject subJson = new JSONObject();
        subJson.put("type", "special");
        params.put("conditionParam", subJson);
        JSONObject sortJson = new JSONObject();
        sortJson.put("ctime", -1);
        params.put("sort", sortJson);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toJSONString(), new DefaultHttpCallback<String>() {

            @SuppressLint("LongLogTag")
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "联播云南data:" + data);
                YunnanModel yunnanModel = JSONObject.parseObject(data, YunnanModel.class);
                // Code 0 alone is not enough: a null or empty results list is also reported as
                // error. So success always gets at least one element.
                if (yunnanModel.getCode() == 0) {
                    if (yunnanModel.getData().getResults() != null && yunnanModel.getData().getResults().size() > 0) {
                        tabListener.success(yunnanModel.getData().getResults());
                    } else {
                        tabListener.error();
                    }
                } else {
                    tabListener.error();
                }
            }

            // Transport failures are passed to the listener as error().
            @Override
            public void onResponseError(Throwable t) {
                tabListener.error();
            }
        });


    }


    /**
     * Fetches the labels of one module. The id goes into conditionParam as moduleId and companyId
     * into the URL. currentPage is fixed at 1, so only the first page is requested.
     */
    public void queryModelsData(String id, String companyId, TabYunnanListener listener) {
        String url = Api.getYunnanModelsData(companyId);
        JSONObject params = new JSONObject();
        params.put("pageNum", 999);
        params.put("currentPage", 1);
        JSONObject subJson = new JSONObject();
        subJson.put("moduleId", id);
        params.put("conditionParam", subJson);
        Log.e("TAG", "url:" + url);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toJSONString(), new DefaultHttpCallback<String>() {

            @SuppressLint("LongLogTag")
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                YunnanDataModel yunnanDataModel = JSONObject.parseObject(data, YunnanDataModel.class);
                if (yunnanDataModel.getCode() == 0) {
                    if (yunnanDataModel.getData().getResults() != null && yunnanDataModel.getData().getResults().size() > 0) {
                        listener.success(yunnanDataModel.getData().getResults());
                    } else {
                        listener.error();
                    }

                } else {
                    listener.error();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                listener.error();
            }
        });


    }

    /**
     * Fetches the live streams of one label. Both ids are built into the URL by Api and no
     * parameters are sent.
     */
    public void queryLiveData(String labelId, String companyId, TabYunnanLiveListener liveListener) {
        String url = Api.getYunnanLiveData(labelId, companyId);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "联播云南流数据：" + data);
                YunnanLiveModel yunnanLiveModel = JSONObject.parseObject(data, YunnanLiveModel.class);
                if (yunnanLiveModel.getCode() == 0) {
                    // This non-empty check is what lets the live caller in YunnanSecondActivity
                    // read element 0 without testing the size.
                    if (yunnanLiveModel.getData().getResults() != null && yunnanLiveModel.getData().getResults().size() > 0) {
                        liveListener.success(yunnanLiveModel.getData().getResults());
                    } else {
                        liveListener.error();
                    }

                } else {
                    liveListener.error();
                }

            }

            @Override
            public void onResponseError(Throwable t) {
                liveListener.error();
            }
        });
    }

    /**
     * Fetches the published content list of a special-type label. The ztid passed in is that
     * label's labelId.
     */
    public void queryReleaseContentByZtid(String ztid, String companyId, TabYunnanContentListener listener) {
        String url = Api.getContentByZtId(ztid, companyId);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "联播云南列表data:" + data);
                YunnanContentModel yunnanContentModel = JSONObject.parseObject(data, YunnanContentModel.class);
                if (yunnanContentModel.getCode() == 0) {
                    if (yunnanContentModel.getData().getResults() != null && yunnanContentModel.getData().getResults().size() > 0) {
                        listener.success(yunnanContentModel.getData().getResults());
                    } else {
                        listener.error();
                    }
                } else {
                    listener.error();
                }

            }

            @Override
            public void onResponseError(Throwable t) {
                listener.error();
            }
        });

    }

    /**
     * Each listener pairs one model's results type with a single argument-free error. A caller
     * cannot tell an empty list from a bad code or a network failure.
     */
    public interface TabYunnanListener {
        void success(List<YunnanDataModel.DataBean.ResultsBean> listBeans);

        void error();
    }


    /**
     * Used by YunnanFragment to fill the module grid.
     */
    public interface TabListener {
        void success(List<YunnanModel.DataBean.ResultsBean> listBeans);

        void error();
    }



    /**
     * Used for live labels. On error the activity hides the player.
     */
    public interface TabYunnanLiveListener{
        void success(List<YunnanLiveModel.DataBean.ResultsBean> listBeans);
        void error();
    }

    /**
     * Used for special labels. Each success is appended to the activity's content list.
     */
    public interface TabYunnanContentListener{
        void success(List<YunnanContentModel.DataBean.ResultsBean> listBeans);

        void error();
    }

}
