/*
 * Maps each personal-center request to an Api URL and sends it through the shared
 * DefaultHttpManager. The two contract methods pass the caller's parameter map unchanged, while
 * the dispatch count carries no parameters and instead sends a token header built by HeaderUtils.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

/**
 * class description：个人中心Model实现
 */
public class PersonalHomeModelImpl extends BaseModel implements PersonalHomeContract.PersonalHomeModel {

    @Override
    public void queryVolunteerByFansId(Map<String, String> map,DefaultHttpCallback<String> callback) {
        String url = Api.queryVolunteerByFansId();
        // Same call shape as queryUserDetails, with the same leading argument of 1; only the URL
        // differs.
        DefaultHttpManager.getInstance().callForJsonData(1, url, map, callback);
    }

    @Override
    public void queryUserDetails(Map<String, String> map, DefaultHttpCallback<String> callback) {
        String url = Api.queryFansById();
        DefaultHttpManager.getInstance().callForJsonData(1, url, map, callback);
    }

    /**
     * Not part of the contract's model interface. The presenter can call it because it is typed
     * with this concrete class.
     */
    public void getMyDispatchCount(final DefaultHttpCallback<String> callback) {
        String url = Api.getMyDispatchCount();
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        // Passes null for the parameters, so only the URL and the token header identify the
        // request.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, null, callback);
    }
}
