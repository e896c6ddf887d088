/*
 * Sends the team list query as one POST and hands the raw response string to the caller's
 * callback, keeping no state of its own.
 */
package com.evterio.newtimes_center.page.wishteam.model;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;

/**
 * 志愿队伍列表：param 是查询的 JSON（分页、分类或名称搜索），应答原样交回
 */
public class WishTeamModelImpl extends BaseModel implements WishTeamContract.WishTeamModel {

    @Override
    public void queryActivitysList(String param, DefaultHttpCallback<String> callback) {
        // param is posted unchanged as the JSON body, and no token header is attached to this
        // request.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryVolunteerTeam(), param, callback);
    }
}
