/*
 * Runs the requests behind the circle post-management list: loading a page of posts, releasing,
 * recalling and pinning. Loading parses data.results into DynamicInfo objects. Release and recall
 * share post, which adds the token header and turns the reply into a boolean through isOk. Pinning
 * sends its parameters without that header. Every callback first checks that the view is still
 * attached, so results that arrive after it detaches are dropped.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 圈子动态管理：按圈子查动态（待审核 / 已发布），发布、撤回、置顶，结果交给界面
 */
public class DynamicManagerListPresenterImpl extends BasePresenter<BaseModel, DynamicManagerListConstant.DynamicManagerListView>
        implements DynamicManagerListConstant.IDynamicManagerListPresenter {

    /**
     * 一个结果回调
     */
    private interface Result {
        /**
         * Receives the attached view and whether the reply had code 0.
         */
        void on(DynamicManagerListConstant.DynamicManagerListView view, boolean success);
    }

    @Override
    public void getDynamicsByCircleId(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicsByCircleId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // The result is dropped before parsing if the view has gone.
                if (!isViewAttached()) {
                    return;
                }
                JSONObject object = JSON.parseObject(result);
                if (object == null || object.getIntValue("code") != 0) {
                    // An unparseable reply shows an empty message. Otherwise the server's message
                    // text is passed on.
                    getView().showError(object == null ? "" : object.getString("message"));
                    return;
                }
                List<DynamicInfo> list = new ArrayList<>();
                JSONObject data = object.getJSONObject("data");
                // A success reply that lacks data or results still reports an empty list rather
                // than an error, so the view can show that there are no posts.
                JSONArray results = data == null ? null : data.getJSONArray("results");
                if (results != null) {
                    list = results.toJavaList(DynamicInfo.class);
                }
                getView().queryDynamicSuccess(list);
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    getView().showError("");
                }
            }
        });
    }

    @Override
    public void releaseContent(String params) {
        post(Api.releaseContent(), params, new Result() {
            @Override
            public void on(DynamicManagerListConstant.DynamicManagerListView view, boolean success) {
                view.releaseContentSuccess(success);
            }
        });
    }

    @Override
    public void disRecallContent(String params) {
        post(Api.disRecallContent(), params, new Result() {
            @Override
            public void on(DynamicManagerListConstant.DynamicManagerListView view, boolean success) {
                view.disRecallContentSuccess(success);
            }
        });
    }

    @Override
    public void changeTop(Map<String, String> params, final int isTop) {
        // Unlike release and recall, this request carries no token header and sends its parameters
        // as a map rather than as a JSON body.
        DefaultHttpManager.getInstance().callForStringData(2, Api.changeTopContent(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                if (isViewAttached()) {
                    // isTop is handed back unchanged, so the view can tell a pin result from an
                    // unpin result.
                    getView().changeTopContentSuccess(isOk(result), isTop);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    getView().changeTopContentSuccess(false, isTop);
                }
            }
        });
    }

    /**
     * 管理操作带上登录 token（服务端核对圈子管理员）
     */
    private void post(String url, String params, final Result result) {
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), 2, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (isViewAttached()) {
                    // The same Result picks the view callback for both a reply and a network
                    // error; a network error reports false.
                    result.on(getView(), isOk(response));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (isViewAttached()) {
                    result.on(getView(), false);
                }
            }
        });
    }

    /**
     * True only when the reply parses to an object with code 0. Both post and changeTop use it.
     */
    private static boolean isOk(String response) {
        JSONObject object = JSON.parseObject(response);
        return object != null && object.getIntValue("code") == 0;
    }
}
