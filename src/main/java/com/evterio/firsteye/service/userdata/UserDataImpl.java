/*
 * Answers questions about the current user for IUserData by reading values from UserInfoManager,
 * through a single lazily created instance. Login state depends on whether a stored user id is
 * non-empty, and getUserId falls back to OnAirConsts.USER_ID when it is. Most getters hand back
 * the stored value unchanged. querySpeakStatus is the one network call: it sends the user id with
 * a token header and passes the server's canSpeak flag to the callback.
 */
package com.evterio.firsteye.service.userdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.qicaiyun.network.Api;

import java.util.HashMap;
import java.util.Map;

public class UserDataImpl implements IUserData {

    private UserDataImpl(){}

    /**
     * Holder class: the instance is created on the first getInstance call, once, under JVM class
     * initialisation.
     */
    private static class UserDataImplHolder {
        public static final UserDataImpl INSTANCE = new UserDataImpl();
    }

    public static UserDataImpl getInstance() {
        return UserDataImplHolder.INSTANCE;
    }

    @Override
    public boolean isLogined() {
        // TextUtils.isEmpty treats both null and "" as not logged in.
        return !TextUtils.isEmpty(UserInfoManager.getUserId());
    }

    @Override
    public String getUserId() {
        // A logged-out caller gets the shared OnAirConsts.USER_ID rather than the empty stored id.
        return isLogined() ? UserInfoManager.getUserId() : OnAirConsts.USER_ID;
    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getSinaLoginInfo() {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public String getWXLoginInfo() {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getLoginTime() {
        return UserInfoManager.getLoginTime();
    }

    @Override
    public String getQQLoginInfo() {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public void updateUserInfo() {

    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public String getLevel() {
        return null;
    }

    @Override
    public String getClueLevel() {
        return null;
    }

    @Override
    public String getToken() {
        return UserInfoManager.getToken();
    }

    @Override
    public String getUserHeadNoDefault() {
        return UserInfoManager.getHeadpicNoDefault();
    }

    @Override
    public String getUserDesc() {
        return UserInfoManager.getUserDesc();
    }

    @Override
    public int getIdentity() {
        return UserInfoManager.getIdentity();
    }

    /**
     * 向服务端查询当前用户是否被禁言；请求失败时不回调（不因网络问题锁住输入）
     */
    @Override
    public void querySpeakStatus(final CallBack callback) {
        Map<String, String> params = new HashMap<>();
        // When logged out, the request carries the fallback id from getUserId.
        params.put("userId", getUserId());
        // HeaderUtils.buildTokenHeader supplies the request headers, and Api.querySpeakStatus
        // gives the endpoint.
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.querySpeakStatus(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // The callback fires only for a reply that parses to an object with code 0 and a
                // data object. Any other reply, including a non-zero code, calls nothing, so
                // callers keep their current state.
                if (object != null && object.getIntValue("code") == 0 && object.getJSONObject("data") != null) {
                    // getBooleanValue yields false when canSpeak is absent, so a data object
                    // without it reads as muted.
                    callback.status(object.getJSONObject("data").getBooleanValue("canSpeak"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void loginOut() {
        // Logging out is local: stored user info is cleared and no request is sent.
        UserInfoManager.clearUserInfo();
    }
}
