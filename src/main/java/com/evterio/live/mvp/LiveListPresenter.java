/*
 * Loads a page of live rooms either by status or by a JSON query. Both requests share one callback
 * field, which reads data.results into LiveRoomInfo objects. Because the callback is shared, both
 * kinds of reply reach the same getLiveRoomsSuccess and cannot be told apart there; null means the
 * request failed.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间列表：一页的直播间交给页面，失败时交给页面 null。
 */
public class LiveListPresenter extends BasePresenter<BaseModel, LiveListConst.LiveListView> implements LiveListConst.ILiveListPresenter {

    /**
     * 按直播状态取第一页
     */
    @Override
    public void getLiveRooms(int status, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        // Always asks for page 1, and pageSize is sent under "pageNum". For example, status 1 with
        // pageSize 20 gives {status=1, currentPage=1, pageNum=20}.
        params.put("currentPage", "1");
        params.put("pageNum", String.valueOf(pageSize));
        DefaultHttpManager.getInstance().callForStringData(1, Api.getLiveRooms(), params, callback);
    }

    /**
     * @param attentionFansId 查询条件（JSON：type、currentPage、pageNum、conditionParam、sort）
     */
    @Override
    public void queryLivePage(String attentionFansId) {
        // attentionFansId is the whole JSON query string and is posted unchanged.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryLivePage(), attentionFansId, callback);
    }

    /**
     * A single field serves both requests. It reads getView when the reply arrives, so it acts on
     * whichever view is attached at that time.
     */
    private final DefaultHttpCallback<String> callback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String data) {
            if (getView() == null) {
                return;
            }
            JSONObject obj = JSON.parseObject(data);
            List<LiveRoomInfo> rooms = null;
            // Both data and data.results must be present; a code-0 reply without results still
            // gives null.
            if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONObject("data") != null
                    && obj.getJSONObject("data").getJSONArray("results") != null) {
                rooms = obj.getJSONObject("data").getJSONArray("results").toJavaList(LiveRoomInfo.class);
            }
            getView().getLiveRoomsSuccess(rooms);
        }

        @Override
        public void onResponseError(Throwable e) {
            e.printStackTrace();
            if (getView() != null) {
                getView().getLiveRoomsSuccess(null);
            }
        }
    };
}
