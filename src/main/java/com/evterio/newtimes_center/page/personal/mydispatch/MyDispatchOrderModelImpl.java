/*
 * Fetches the dispatched-order list by sending the query map to the dispatch URL from Api with a
 * token header from HeaderUtils, and hands the response body as a string to the caller's callback
 * for parsing.
 */
package com.evterio.newtimes_center.page.personal.mydispatch;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class MyDispatchOrderModelImpl extends BaseModel implements MyDispatchOrderContract.MyDispatchOrderModel {
    @Override
    public void queryDispatchOrderList(Map<String, String> map, DefaultHttpCallback<String> callback) {
        String url = Api.getMyDispatch();
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, map, callback);
    }
}
