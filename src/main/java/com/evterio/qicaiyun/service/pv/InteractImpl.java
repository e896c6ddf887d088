/*
 * Sends like, count and view requests for a piece of content and passes the server's numbers back
 * through callbacks. Like and unlike share support, which builds the body with countBody, adds the
 * current user and posts it with the token header. The plain and New variants differ only in the
 * url, and the New urls carry companyId and productId. addOneCount and addPv both end in addCount,
 * which adds userId and posts without the token. Every response handler goes through okData, so a
 * reply counts as success only when its code reads as 0.
 */
package com.evterio.qicaiyun.service.pv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞、计数与浏览量：点赞按用户记（带登录 token），计数接口返回计数后的总数 data.num
 */
public class InteractImpl implements IInteract {

    @Override
    public void checkSupport(String id, final SupportCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", id);
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), CommonApi.checkLike(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject data = okData(response);
                if (data != null && callback != null) {
                    // Missing fields read as false and 0, because okData returns an empty object
                    // when the code is 0 but data is absent.
                    callback.supportStatus(data.getBooleanValue("isSupport"), data.getIntValue("num"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void addSupport(SupportInfo info, SupportCallback callback) {
        support(CommonApi.addLike(), info, true, callback);
    }

    @Override
    public void cancelSupport(SupportInfo info, SupportCallback callback) {
        support(CommonApi.cancelLike(), info, false, callback);
    }

    @Override
    public void addSupportNew(SupportInfo info, SupportCallback callback) {
        support(CommonApi.addLikeNew(info.companyId, info.productId), info, true, callback);
    }

    @Override
    public void cancelSupportNew(SupportInfo info, SupportCallback callback) {
        support(CommonApi.cancelLikeNew(info.companyId, info.productId), info, false, callback);
    }

    /**
     * isAdd chooses which success callback receives the new total. It is also passed to failed, so
     * the caller knows which action did not go through.
     */
    private void support(String url, SupportInfo info, final boolean isAdd, final SupportCallback callback) {
        JSONObject body = countBody(info);
        IUserData userData = IService.getService(IUserData.class);
        body.put("userId", userData.getUserId());
        body.put("userName", userData.getNickName());
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), url, body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // With no callback, the response is dropped unread.
                if (callback == null) {
                    return;
                }
                JSONObject data = okData(response);
                // A null parse result or a non-zero code is reported through failed, not as an
                // error message.
                if (data == null) {
                    callback.failed(isAdd);
                } else if (isAdd) {
                    callback.addSupportSuccess(data.getIntValue("num"));
                } else {
                    callback.cancelSupportSuccess(data.getIntValue("num"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (callback != null) {
                    callback.failed(isAdd);
                }
            }
        });
    }

    /**
     * count is sent exactly as given and no range check is made. The reply's data.num is the total
     * after counting.
     */
    @Override
    public void addOneCount(SupportInfo info, int count, PvCallback callback) {
        JSONObject body = countBody(info);
        body.put("count", count);
        addCount(body, callback);
    }

    @Override
    public void addPv(PvInfo info, PvCallback callback) {
        // Builds its own body instead of using countBody: only id, name and type go out, with type
        // stored under countType and a fixed count of 1.
        JSONObject body = new JSONObject();
        body.put("beCountId", info.id);
        body.put("beCountName", info.name);
        body.put("countType", info.type);
        body.put("count", 1);
        addCount(body, callback);
    }

    /**
     * Unlike the like requests, this one carries no token header. Both outcomes reach the
     * callback: a failed reply passes the raw response text and a network error passes the
     * exception message.
     */
    private void addCount(JSONObject body, final PvCallback callback) {
        body.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addCount(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (callback == null) {
                    return;
                }
                JSONObject data = okData(response);
                if (data != null) {
                    callback.onSuccess(data.getIntValue("num"));
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void queryCommentsCount(SupportInfo info, final CommentsCountCallback callback) {
        // countType is fixed to comment, so this reads the comment total for info.id. As in
        // checkSupport, failures are only printed and the callback stays silent.
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", info.id);
        params.put("countType", "comment");
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryStatisticNum(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject data = okData(response);
                if (data != null && callback != null) {
                    callback.allCommentsCount(data.getIntValue("num"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Shared body for like and count requests. Callers add userId, and for likes userName, after
     * this returns.
     */
    private static JSONObject countBody(SupportInfo info) {
        JSONObject body = new JSONObject();
        body.put("beCountId", info.id);
        body.put("beCountName", info.name);
        body.put("type", info.type);
        body.put("countType", info.countType);
        body.put("sid", info.sid);
        body.put("companyId", info.companyId);
        body.put("productId", info.productId);
        return body;
    }

    /**
     * code 为 0 时的 data，否则为 null
     */
    private static JSONObject okData(String response) {
        // A reply without a code field also passes, since getIntValue reads a missing key as 0.
        // For example, {"code":0} gives an empty object, so num reads as 0;
        // {"code":0,"data":{"num":5}} gives num 5; {"code":1} gives null.
        JSONObject object = JSON.parseObject(response);
        if (object == null || object.getIntValue("code") != 0) {
            return null;
        }
        JSONObject data = object.getJSONObject("data");
        return data != null ? data : new JSONObject();
    }
}
