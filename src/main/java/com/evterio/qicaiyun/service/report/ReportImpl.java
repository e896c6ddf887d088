/*
 * Submits a user report. startReport copies the company, content, type, description and circle
 * fields from ReportInfo, adds the current user's id and nickname, and posts the JSON with the
 * token header to Api.createReport(). The caller gets nothing back, so no UI state can react to
 * success or failure.
 */
package com.evterio.qicaiyun.service.report;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.qicaiyun.network.Api;

/**
 * 举报：把举报的内容、原因和举报人提交到服务端（带登录 token），结果只记日志
 */
public class ReportImpl implements IReport {

    private static final String TAG = "ReportImpl";

    @Override
    public void startReport(ReportInfo info) {
        IUserData userData = IService.getService(IUserData.class);
        JSONObject body = new JSONObject();
        body.put("companyId", info.companyId);
        body.put("contentId", info.contentId);
        body.put("contentType", info.contentType);
        body.put("type", info.type);
        body.put("desc", info.desc);
        body.put("circleId", info.circleId);
        body.put("userId", userData.getUserId());
        body.put("userName", userData.getNickName());
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.createReport(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getIntValue("code") == 0) {
                    // info is used inside the anonymous callback without being declared final;
                    // this compiles because the parameter is never reassigned.
                    Log.d(TAG, "举报成功: " + info.contentId);
                } else {
                    Log.d(TAG, "举报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d(TAG, "举报失败: " + throwable.getMessage());
            }
        });
    }
}
