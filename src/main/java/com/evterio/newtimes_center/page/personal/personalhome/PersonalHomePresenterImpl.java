/*
 * Runs the personal-center requests through the model and turns each JSON reply into one view
 * callback. Volunteer status and dispatch count use fallbacks on failure, -1 and 0, so the view
 * always gets a value for those. User details reach the view only when parsing gives a non-null
 * data object.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.UserInfoResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class description：个人中心Presenter实现
 */
public class PersonalHomePresenterImpl extends BasePresenter<PersonalHomeModelImpl, PersonalHomeContract.PersonalHomeView> {

    /**
     * A reply with code 0 passes data.status along. Any other code, or a network error, passes -1.
     */
    public void queryVolunteerByFansId(Map<String, String> map) {
        getModel().queryVolunteerByFansId(map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        int status = dataObject.getInt("status");
                        getView().getVolunteerSuccess(status);
                    } else {
                        getView().getVolunteerSuccess(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().getVolunteerSuccess(-1);
            }
        });
    }

    public void queryUserDetails(Map<String, String> map) {
        getModel().queryUserDetails(map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // fastjson maps the whole reply onto UserInfoResult; only its data part goes to
                // the view.
                UserInfoResult userInfoResult = JSON.parseObject(data, UserInfoResult.class);
                if (userInfoResult != null && userInfoResult.getData() != null) {
                    getView().queryUserDetailsSuccess(userInfoResult.getData());
                }
            }
            // Errors are ignored, so the screen keeps its locally filled header and mUserInfoModel
            // stays null.
            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    public void getMyDispatchCount() {
        getModel().getMyDispatchCount(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                // A reply counts only if it parses, has "code" and that code is 0. Otherwise the
                // count is 0, which hides the badge.
                if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getInteger("code") == 0) {
                    // A reply with code 0 but no data object, or no dealCount, also yields 0.
                    if (jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null
                            && jsonObject.getJSONObject("data").containsKey("dealCount")) {
                        getView().getMyDispatchCountSuccess(jsonObject.getJSONObject("data").getInteger("dealCount"));
                    } else {
                        getView().getMyDispatchCountSuccess(0);
                    }
                } else {
                    getView().getMyDispatchCountSuccess(0);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network errors report 0 as well, so the badge hides instead of showing a stale
                // count.
                getView().getMyDispatchCountSuccess(0);
                e.printStackTrace();
            }
        });
    }
}
