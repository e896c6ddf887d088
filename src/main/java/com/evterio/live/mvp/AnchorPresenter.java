/*
 * Sends the anchor's end-live, mute and unmute requests. All three go through the private helper
 * call, which sends a GET with the token header and reads the JSON reply. Code 0 runs the action's
 * success callback on the view. Any other reply shows the server message or a fixed text for that
 * action. Mute and unmute both send the single fansId parameter built by fans.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 主播端：结束直播、禁言与解除禁言观众（都带主播的 Token）。成功时通知页面，失败时提示服务端的消息。
 */
public class AnchorPresenter extends BasePresenter<BaseModel, AnchorConst.AnchorView> implements AnchorConst.IAnchorPresenter {

    /**
     * @param header 请求参数（roomId）
     */
    @Override
    public void endLive(Map<String, String> header) {
        // The header map is sent as request parameters; the token header itself is added inside
        // call.
        call(Api.endLive(), header, "结束直播失败", new Runnable() {
            @Override
            public void run() {
                getView().endLiveSuccess();
            }
        });
    }

    @Override
    public void forbiddenFans(String userId) {
        call(Api.forbiddenFans(), fans(userId), "禁言失败", new Runnable() {
            @Override
            public void run() {
                getView().forbiddenWordsSuccess();
            }
        });
    }

    @Override
    public void relieveForbiddenFans(String userId) {
        call(Api.relieveForbiddenFans(), fans(userId), "解除禁言失败", new Runnable() {
            @Override
            public void run() {
                getView().relieveForbiddenWordsSuccess();
            }
        });
    }

    /**
     * Builds a new map on each call, so mute and unmute never share parameter state.
     */
    private static Map<String, String> fans(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("fansId", userId);
        return params;
    }

    /**
     * The view may be gone when the reply arrives, so both branches check getView before using it.
     * The success Runnable runs only after that check.
     */
    private void call(String url, Map<String, String> params, final String failText, final Runnable onSuccess) {
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(data);
                if (obj != null && obj.getIntValue("code") == 0) {
                    onSuccess.run();
                } else {
                    // A reply that did not parse into an object, or has no message, shows failText
                    // instead, for example "禁言失败" for a mute.
                    getView().showToast(obj != null && obj.getString("message") != null ? obj.getString("message") : failText);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A transport error prints the stack trace and shows failText; the success
                // callback does not run.
                e.printStackTrace();
                if (getView() != null) {
                    getView().showToast(failText);
                }
            }
        });
    }
}
