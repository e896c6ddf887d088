/*
 * Loads the manuscripts tied to a user id and reports the outcome to MyApplyView. The URL is built
 * from the id by Api and requested through the shared DefaultHttpManager. The reply is parsed into
 * MyApplyBean. Code 0 with non-null data sends the results to getListSuccess. Other replies send
 * the server message to getListError.
 */
package com.evterio.qicaihao.activity.p;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.qicaihao.activity.m.MyApplyBean;
import com.evterio.qicaihao.activity.v.MyApplyView;
import com.evterio.qicaihao.network.Api;

public class MyApplyPresenterImpl implements MyApplyPresenter {

    private Context context;
    private MyApplyView view;

    public MyApplyPresenterImpl(Context context, MyApplyView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void queryMyApplyList(String userId) {
        // userId is passed straight into the URL builder, without checks here.
        String url = Api.queryQCYListById(userId);
        Log.e("TAG", "url:" + url);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "查询发布文稿数据:" + data);
                // The reply is parsed with fastjson.
                MyApplyBean myApplyBean = JSONObject.parseObject(data, MyApplyBean.class);
                if (myApplyBean.getCode() == 0 && myApplyBean.getData() != null) {
                    // The results list is passed on unchecked, so an empty or null list still goes
                    // to getListSuccess.
                    view.getListSuccess(myApplyBean.getData().getResults());
                }else {
                    // A nonzero code or null data both end here with the server's message, which
                    // may itself be null.
                    view.getListError(myApplyBean.getMessage());
                }
            }

            // Transport failures are printed and their message is passed to getListError.
            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                view.getListError(t.getMessage());
            }
        });
    }
}
