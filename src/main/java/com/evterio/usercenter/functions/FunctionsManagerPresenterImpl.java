/*
 * Fetches the pending counts for a circle's posts, comments and members. Each public method passes
 * its endpoint and a CountReceiver to queryCount, which runs the request and, on success, lets the
 * receiver pick the matching view callback. The three queries are independent and may complete in
 * any order.
 */
package com.evterio.usercenter.functions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.network.Api;

import java.util.Map;

/**
 * 查询圈子中待处理的动态、评论、成员数量，交给界面显示
 */
public class FunctionsManagerPresenterImpl extends BasePresenter<BaseModel, FunctionsManagerConstant.FunctionsManagerView>
        implements FunctionsManagerConstant.IFunctionsManagerPresenter {

    /**
     * 待处理数量的三种查询
     */
    private interface CountReceiver {
        /**
         * Called only with an attached view, so implementations need no null check.
         */
        void onCount(FunctionsManagerConstant.FunctionsManagerView view, int num);
    }

    @Override
    public void dynamicManagement(Map<String, String> params) {
        queryCount(Api.queryUntreatedDynamicCount(), params, new CountReceiver() {
            @Override
            public void onCount(FunctionsManagerConstant.FunctionsManagerView view, int num) {
                view.queryUntreatedDynamicCount(num);
            }
        });
    }

    @Override
    public void commentManagement(Map<String, String> params) {
        queryCount(Api.queryUntreatedCommentsCount(), params, new CountReceiver() {
            @Override
            public void onCount(FunctionsManagerConstant.FunctionsManagerView view, int num) {
                view.queryUntreatedCommentsCount(num);
            }
        });
    }

    @Override
    public void memberManagement(Map<String, String> params) {
        queryCount(Api.queryUntreatedMemberCount(), params, new CountReceiver() {
            @Override
            public void onCount(FunctionsManagerConstant.FunctionsManagerView view, int num) {
                view.queryUntreatedMemberCount(num);
            }
        });
    }

    /**
     * GET 圈子的某类待处理数量（data.sum）；失败时不改动界面
     */
    private void queryCount(String url, Map<String, String> params, final CountReceiver receiver) {
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject object = JSON.parseObject(result);
                // Stops if the view detached while the request was running, or if the reply is
                // unparseable or has a non-zero code. In those cases the view keeps whatever count
                // it was showing.
                if (!isViewAttached() || object == null || object.getIntValue("code") != 0) {
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                // A success reply without a data object reports 0. Otherwise sum is read as an
                // int, so {"code":0,"data":{"sum":5}} gives 5.
                receiver.onCount(getView(), data == null ? 0 : data.getIntValue("sum"));
            }

            @Override
            public void onResponseError(Throwable e) {
                // Errors are only logged, and no view callback runs.
                e.printStackTrace();
            }
        });
    }
}
