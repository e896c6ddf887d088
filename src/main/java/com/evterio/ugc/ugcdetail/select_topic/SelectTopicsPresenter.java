/*
 * Fetches the topic categories and passes them to the view, sending null when the request fails or
 * the reply is rejected so that the view shows its empty state.
 */
package com.evterio.ugc.ugcdetail.select_topic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.ugc.model.topics.sort.TopicsSortResult;
import com.evterio.ugc.network.Api;

public class SelectTopicsPresenter extends BasePresenter<BaseModel,SelectTopicsConstant.myView> implements SelectTopicsConstant.myPresenter{
    @Override
    public void getTopicsSorts() {
        String url = Api.queryTopicClassifyList();
        JSONObject jsonObject = new JSONObject();
        // Asks for page 1 with the same pageNum "10" the activity uses for topics.
        jsonObject.put("pageNum", String.valueOf(10));
        jsonObject.put("currentPage", "1");
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TopicsSortResult result = JSON.parseObject(response, TopicsSortResult.class);
                // Only a parsed reply with code 0 and non-null data is passed on; an empty list
                // still reaches the view, which treats it like null.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().setTopicsSort(result.getData());
                } else {
                    getView().setTopicsSort(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().setTopicsSort(null);
                e.printStackTrace();
            }
        });
    }


}
