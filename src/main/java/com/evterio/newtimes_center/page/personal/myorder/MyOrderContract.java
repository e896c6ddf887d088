/*
 * Declares the two sides of the order list screen. The model sends a query given as a string and
 * returns a raw string response through the callback, and the view receives the parsed order list.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.OrderInfo;

import java.util.List;

public interface MyOrderContract {
    interface MyOrderView extends BaseView {
        void queryOrderListSuccess(List<OrderInfo> orderInfoList);
    }

    interface MyOrderModel {
        void queryOrderList(String params, DefaultHttpCallback<String> callback);
    }
}
