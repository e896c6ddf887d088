/*
 * Moves a post to the trash for the logged-in user. The caller's JSON is parsed, the current user
 * id is added, and the body goes with the token header to the trash endpoint. The caller gets a
 * single boolean through DynamicCallback.onTrash.
 */
package com.evterio.usercenter.dynamicservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.usercenter.network.Api;

/**
 * 删除动态：以登录用户的 token 提交动态 id（docid），服务端只删本人发布的动态
 */
public class DynamicImpl implements IDynamic {

    @Override
    public void trashContent(String json, final DynamicCallback callback) {
        JSONObject body = JSON.parseObject(json);
        // Overwrites any userId in the caller's JSON with the logged-in user's id.
        body.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.trashContent(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                callback.onTrash(object != null && object.getIntValue("code") == 0);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A network failure reports false, the same as a reply with a non-zero code.
                callback.onTrash(false);
            }
        });
    }
}
