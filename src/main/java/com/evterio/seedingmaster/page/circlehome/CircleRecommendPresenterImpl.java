/*
 * Implements the three contract requests through DefaultHttpManager and reports each outcome to
 * getView(). Both circle-list calls parse into CircleListResult and pass the results list to
 * queryCircleSuccess. They pass null instead when parsing gives null, the code is not 0, or the
 * data is missing. They differ on transport failure: listing all circles shows an empty error,
 * while listing the user's circles passes null. The dynamics call passes its results on, or shows
 * an empty error.
 */
package com.evterio.seedingmaster.page.circlehome;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.CircleListModel;
import com.evterio.seedingmaster.model.CircleListResult;
import com.evterio.seedingmaster.model.DynamicModel;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.network.Api;

import java.util.Map;

public class CircleRecommendPresenterImpl extends BasePresenter<BaseModel, CircleRecommendConstant.CircleHomeView> implements CircleRecommendConstant.ICircleHomePresenter {

    @Override
    public void listAllOrSearchCircle(Map<String, String> params) {
        String url = Api.queryAllCircle();
        // The caller's params are sent exactly as given.
        DefaultHttpManager.getInstance().callForStringData(true, 1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                CircleListResult circleListResult = JSON.parseObject(result, CircleListResult.class);
                if (circleListResult != null) {
                    if (circleListResult.getCode() == 0 && circleListResult.getData() != null) {
                        CircleListModel circleListModel = circleListResult.getData();
                        getView().queryCircleSuccess(circleListModel.getResults());
                    } else {
                        getView().queryCircleSuccess(null);
                    }
                } else {
                    getView().queryCircleSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().showError("");
            }
        });
    }

    @Override
    public void mineCircleList(Map<String, String> params) {
        String url = Api.getCirclesByFansId();
        // The body is built as currentPage and pageNum taken from params, a conditionParam object
        // with status "1" and the member id, and a sort object keyed on joinTime.
        JSONObject postData = new JSONObject();
        postData.put("currentPage", params.get("currentPage"));
        postData.put("pageNum", params.get("pageNum"));
        JSONObject conditionParamJO = new JSONObject();
        conditionParamJO.put("status", "1");
        // The member id comes from the user data service, so this request always lists the current
        // user's circles.
        String memberId = IService.getService(IUserData.class).getUserId();
        conditionParamJO.put("memberId", memberId);
        postData.put("conditionParam", conditionParamJO);
        JSONObject sortParamJO = new JSONObject();
        sortParamJO.put("joinTime", -1);
        postData.put("sort", sortParamJO);

        DefaultHttpManager.getInstance().postJsonStringForData(2,url,postData.toString(),new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                CircleListResult circleListResult = JSON.parseObject(result, CircleListResult.class);
                if (circleListResult != null) {
                    if (circleListResult.getCode() == 0 && circleListResult.getData() != null) {
                        CircleListModel circleListModel = circleListResult.getData();
                        getView().queryCircleSuccess(circleListModel.getResults());
                    } else {
                        getView().queryCircleSuccess(null);
                    }
                } else {
                    getView().queryCircleSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request is reported as a null list, the same as an unusable response,
                // rather than as an error.
                getView().queryCircleSuccess(null);
            }
        });
    }

    @Override
    public void getDynamicsByCompanyGroup(int pager, String companyGroupId) {
        String url = Api.getDynamicsByCompanyGroup();
        // The first argument is true only when pager equals 1. The company group id is sent as the
        // raw request body string.
        DefaultHttpManager.getInstance().postJsonStringForData(pager == 1,2, url, companyGroupId, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult dynamicResult) {
                // A null result and a result without data both end in showError, so the view gets
                // no list call at all.
                DynamicModel data = dynamicResult == null ? null : dynamicResult.getData();
                if (data == null) {
                    getView().showError("");
                    return;
                }
                getView().queryDynamicsSuccess(data.getResults());
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                getView().showError("");
            }
        });
    }
}
