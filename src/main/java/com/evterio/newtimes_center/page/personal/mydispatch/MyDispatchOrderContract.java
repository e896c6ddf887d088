/*
 * Pairs the view and model sides of the dispatched-order screen: the model fetches a raw response
 * string, and the view receives the parsed list, or null when nothing usable came back.
 */
package com.evterio.newtimes_center.page.personal.mydispatch;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.OrderInfo;

import java.util.List;
import java.util.Map;

public interface MyDispatchOrderContract {
    interface MyDispatchOrderView extends BaseView {
        void queryOrderListSuccess(List<OrderInfo> orderInfos);
    }

    interface MyDispatchOrderModel {
        void queryDispatchOrderList(Map<String, String> map, DefaultHttpCallback<String> callback);
    }
}
