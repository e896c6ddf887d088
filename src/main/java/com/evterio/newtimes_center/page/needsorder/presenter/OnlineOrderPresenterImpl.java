/*
 * Drives the online order screen: getSortList loads service types through OnlineOrderModelImpl and
 * hands them to the view, and querySubmitOrder posts an order and reports the outcome. Each
 * callback returns early when no view is attached. Failures never reach the view's success methods
 * and show a toast instead.
 */
package com.evterio.newtimes_center.page.needsorder.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.model.BaseListModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;
import com.evterio.newtimes_center.page.needsorder.contract.OnlineOrderContract;
import com.evterio.newtimes_center.page.needsorder.model.OnlineOrderModelImpl;

import java.util.ArrayList;
import java.util.Map;

public class OnlineOrderPresenterImpl extends BasePresenter<OnlineOrderModelImpl, OnlineOrderContract.OnlineOrderView> {

    /**
     * Loads the service types; showPicker is not used here but handed back unchanged, so the view
     * can tell whether this load should open the picker.
     */
    public void getSortList(final boolean showPicker, Map<String, String> params) {
        getModel().getSortList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // The TypeReference keeps the generic element type, so each entry parses as
                // ServiceSkillInfo rather than as a plain map.
                BaseListModel<ServiceSkillInfo> result = JSON.parseObject(response, new TypeReference<BaseListModel<ServiceSkillInfo>>() {
                });
                if (result != null && result.getCode() == 0) {
                    // A success without data still gives the view an empty list, so it never
                    // receives null.
                    getView().getSortListSuccess(showPicker, result.getData() == null ? new ArrayList<ServiceSkillInfo>() : result.getData());
                } else {
                    getView().showToast(result == null ? "获取服务类型失败" : result.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast("获取服务类型失败");
                }
            }
        });
    }

    /**
     * 提交点单；成功时提示并通知页面，失败时提示服务端的 message
     */
    public void querySubmitOrder(String body) {
        getModel().submitOrder(body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                // containsKey is checked first because fastjson's getIntValue returns 0 for a
                // missing key, which would otherwise read as success; for example, {"message":"x"}
                // shows "x" instead of "提交成功".
                if (result != null && result.containsKey("code") && result.getIntValue("code") == 0) {
                    getView().showToast("提交成功");
                    getView().querySubmitOrderSuccess();
                } else {
                    getView().showToast(result != null && result.containsKey("message") ? result.getString("message") : "提交失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast("提交失败");
                }
            }
        });
    }
}
