/*
 * Declares the two sides used by the online order presenter: the view receives the loaded service
 * types or a notice that an order was submitted. The model issues the type-list request and the
 * order submission, and each reports back through a DefaultHttpCallback carrying the raw response
 * string.
 */
package com.evterio.newtimes_center.page.needsorder.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;

import java.util.List;
import java.util.Map;

/**
 * 在线点单：服务类型列表，提交点单
 */
public interface OnlineOrderContract {

    interface OnlineOrderView extends BaseView {
        /**
         * showPicker 为 true 时拿到类型后直接打开选择器
         */
        void getSortListSuccess(boolean showPicker, List<ServiceSkillInfo> infoList);

        void querySubmitOrderSuccess();
    }

    interface OnlineOrderModel {
        void getSortList(Map<String, String> params, DefaultHttpCallback<String> callback);

        void submitOrder(String body, DefaultHttpCallback<String> callback);
    }
}
