/*
 * Sends the two order detail requests over HTTP. Both attach the token header built by
 * HeaderUtils. Reading an order sends the given parameters with the detail URL. Acting on an order
 * posts the JSON body string to its own URL. Both pass the raw response string to the callback
 * unparsed, and the presenter does the parsing.
 */
package com.evterio.newtimes_center.page.orderdetail;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class OrderDetailModelImpl extends BaseModel implements OrderDetailContract.OrderDetailModel {

    @Override
    public void queryOrderDetail(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = Api.queryDemandsById();
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, params, callback);
    }

    @Override
    public void dealDemands(String body, DefaultHttpCallback<String> callback) {
        String url = Api.dealDemands();
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, 2, url, body, callback);
    }
}
