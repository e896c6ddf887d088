/*
 * Defines the MVP contract for the order detail screen. The model fetches one order by query
 * parameters and posts a JSON body that acts on it. The view receives the loaded order, the result
 * of that action, and a request to send the user to log in.
 */
package com.evterio.newtimes_center.page.orderdetail;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.OrderInfo;

import java.util.Map;

public interface OrderDetailContract {

    public interface OrderDetailView extends BaseView {
        void dealDemandSuccess();

        void queryOrderDetailSuccess(OrderInfo info);

        void doLogin();
    }

    public interface OrderDetailModel {
        void queryOrderDetail(Map<String, String> params, DefaultHttpCallback<String> callback);

        void dealDemands(String body, DefaultHttpCallback<String> callback);
    }

}
