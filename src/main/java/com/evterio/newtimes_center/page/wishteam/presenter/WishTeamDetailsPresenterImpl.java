/*
 * Drives the team details screen. Each public method starts one model request, and its callback
 * parses the JSON reply with fastjson and reports the outcome to the view. Every callback first
 * checks getView() for null, so a reply that arrives after the view is gone is dropped. Details
 * and member list treat code 0 as success and send anything else to showError. Join or exit splits
 * a reply three ways: success, a server refusal carrying a code, or a reply with no code at all.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.PageResult;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamDetailsContract;
import com.evterio.newtimes_center.page.wishteam.model.WishTeamDetailsModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WishTeamDetailsPresenterImpl extends BasePresenter<WishTeamDetailsModelImpl, WishTeamDetailsContract.WishTeamDetailsView> {

    /**
     * 队伍详情（含当前用户与队伍的关系 status）
     */
    public void queryDetails(Map<String, String> params) {
        // The request runs asynchronously; the view is only touched inside the callback.
        getModel().queryDetails(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The view may have been detached while the request was in flight; returning here
                // avoids calling a null view.
                if (getView() == null) {
                    return;
                }
                // The anonymous TypeReference subclass keeps the generic argument at runtime, so
                // data is built as WishTeamInfo rather than a plain JSON object.
                BaseBodyDataModel<WishTeamInfo> result = JSON.parseObject(response, new TypeReference<BaseBodyDataModel<WishTeamInfo>>() {
                });
                if (result != null && result.getCode() == 0) {
                    getView().getDetailsSuccess(result.getData());
                } else {
                    // A null parse result has no message, so an empty string is shown; otherwise
                    // the server's message is used.
                    getView().showError(result == null ? "" : result.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    // Transport failure: no server reply exists, so showError gets an empty
                    // message.
                    getView().showError("");
                }
            }
        });
    }

    /**
     * 成员的一页和成员总数
     */
    public void queryMemberList(Map<String, String> params) {
        getModel().queryMemberList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                PageResult<TeamMemberInfo> result = JSON.parseObject(response, new TypeReference<PageResult<TeamMemberInfo>>() {
                });
                // Success needs code 0 and a non-null data page; code 0 without data still goes to
                // showError.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    List<TeamMemberInfo> list = result.getData().getResults();
                    // A page without results becomes an empty list, so the view never receives
                    // null; e.g. data {"totalRecord":0} yields an empty list and 0.
                    getView().queryMemberListSuccess(list == null ? new ArrayList<TeamMemberInfo>() : list,
                            result.getData().getTotalRecord());
                } else {
                    getView().showError(result == null ? "" : result.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showError("");
                }
            }
        });
    }

    /**
     * 加入（isJoin）或退出队伍；code 0 为成功，其它 code 连同 message 交给页面
     */
    public void queryApplyExitTeam(final boolean isJoin, String body) {
        // isJoin is final so the anonymous callback can read it for both the success flag and the
        // failure toast.
        getModel().applyExitTeam(isJoin, body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                // containsKey is checked first because getIntValue returns 0 for a missing key,
                // which would otherwise read as success.
                if (result != null && result.containsKey("code") && result.getIntValue("code") == 0) {
                    getView().queryApplyExitSuccess(isJoin);
                } else if (result != null && result.containsKey("code")) {
                    // Any non-zero code goes to the view together with the server message, and the
                    // view decides how each code is handled.
                    getView().queryApplyExitCode(result.getIntValue("code"), result.getString("message"));
                } else {
                    // Unparseable reply or no code field: fall back to a generic failure toast
                    // that matches the action.
                    getView().showToast(isJoin ? "申请加入失败" : "退出失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast(isJoin ? "申请加入失败" : "退出失败");
                }
            }
        });
    }
}
