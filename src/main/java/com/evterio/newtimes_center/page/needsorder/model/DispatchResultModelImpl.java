/*
 * Sends the dispatch-result query by posting the caller's JSON body to the demand query endpoint
 * and passing the raw response string back through the callback for the presenter to parse.
 */
package com.evterio.newtimes_center.page.needsorder.model;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.needsorder.contract.DispatchResultContract;
import com.evterio.newtimes_center.page.utils.Api;

/**
 * 派单结果：按条件（状态、中心）查询点单
 */
public class DispatchResultModelImpl extends BaseModel implements DispatchResultContract.DispatchResultModel {

    @Override
    public void queryActivitysList(String body, DefaultHttpCallback<String> callback) {
        // Unlike OnlineOrderModelImpl, this request is sent without the token header.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryDemands(), body, callback);
    }
}
