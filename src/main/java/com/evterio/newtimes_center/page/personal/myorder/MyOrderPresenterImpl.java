/*
 * Fetches a page of the user's orders through the model, parses the response with fastjson into
 * DispatchOrderListResult, and passes the result list, or null, to the view.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.DispatchOrderListResult;

public class MyOrderPresenterImpl extends BasePresenter<MyOrderModelImpl, MyOrderContract.MyOrderView> {

    /**
     * 一页我的点单交给页面；应答里没有列表时交 null
     */
    public void queryMyOrderList(String params) {
        getModel().queryOrderList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The view may be detached by the time the response arrives. Returning early skips
                // the parse and avoids calling a null view.
                if (getView() == null) {
                    return;
                }
                DispatchOrderListResult result = JSON.parseObject(response, DispatchOrderListResult.class);
                // A null result, null data or null results all give null, so the view must treat
                // null as "no list" rather than as an empty page.
                if (result == null || result.getData() == null || result.getData().getResults() == null) {
                    getView().queryOrderListSuccess(null);
                } else {
                    getView().queryOrderListSuccess(result.getData().getResults());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    // The message is empty, so the view decides what to show for a failed request.
                    getView().showError("");
                }
            }
        });
    }
}
