/*
 * Declares the contract for a dispatch result screen. The view receives a list of orders, and the
 * model takes a string body and reports back through an HTTP callback.
 */
package com.evterio.newtimes_center.page.needsorder.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.OrderInfo;

import java.util.List;

public interface DispatchResultContract {

    public interface DispatchResultView extends BaseView {
        void queryOrderListSuccess(List<OrderInfo> infoList);
    }

    public interface DispatchResultModel {
        void queryActivitysList(String body, DefaultHttpCallback<String> callback);
    }

}
