/*
 * Implements the online order model by handing each call straight to DefaultHttpManager.
 * getSortList issues a GET to the team sort endpoint with the caller's query parameters, and
 * submitOrder posts the caller's JSON body to the demand creation endpoint.
 */
package com.evterio.newtimes_center.page.needsorder.model;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.page.needsorder.contract.OnlineOrderContract;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

/**
 * 服务类型（分类 type=service）和提交点单，都带登录用户的 token
 */
public class OnlineOrderModelImpl extends BaseModel implements OnlineOrderContract.OnlineOrderModel {

    @Override
    public void getSortList(Map<String, String> params, DefaultHttpCallback<String> callback) {
        // Neither method parses the reply; OnlineOrderPresenterImpl does that in its callbacks.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.getTeamSorts(), params, callback);
    }

    @Override
    public void submitOrder(String body, DefaultHttpCallback<String> callback) {
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.createDemands(), body, callback);
    }
}
