/*
 * Fetches the detail of one topic or column for the id given at construction. queryTopicContent
 * sends the id with a src flag, parses the response into TopicDetailsModel and passes its data to
 * the listener. The listener gets null for a non-zero code, a body that parses to null, or a
 * network error. With a null listener the request still runs but reports nothing.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题（话题）或栏目的详情。结果交给监听者：查到时是详情，没查到或请求失败时是 null。
 */
public class TopicDetailsApi {

    private final String topicId;

    public TopicDetailsApi(String topicId) {
        this.topicId = topicId;
    }

    /**
     * @param isTopic true 查专题（话题），false 查栏目
     */
    public void queryTopicContent(boolean isTopic, final TopicContentListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", topicId);
        // 与专题H5页面相同：src=3 为专题，src=4 为栏目
        params.put("src", isTopic ? "3" : "4");
        DefaultHttpManager.getInstance().callForStringData(1, Api.getTopicContent(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TopicDetailsModel detailsModel = JSON.parseObject(response, TopicDetailsModel.class);
                // A code of 0 with missing data also reaches the listener as null, so callers
                // can't tell it apart from a failure.
                TopicInfoModel info = detailsModel != null && detailsModel.getCode() == 0 ? detailsModel.getData() : null;
                if (listener != null) {
                    listener.getTopicDetails(info);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // Errors are reported the same way as not-found, through a null argument.
                if (listener != null) {
                    listener.getTopicDetails(null);
                }
            }
        });
    }

    public interface TopicContentListener {
        void getTopicDetails(TopicInfoModel topicInfoModel);
    }
}
