/*
 * Loads volunteer team categories and the paged team list for one category, calling
 * DefaultHttpManager directly instead of going through a model. getOrganSortData fills the
 * category list, and queryActivitysList posts a page request, optionally filtered by a category
 * id, then hands the results and page number to the view.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.WishTeamListResult;
import com.evterio.newtimes_center.page.model.WishTeamOrganResult;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamOrganContract;

public class WishTeamOrganPresenter extends BasePresenter<BaseModel, WishTeamOrganContract.organView> implements WishTeamOrganContract.organPresenter {
    @Override
    public void getOrganSortData() {
        String url = Api.queryTeamSorts();
        DefaultHttpManager.getInstance().callForStringData(
                1, url, null, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        WishTeamOrganResult bannerListModel = JSON.parseObject(response, WishTeamOrganResult.class);
                        // A parse failure and a network error both give the view null, so null
                        // means "no categories" in either case.
                        getView().setSortData(bannerListModel == null ? null : bannerListModel.getData());
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        getView().setSortData(null);
                    }
                });
    }

    @Override
    public void queryActivitysList(final String sortId, final int page) {
        JSONObject requestBody = new JSONObject();
        // The page size is fixed at 10 items; only currentPage comes from the caller.
        requestBody.put("pageNum", 10);
        requestBody.put("currentPage", page);
        JSONObject conditionParam = new JSONObject();
        // An empty or null sortId leaves conditionParam as an empty object, which the body still
        // carries: sortId "" gives "conditionParam":{}.
        if (!TextUtils.isEmpty(sortId)) {
            conditionParam.put("sortId", sortId);
        }
        requestBody.put("conditionParam", conditionParam);
        String url = Api.queryVolunteerTeam();
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, requestBody.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        WishTeamListResult model = JSON.parseObject(response, WishTeamListResult.class);
                        // Any missing level is reported with null items and page 1 instead of the
                        // requested page; a failed parse on page 3 reaches the view as (null, 1).
                        if (model == null || model.getData() == null || model.getData().getResults() == null) {
                            getView().setSortItemData(null, 1);
                            return;
                        }
                        getView().setSortItemData(model.getData().getResults(), page);
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // Network errors go to showError instead of setSortItemData, so the view
                        // gets no list update for that page.
                        getView().showError("数据异常");
                    }
                });
    }
}
