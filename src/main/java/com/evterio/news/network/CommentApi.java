package com.evterio.news.network;

import android.util.Log;

import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.Map;

public class CommentApi {


    /**
     * countType is fixed to "comment", so this call only ever asks for comment counts of
     * beCountId. The user id comes from the IUserData service at call time.
     */
    public static void getCommentSizeTaskNew(String beCountId, DefaultHttpCallback defaultHttpCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("beCountId", beCountId);
        map.put("token", "TOKEN");

        map.put("countType", "comment");
        IUserData userDataService = IService.getService(IUserData.class);
        map.put("userId", userDataService.getUserId());
        String url = Api.queryStatisticNum();

        // Logs the whole parameter map, including userId and token.
        Log.d("TAG", "params " + map.toString());


        DefaultHttpManager.getInstance().callForStringData(1, url, map, defaultHttpCallback);
    }

    public static void requestCommentConfig(final DefaultHttpCallback defaultHttpCallback) {
        String url = CommonApi.queryAppConfig("", "");

        // Unlike getCommentSizeTaskNew, no parameter map is sent.
        DefaultHttpManager.getInstance().callForStringData(1, url, null, defaultHttpCallback);
    }


}
