/*
 * Runs the circle page's network requests and hands each parsed result to the attached view. Every
 * request is asynchronous, and each reply handler first checks isViewAttached, so a reply that
 * arrives after the view is gone is dropped. Most failures reach the same success callbacks with
 * null or default arguments. The exceptions are network errors for dynamics, join and exit, which
 * go to showError or showToast instead. The methods share no state, so they can be called in any
 * order.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.CircleDetails;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.network.Api;

import java.util.List;

/**
 * 圈子动态页：圈子信息、用户在圈子里的状态、成员、动态，加入与退出圈子
 */
public class CircleDynamicsPresenterImpl extends BasePresenter<BaseModel, CircleDynamicsConstant.CircleDynamicView>
        implements CircleDynamicsConstant.ICircleDynamicsPresenter {

    @Override
    public void getCircleDetails(String circleId) {
        // Builds its body from the id, while the list, join and exit methods post the caller's
        // JSON string unchanged.
        JSONObject param = new JSONObject();
        param.put("id", circleId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCircleById(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                // Parsed into the CircleDetails wrapper, so getData() is already a CircleListInfo.
                // A non-zero code sends null, the same as a network error.
                CircleDetails circleDetails = JSON.parseObject(response, CircleDetails.class);
                if (circleDetails != null && circleDetails.getCode() == 0) {
                    getView().queryCircleDetailsSuccess(circleDetails.getData());
                } else {
                    getView().queryCircleDetailsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    getView().queryCircleDetailsSuccess(null);
                }
            }
        });
    }

    /**
     * 未登录时不查询：不显示发布按钮，显示"加入"。已登录时查询用户是否为圈子成员及其发言状态。
     */
    @Override
    public void querySpeakStatus(String circleId) {
        IUserData userData = IService.getService(IUserData.class);
        // Checked before any request is made. The logged-out answer (false, true, 1) means no post
        // button, show join, and speak status 1 rather than the muted value 0. Failures below send
        // the same triple, so the view cannot tell the two cases apart.
        if (!userData.isLogined()) {
            getView().querySpeakStatusSuccess(false, true, 1);
            return;
        }
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("memberId", userData.getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryCircleSpeakStatus(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                // data is taken only when the code reads as 0. A null parse, a bad code or a
                // missing data object all fall through to the default answer.
                JSONObject data = json != null && json.getIntValue("code") == 0 ? json.getJSONObject("data") : null;
                if (data == null) {
                    getView().querySpeakStatusSuccess(false, true, 1);
                    return;
                }
                boolean isMember = data.getBooleanValue("isMember");
                // The two flags are always opposite: a member gets the post button and a
                // non-member gets join. For example, isMember true with speakStatus 0 gives (true,
                // false, 0), a muted member. Missing fields read as false and 0, which gives
                // (false, true, 0).
                getView().querySpeakStatusSuccess(isMember, !isMember, data.getIntValue("speakStatus"));
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    getView().querySpeakStatusSuccess(false, true, 1);
                }
            }
        });
    }

    @Override
    public void listCircleMember(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.listCircleMember(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (isViewAttached()) {
                    // parseMembers turns a bad code or a reply without data or results into null,
                    // the same value the network error path sends.
                    getView().queryMastersSuccess(parseMembers(response));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    getView().queryMastersSuccess(null);
                }
            }
        });
    }

    /**
     * 成员列表返回体 {code, data:{results:[成员]}} 中的成员；code 非 0 或没有 data 时为 null
     */
    static List<MemberModel> parseMembers(String response) {
        // For example, {"code":0,"data":{"results":[]}} gives an empty list, {"code":0,"data":{}}
        // gives null, and a reply with no code field is treated as code 0.
        JSONObject json = JSON.parseObject(response);
        if (json == null || json.getIntValue("code") != 0 || json.getJSONObject("data") == null) {
            return null;
        }
        JSONArray results = json.getJSONObject("data").getJSONArray("results");
        return results == null ? null : results.toJavaList(MemberModel.class);
    }

    @Override
    public void getDynamicsOfCircleByOrder(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicsOfCircleByOrder(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                DynamicResult result = JSON.parseObject(response, DynamicResult.class);
                // A null parse, a bad code or missing data all send null. If data is present but
                // has no results, null is also sent, through getResults().
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryDynamicsSuccess(result.getData().getResults());
                } else {
                    getView().queryDynamicsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    // Unlike the other requests, a network error here goes to showError instead of
                    // sending a null page.
                    getView().showError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void applyCircleMember(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.applyCircleMember(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                // A null parse becomes -1, so the view sees a failure. A reply with no code reads
                // as 0 and counts as joined.
                int code = json == null ? -1 : json.getIntValue("code");
                if (code != 0 && json != null) {
                    // On a non-zero code the server's message is shown first, and then the same
                    // status is still passed on to the view.
                    getView().showToast(json.getString("message"));
                }
                getView().queryApplyCircleMemberSuccess(code);
            }

            @Override
            public void onResponseError(Throwable e) {
                // On a network error the view only gets a toast. queryApplyCircleMemberSuccess is
                // not called, so the view's join state is left as it was.
                if (isViewAttached()) {
                    getView().showToast("加入圈子失败");
                }
            }
        });
    }

    @Override
    public void exitCircleMember(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.exitCircleMember(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                // Handled the same way as join: a null parse gives -1, the server message is shown
                // for a non-zero code, and then the status is passed on.
                int code = json == null ? -1 : json.getIntValue("code");
                if (code != 0 && json != null) {
                    getView().showToast(json.getString("message"));
                }
                getView().exitCircleMemberSuccess(code);
            }

            @Override
            public void onResponseError(Throwable e) {
                // As with join, a network error produces only the toast and no
                // exitCircleMemberSuccess call.
                if (isViewAttached()) {
                    getView().showToast("退出圈子失败");
                }
            }
        });
    }
}
