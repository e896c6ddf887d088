/*
 * Turns the raw dispatched-order response into a list for the view: the model performs the
 * request, and this callback parses the JSON with fastjson and forwards the results.
 */
package com.evterio.newtimes_center.page.personal.mydispatch;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.DispatchOrderListResult;

import java.util.Map;

public class MyDispatchOrderPresenterImpl extends BasePresenter<MyDispatchOrderModelImpl, MyDispatchOrderContract.MyDispatchOrderView> {
    public void queryMyDispatchOrderList(Map<String, String> map) {
        getModel().queryDispatchOrderList(map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                DispatchOrderListResult result = JSONObject.parseObject(response, DispatchOrderListResult.class);
                // A missing result, data object or results list all collapse to null, which the
                // view handles as an empty page.
                if (result == null || result.getData() == null || result.getData().getResults() == null) {
                    getView().queryOrderListSuccess(null);
                } else {
                    getView().queryOrderListSuccess(result.getData().getResults());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network failures reach the view with an empty message; the view decides from its
                // page number how to show them.
                getView().showError("");
            }
        });
    }
}
