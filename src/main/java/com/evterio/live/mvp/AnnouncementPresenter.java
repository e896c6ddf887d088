/*
 * Fetches a room's announcement and hands it to the view. The URL comes from the company id, the
 * room id travels as a header, and the response text is parsed with fastjson into
 * AnnouncementResult. Every outcome calls getRoomNoticeSuccess, passing the data on success and
 * null on any failure, so the view must treat null as "no notice".
 */
package com.evterio.live.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.AnnouncementResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementPresenter extends BasePresenter<BaseModel, AnnouncementConst.AnnouncementView> implements
        AnnouncementConst.IAnnouncementPresenter {

    @Override
    public void getRoomNotice(String companyId, String liveRoomId) {
        String url = Api.getRoomNotice(companyId);
        // The header map stays null when liveRoomId is null or empty, because TextUtils.isEmpty
        // treats both alike; an empty room id therefore sends no roomId header at all.
        Map<String, String> header = null;
        if (!TextUtils.isEmpty(liveRoomId)) {
            header = new HashMap<>();
            header.put("roomId", liveRoomId);
        }
        // request method code 1
        DefaultHttpManager.getInstance().callForStringData(1, url, header, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                AnnouncementResult result = JSON.parseObject(response, AnnouncementResult.class);
                // Data is passed on only when code is 0 and data is present. For example, a reply
                // with code 1, or with code 0 but no data, gives the view null.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    AnnouncementPresenter.this.getView().getRoomNoticeSuccess(result.getData());
                } else {
                    AnnouncementPresenter.this.getView().getRoomNoticeSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // The view is told first, so it sees the same null signal for a network error as
                // for a bad reply; the stack trace is only printed.
                AnnouncementPresenter.this.getView().getRoomNoticeSuccess(null);
                e.printStackTrace();
            }
        });
    }
}
