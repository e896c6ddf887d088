/*
 * Sits between the dispatch result screen and DispatchResultModelImpl. queryActivitysList passes
 * the JSON body to the model, parses the reply into DispatchOrderListResult and hands the list of
 * orders to the view, or reports an error. Both callbacks first check that a view is still
 * attached, because the reply may arrive after the screen is gone.
 */
package com.evterio.newtimes_center.page.needsorder.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.DispatchOrderListResult;
import com.evterio.newtimes_center.page.needsorder.contract.DispatchResultContract;
import com.evterio.newtimes_center.page.needsorder.model.DispatchResultModelImpl;

public class DispatchResultPresenterImpl extends BasePresenter<DispatchResultModelImpl, DispatchResultContract.DispatchResultView> {

    /**
     * 一页点单交给页面；应答里没有列表时交 null
     */
    public void queryActivitysList(String body) {
        getModel().queryActivitysList(body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Without this check, a reply arriving after the view detached would call into a
                // null view.
                if (getView() == null) {
                    return;
                }
                DispatchOrderListResult result = JSON.parseObject(response, DispatchOrderListResult.class);
                // A missing parsed object, data or results list all lead to the same null
                // delivery, so the view has to treat null as having no list.
                if (result == null || result.getData() == null || result.getData().getResults() == null) {
                    getView().queryOrderListSuccess(null);
                } else {
                    getView().queryOrderListSuccess(result.getData().getResults());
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
}
