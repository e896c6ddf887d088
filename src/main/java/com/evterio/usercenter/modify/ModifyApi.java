/*
 * Sends one changed profile field for the current user as a JSON POST to the update-info endpoint,
 * using the token header; the outcome arrives only through the callback.
 */
package com.evterio.usercenter.modify;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.usercenter.network.Api;

/**
 * 修改当前用户的一项资料（性别、生日、手机号、邮箱…）
 */
public class ModifyApi {

    /**
     * key 为资料字段名（sex、birthday、phone、email…），value 为新值；带登录 token
     */
    public static void modifyUserInfo(String key, String value, DefaultHttpCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The timestamp is taken at call time, so each request carries a fresh value.
        params.put("timeStamp", System.currentTimeMillis());
        params.put("id", IService.getService(IUserData.class).getUserId());
        // This is put after the fixed fields, so a key equal to accessToken, timeStamp or id
        // replaces that field's value.
        params.put(key, value);
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), 2, Api.updateInfo(), params.toJSONString(), callback);
    }
}
