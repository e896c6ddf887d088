/*
 * Sends the home screen's two requests through DefaultHttpManager and delivers the results to the
 * attached view. Every callback that reaches the view checks getView() first, so a detached view
 * is skipped. Config is passed on only for code 0 with data, while the source-name response is
 * forwarded unparsed.
 */
package com.evterio.newtimes_center.page.home;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.newtimes_center.page.utils.Api;

/**
 * 中心首页：查询中心的配置，查询投稿栏目名称
 */
public class NewTimesHomePresenterImpl extends BasePresenter<BaseModel, NewTimesHomeContract.NewTimesHomeView> {

    /**
     * 中心配置（公司、产品取自 SP 中的 NEW_TIMES_CENTER_*）；有配置时交给页面
     */
    public void queryNewTimesConfig(String token) {
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryNewTimesConfig(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ConfigResult result = JSON.parseObject(response, ConfigResult.class);
                // A failed parse, a non-zero code or empty data ends silently: no success callback
                // runs and no error is shown.
                if (getView() != null && result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryNewTimesConfigSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (getView() != null) {
                    getView().showError("");
                }
            }
        });
    }

    /**
     * 按栏目id（actionId）查询栏目名称，应答原样交给页面
     */
    public void queryToSourceName(String json) {
        // The json argument is sent as the request body. Failures are only printed, so the view
        // hears nothing when this call fails.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryToSourceName(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    getView().queryToSourceNameSuccess(response);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
