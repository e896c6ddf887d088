/*
 * Requests the center introduction through the model and turns the reply into one description
 * string for the view, or an empty error message on failure. On success the callback reads the
 * "data" object, maps it to CenterIntroductionInfo and forwards only its centerDesc to
 * queryDataListSuccess.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.utils.JsonUtils;
import com.evterio.newtimes_center.page.model.CenterIntroductionInfo;
import com.evterio.newtimes_center.page.wishteam.contract.CenterIntroductionContract;
import com.evterio.newtimes_center.page.wishteam.model.CenterIntroductionModelImpl;

public class CenterIntroductionPresenterImpl extends BasePresenter<CenterIntroductionModelImpl, CenterIntroductionContract.CenterIntroductionView> {

    public void queryActivitysList(String token) {
        getModel().queryActivitysList(token, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A null response is still reported as a success, with null, so the view must
                // treat null as "no description" and not as an error.
                if (response != null) {
                    JSONObject data = JsonUtils.safeParserJSONObject(response, "data");
                    CenterIntroductionInfo model = JSONObject.parseObject(data.toJSONString(), CenterIntroductionInfo.class);
                    getView().queryDataListSuccess(model.getCenterDesc());
                } else
                    getView().queryDataListSuccess(null);
            }
            @Override
            public void onResponseError(Throwable t) {
                getView().showError("");
            }
        });
    }

}
