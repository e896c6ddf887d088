/*
 * Fetches the notice for a room's chat list and always reports a string-typed value to
 * getNoticeSuccess. On success it passes the data.content value; otherwise it passes an empty
 * string.
 */
package com.evterio.live.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 取聊天列表第一行的公告；没有公告或请求失败时交给页面空字符串，页面显示默认内容。
 */
public class NoticePresenter extends BasePresenter<BaseModel, NoticeConst.NoticeView> implements NoticeConst.INoticePresenter {

    @Override
    public void getNotice(String roomId, String ct) {
        Map<String, String> params = new HashMap<>();
        // ct is added only when it is non-empty, so both null and "" leave it out.
        if (!TextUtils.isEmpty(ct)) {
            params.put("ct", ct);
        }
        // roomId is placed in the URL as the id query value, not in params.
        DefaultHttpManager.getInstance().callForStringData(1, Api.getChatNotice(roomId), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(data);
                String notice = "";
                if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONObject("data") != null) {
                    // getString returns null when data has no "content" key, so the view can get
                    // null here rather than "".
                    notice = obj.getJSONObject("data").getString("content");
                }
                getView().getNoticeSuccess(notice);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    getView().getNoticeSuccess("");
                }
            }
        });
    }
}
