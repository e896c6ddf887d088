/*
 * Fetches the wish team list through WishTeamModelImpl and forwards the results to the view with
 * the caller's curType and pageNo, which are only echoed back to the view and never sent in the
 * request.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.WishTeamListResult;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.model.WishTeamModelImpl;

public class WishTeamPresenterImpl extends BasePresenter<WishTeamModelImpl, WishTeamContract.WishTeamView> {

    /**
     * The shorter overloads fill missing arguments with -1: queryActivitysList(token) reports
     * curType -1 and pageNo -1, and queryActivitysList(token, 2) reports 2 and -1.
     */
    public void queryActivitysList(String token) {
         queryActivitysList(token,-1,-1);
    }
    public void queryActivitysList(String token,int curType) {
        queryActivitysList(token,curType,-1);
    }
    public void queryActivitysList(String token, int curType,int pageNo) {
        getModel().queryActivitysList(token, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                WishTeamListResult wishTeamListResult=JSON.parseObject(response, WishTeamListResult.class);
                // A null parse result, null data or null results all report null items, still
                // tagged with the caller's curType and pageNo.
                if(wishTeamListResult==null||wishTeamListResult.getData()==null||wishTeamListResult.getData().getResults()==null) {
                    getView().queryDataListSuccess(null,curType,pageNo);
                    return;
                }
                getView().queryDataListSuccess(wishTeamListResult.getData().getResults(),curType,pageNo);
            }
            @Override
            public void onResponseError(Throwable t) {
                getView().showError("数据异常");
            }
        });
    }

}
