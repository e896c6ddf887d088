/*
 * Checks for and creates the anchor's live room using the token header. Both replies go through
 * liveInfo, which turns the reply into a LiveInfo or null. The view's success callback runs even
 * when the server refuses; it then gets null after a toast with the server message. Only transport
 * errors reach showError.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.LiveInfo;
import com.evterio.live.network.Api;

/**
 * 主播的直播间：查询主播已有的直播间，没有时创建。结果（没有直播间时为 null）交给页面。
 */
public class CreateLiveRoomPresenter extends BasePresenter<BaseModel, CreateLiveRoomConst.CreateLiveRoomView> implements CreateLiveRoomConst.ICreateLiveRoomPresenter {

    /**
     * @param params 直播间（JSON：roomName）
     */
    @Override
    public void createRoom(String params) {
        // params is the JSON body as a string and is posted unchanged.
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.createRoom(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() != null) {
                    getView().createRoomSuccess(liveInfo(data));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    getView().showError("创建直播间失败");
                }
            }
        });
    }

    @Override
    public void getCheckRoom() {
        // Passes null parameters, so the lookup sends only the token header.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.getCheckRoom(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() != null) {
                    getView().getCheckRoomSuccess(liveInfo(data));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    getView().showError("查询直播间失败");
                }
            }
        });
    }

    private LiveInfo liveInfo(String data) {
        JSONObject obj = JSON.parseObject(data);
        // An unparsable reply and a non-zero code both return null. Only a parsed reply shows a
        // toast, because a null object has no message to show.
        if (obj == null || obj.getIntValue("code") != 0) {
            if (obj != null && getView() != null) {
                getView().showToast(obj.getString("message"));
            }
            return null;
        }
        // This also returns null when the code is 0 but "data" is absent, so the view gets the
        // same value as for a refusal.
        return obj.getObject("data", LiveInfo.class);
    }
}
