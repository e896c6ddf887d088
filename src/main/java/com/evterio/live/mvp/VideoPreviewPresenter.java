/*
 * Requests one page of a room's replay videos with sort and paging values. It reads data.results
 * into VideoReviewBean objects for getReviewSuccess. Any failure, including a code-0 reply without
 * results, gives null.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.VideoReviewBean;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间精彩回顾的一页视频交给页面，失败时交给页面 null。
 */
public class VideoPreviewPresenter extends BasePresenter<BaseModel, VideoPreviewConst.VideoPreviewView> implements VideoPreviewConst.IVideoPreviewPresenter {

    @Override
    public void getReview(String roomId, String sortType, int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        // roomId and sortType go in as given; HashMap accepts null values and nothing here checks
        // them.
        params.put("sortType", sortType);
        // pageNum is the page index and pageSize is the page length, sent as currentPage and
        // pageNum. For example, getReview(id, s, 2, 10) sends currentPage=2 and pageNum=10.
        params.put("currentPage", String.valueOf(pageNum));
        params.put("pageNum", String.valueOf(pageSize));
        DefaultHttpManager.getInstance().callForStringData(1, Api.getReview(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(data);
                List<VideoReviewBean> videos = null;
                // Both data and its results array must exist before the list is built.
                if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONObject("data") != null
                        && obj.getJSONObject("data").getJSONArray("results") != null) {
                    videos = obj.getJSONObject("data").getJSONArray("results").toJavaList(VideoReviewBean.class);
                }
                getView().getReviewSuccess(videos);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    getView().getReviewSuccess(null);
                }
            }
        });
    }
}
