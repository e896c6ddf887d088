/*
 * Turns raw HTTP responses for the order detail screen into view calls. queryDemandsById parses
 * the whole response into OrderDetailResult and passes its data on. dealDemands reads the response
 * code to choose between success, login and a message.
 */
package com.evterio.newtimes_center.page.orderdetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.OrderDetailResult;

import java.util.Map;

public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailModelImpl, OrderDetailContract.OrderDetailView> {

    public void queryDemandsById(Map<String, String> params) {
        getModel().queryOrderDetail(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                OrderDetailResult result = JSONObject.parseObject(data, OrderDetailResult.class);
                // A missing body or missing data is passed on as null. The view treats null as
                // nothing to show.
                if (result != null && result.getData() != null) {
                    getView().queryOrderDetailSuccess(result.getData());
                } else {
                    getView().queryOrderDetailSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Transport failures show an empty error message, and the view keeps whatever it
                // was showing before.
                getView().showError("");
            }
        });
    }

    public void dealDemands(String body) {
        getModel().dealDemands(body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // Code 0 calls dealDemandSuccess, 1003 calls doLogin, and any other code shows the
                // response's message. For example, {"code":5,"message":"x"} shows "x".
                if (result != null && result.containsKey("code")) {
                    if (result.getInteger("code") == 0) {
                        getView().dealDemandSuccess();
                    } else if (result.getInteger("code") == 1003) {
                        getView().doLogin();
                    } else {
                        getView().showToast(result.getString("message"));
                    }
                } else {
                    // Without a code, the server message is shown if there is one, otherwise a
                    // fixed fallback. For example, {"message":"y"} shows "y", and {} or an
                    // unparsable null result shows the fallback.
                    getView().showToast(result != null && result.containsKey("message") ? result.getString("message") : "操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().showError("操作异常");
            }
        });
    }

}
