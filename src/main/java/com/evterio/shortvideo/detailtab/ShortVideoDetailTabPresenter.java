/*
 * Fetches one short video by document id and reports it to the detail-tab view through
 * queryShortVideoDetailSuccess, which receives null for a request error, an unparsable reply or a
 * non-zero code.
 */
package com.evterio.shortvideo.detailtab;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ShortVideoDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class ShortVideoDetailTabPresenter extends BasePresenter<BaseModel, ShortVideoDetailTabConstant.ShortVideoDetailTabView> implements ShortVideoDetailTabConstant.IShortVideoDetailTabPresenter {

    @Override
    public void queryShortVideoDetail(String contentId) {


        String shortVideoDetailUrl = CommonApi.queryContentByDocId();
        JSONObject object = new JSONObject();
        // The request body is a JSON object with docid and isNew set to "yes".
        object.put("docid", contentId);
        object.put("isNew", "yes");
        Log.d("http", "url: " + shortVideoDetailUrl);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, shortVideoDetailUrl, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Parses the raw reply into the result wrapper; only code 0 counts as success.
                ShortVideoDetailResult result = JSON.parseObject(data, ShortVideoDetailResult.class);
                // A null result or a non-zero code is passed on as a null model, like a failure.
                if (result != null && result.getCode() == 0) {
                    // The view may be gone when the reply arrives, so each path checks getView
                    // first.
                    if (getView() != null) {
                        getView().queryShortVideoDetailSuccess(result.getData());
                    }
                } else if (getView() != null) {
                    getView().queryShortVideoDetailSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().queryShortVideoDetailSuccess(null);
                }

            }
        });


    }
}
