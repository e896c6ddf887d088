/*
 * Sends the my-orders query as a JSON POST to the demands list endpoint, with the logged-in user's
 * token header, and hands the raw response string to the callback.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.page.utils.Api;

/**
 * 我的点单：按点单人（cuserId）查询，带登录用户的 token
 */
public class MyOrderModelImpl extends BaseModel implements MyOrderContract.MyOrderModel {

    @Override
    public void queryOrderList(String params, DefaultHttpCallback<String> callback) {
        // params goes through unchanged as the request body, so the caller builds the filter and
        // paging JSON.
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.queryDemands(), params, callback);
    }
}
