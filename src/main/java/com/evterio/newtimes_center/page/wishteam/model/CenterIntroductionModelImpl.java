/*
 * Fetches the center introduction by passing a fixed URL from Api, with no query parameters, to
 * the shared DefaultHttpManager, which hands the raw response string to the caller's callback for
 * parsing.
 */
package com.evterio.newtimes_center.page.wishteam.model;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.contract.CenterIntroductionContract;

public class CenterIntroductionModelImpl extends BaseModel implements CenterIntroductionContract.CenterIntroductionModel {
    @Override
    public void queryActivitysList(String token, DefaultHttpCallback<String> cb) {
        String url = Api.queryCenterIntroduction();
        // The result reaches the caller only through cb; this method returns nothing itself.
        DefaultHttpManager.getInstance().callForStringData(
                1,url,null,cb
        );
    }
}
