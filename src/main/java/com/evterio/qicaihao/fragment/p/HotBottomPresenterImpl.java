/*
 * Fetches the bottom list for an id by work type and reports the results or an error to a
 * HotBottomView. A first call with "小视频" chains a second request for "文章" once the first succeeds,
 * so the view receives two getListSuccess calls in that order, each tagged with its work type.
 */
package com.evterio.qicaihao.fragment.p;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.qicaihao.fragment.m.HotBottomBean;
import com.evterio.qicaihao.fragment.v.HotBottomView;
import com.evterio.qicaihao.network.Api;

public class HotBottomPresenterImpl implements HotBottomPresenter{
    private Context context;
    private HotBottomView view;

    public HotBottomPresenterImpl(Context context, HotBottomView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Parameters are final because the callback reads them, and workMark must be non-null because
     * equals is called on it.
     */
    @Override
    public void queryList(final String id, final String workMark) {

        String url = Api.queryQCYListById(id, workMark);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "七彩号底部小视频数据:" + data);
                HotBottomBean hotBottomBean = JSONObject.parseObject(data, HotBottomBean.class);
                if(hotBottomBean.getCode() == 0 && hotBottomBean.getData() != null) {
                    if(workMark.equals("小视频")) {
                        view.getListSuccess(hotBottomBean.getData().getResults(), workMark);
                        // short videos loaded, then load the articles
                        queryList(id, "文章");
                    } else {
                        // Any workMark other than "小视频" is reported to the view as "文章" and ends
                        // the chain.
                        view.getListSuccess(hotBottomBean.getData().getResults(), "文章");
                    }
                } else {
                    // A failure on the chained article request still reaches getListError after
                    // the video list has already been delivered.
                    view.getListError(hotBottomBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "获取热门底部七彩号数据error");
                view.getListError(t.getMessage());
            }
        });
    }
}
