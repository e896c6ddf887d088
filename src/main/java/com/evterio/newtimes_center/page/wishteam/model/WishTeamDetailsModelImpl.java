/*
 * Turns each contract call into exactly one HTTP request through the shared DefaultHttpManager.
 * The callback is passed straight through, so all response parsing happens in the presenter and
 * this class keeps no state.
 */
package com.evterio.newtimes_center.page.wishteam.model;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamDetailsContract;

import java.util.Map;

/**
 * 队伍详情、成员、加入和退出；详情和加入退出带登录用户的 token
 */
public class WishTeamDetailsModelImpl extends BaseModel implements WishTeamDetailsContract.WishTeamDetailsModel {

    @Override
    public void queryDetails(Map<String, String> params, DefaultHttpCallback<String> callback) {
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(),
                Api.queryVolunteerTeamById(), params, callback);
    }

    @Override
    public void queryMemberList(Map<String, String> params, DefaultHttpCallback<String> callback) {
        // Unlike the details and join-or-exit calls, the member list request is sent without the
        // token header.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryTeamMembers(), params, callback);
    }

    @Override
    public void applyExitTeam(boolean isJoin, String body, DefaultHttpCallback<String> callback) {
        // Join and exit post the same body and use the same header; only the URL depends on
        // isJoin.
        String url = isJoin ? Api.applyJoinTeam() : Api.exitTeam();
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), url, body, callback);
    }
}
