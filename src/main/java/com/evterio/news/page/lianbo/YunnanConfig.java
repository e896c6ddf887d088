/*
 * Fetches the Yunnan channel's module, content, live and special-topic lists from the server and
 * hands each result to a caller-supplied listener. Each query method builds its URL from Api,
 * sends either a JSON body (postJsonStringForData) or form-style map parameters
 * (callForStringData), parses the reply with fastjson into its model class and applies the same
 * decision. A reply with code 0 and a non-null, non-empty results list goes to success; any other
 * code, an empty list or a transport failure goes to error. So a listener's success never receives
 * null or an empty list. The class holds no state, so one instance can issue several queries at
 * once.
 */
package com.evterio.news.page.lianbo;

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
import java.util.Map;

public class YunnanConfig {
    /**
     * Callback for queryModelsData; exactly one of its two methods is called per request, and
     * success gets only a non-empty list.
     */
    public interface TabYunnanListener{
        void success(List<YunnanDataModel.DataBean.ResultsBean> list);
        void error();
    }


    /**
     * Posts a JSON body such as
     * {"pageNum":999,"currentPage":1,"conditionParam":{"moduleId":"<moduleId>"}} to the
     * company-specific models URL. Only the first page is requested.
     */
    public void queryModelsData(String moduleId,String companyId, final TabYunnanListener tabYunnanListener) {
        String url = Api.getYunnanModelsData(companyId);
        JSONObject params = new JSONObject();
        params.put("pageNum", 999);
        params.put("currentPage", 1);

        JSONObject params2 = new JSONObject();
        params2.put("moduleId", moduleId);
        // The module filter is nested under conditionParam rather than placed at the top level of
        // the body.
        params.put("conditionParam", params2);
        Log.e("TAG","params.toJSONString()"+params.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG","data:"+response);
                YunnanDataModel tabYunnanConfigModel= JSONObject.parseObject(response, YunnanDataModel.class);
                // A non-zero code is treated like an empty result: both end in error(), so the
                // caller cannot tell them apart.
                if(tabYunnanConfigModel.getCode()==0){
                    if(tabYunnanConfigModel.getData().getResults()==null||tabYunnanConfigModel.getData().getResults().size()<=0){
                        tabYunnanListener.error();
                    }else {
                        tabYunnanListener.success(tabYunnanConfigModel.getData().getResults());
                    }
                }else{
                    tabYunnanListener.error();
                }

            }

            @Override
            public void onResponseError(Throwable error) {
                tabYunnanListener.error();
            }
        });
    }

    public interface TabYunnanContentListener{
        void success(List<YunnanContentModel.DataBean.ResultsBean> list);
        void error();
    }
    /**
     * Sends the caller's map as request parameters to the company-specific content URL. The map is
     * passed through unchanged, so the caller must supply keys such as ztid and paging.
     */
    public void queryReleaseContentByZtid(Map<String, String> params , String companyId, final TabYunnanContentListener tabYunnanContentListener) {
        String url = Api.getContentByZtId(companyId);
        Log.e("请求联播云南列表","url"+url);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG","联播云南列表data:"+response);
                YunnanContentModel yunnanContentModel= JSONObject.parseObject(response, YunnanContentModel.class);
                // Same rule as the other queries: success only for code 0 with at least one
                // result.
                if(yunnanContentModel.getCode()==0){
                    if(yunnanContentModel.getData().getResults()==null||yunnanContentModel.getData().getResults().size()<=0){
                        tabYunnanContentListener.error();
                    }else {
                        tabYunnanContentListener.success(yunnanContentModel.getData().getResults());
                    }
                }else{
                    tabYunnanContentListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                tabYunnanContentListener.error();
            }
        });
    }


    public interface TabYunnanLiveListener{
        void success(List<YunnanLiveModel.DataBean.ResultsBean> list);
        void error();
    }
    /**
     * Requests live data for a label. The caller's map is passed through as the request
     * parameters, and the result is reported to the live listener.
     */
    public void queryLiveData(Map<String, String> params , String companyId, final TabYunnanLiveListener tabYunnanLiveListener) {
        String url = Api.getYunnanLiveData(companyId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG","联播云南流数据："+response);
                YunnanLiveModel yunnanLiveModel= JSONObject.parseObject(response, YunnanLiveModel.class);
                // A code other than 0, a null results list or an empty one all lead to error();
                // only a non-empty list reaches success.
                if(yunnanLiveModel.getCode()==0){
                    if(yunnanLiveModel.getData().getResults()==null||yunnanLiveModel.getData().getResults().size()<=0){
                        tabYunnanLiveListener.error();
                    }else {
                        tabYunnanLiveListener.success(yunnanLiveModel.getData().getResults());
                    }
                }else{
                    tabYunnanLiveListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                tabYunnanLiveListener.error();
            }
        });
    }



    /**
     * Callback for queryModelsByYunnanConfig, which lists the top-level special modules rather
     * than the items inside one.
     */
    public interface TabListener{
        void success(List<YunnanModel.DataBean.ResultsBean> list);
        void error();
    }

    /**
     * Builds
     * {"pageNum":999,"currentPage":n,"conditionParam":{"type":"special"},"sort":{"ctime":-1}} and
     * posts it to a URL that takes no company id. Unlike the other queries, the caller chooses the
     * page.
     */
    public void queryModelsByYunnanConfig(final int currentPage, final TabListener tabListener) {
        String url = Api.getYunnanModelsConfig();
        JSONObject params = new JSONObject();
        params.put("pageNum", 999);
        params.put("currentPage", currentPage);

        JSONObject params2 = new JSONObject();
        params2.put("type", "special");

        params.put("conditionParam", params2);

        JSONObject params3 = new JSONObject();
        params3.put("ctime", -1);
        params.put("sort", params3);
        // The first argument is true only when the first page is requested; the page number is
        // otherwise passed only inside the JSON body.
        DefaultHttpManager.getInstance().postJsonStringForData(currentPage==1,2, url, params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG","联播data:"+response);
                YunnanModel tabYunnanConfigModel= JSONObject.parseObject(response, YunnanModel.class);
                if(tabYunnanConfigModel.getCode()==0){
                    if(tabYunnanConfigModel.getData().getResults()==null||tabYunnanConfigModel.getData().getResults().size()<=0){
                        tabListener.error();
                    }else {
                        tabListener.success(tabYunnanConfigModel.getData().getResults());
                    }
                }else{
                    tabListener.error();
                }

            }

            @Override
            public void onResponseError(Throwable error) {
                tabListener.error();
            }
        });
    }
}
