/*
 * Loads one room's comments and hands them to the message view. getComments builds the URL from
 * roomId, sends the caller's params and parses the reply as a CommentsResult. On success, each
 * message's type is set to 1 before the list goes to getCommentsSuccess. Otherwise the view
 * receives null.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.CommentsResult;
import com.evterio.live.network.Api;

import java.util.List;
import java.util.Map;

public class MessagePresenter extends BasePresenter<BaseModel, MessageConst.MessageView> implements MessageConst.IMessagePresenter {

    @Override
    public void getComments(String roomId, Map<String, String> params) {
        String url = Api.getComments(roomId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                CommentsResult result = JSON.parseObject(data, CommentsResult.class);
                // An empty result list is treated like a failure, so the view gets null rather
                // than an empty list and needs only one check for nothing loaded.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null && result.getData().getResults().size() > 0) {
                    List<ChatMsg> resultList = result.getData().getResults();
                    // mark every loaded message as a comment
                    for (ChatMsg chatMsg : resultList) {
                        chatMsg.type = 1;
                    }
                    try {
                        // Any exception thrown by the view callback is caught and discarded here,
                        // so it does not escape into the HTTP callback.
                        getView().getCommentsSuccess(resultList);
                    } catch (Exception e) { }
                } else {
                    try {
                        getView().getCommentsSuccess(null);
                    } catch (Exception e) { }
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                // A failed call also reports null, the same signal as an empty or rejected reply.
                getView().getCommentsSuccess(null);
                e.printStackTrace();
            }
        });
    }
}
