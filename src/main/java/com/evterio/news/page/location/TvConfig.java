/*
 * Requests the location list and reports the outcome through TabListener. success receives a
 * non-empty list, and a network failure, an unparsable body, a non-zero code, or null or empty
 * data each call error. Before success, some entries have their product id replaced.
 */
package com.evterio.news.page.location;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.LocationModel;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;

public class TvConfig {

    /**
     * Sends currentPage "1" and pageNum "999" as request parameters, so one page is requested.
     */
    public void requestTabs(final TabListener tabListener) {
        String url = Api.queryRegion();
        Log.e("TAG", "url:" + url);
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", "1");
        map.put("pageNum", "999");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                LocationModel locationModel = null;
                try {
                    locationModel = JSONObject.parseObject(data, LocationModel.class);
                } catch (JSONException e) {
                    // A parse failure is logged and falls through with a null model.
                    Log.e("TAG", "parse error", e);
                }
                // A null model or a non-zero code is reported as error.
                if (locationModel == null) {
                    tabListener.error();
                    return;
                }
                if (locationModel.getCode() != 0) {
                    tabListener.error();
                    return;
                }
                // Empty data also counts as failure, so success never receives null or an empty
                // list.
                if (locationModel.getData() == null || locationModel.getData().size() <= 0) {
                    tabListener.error();
                    return;
                }
                List<LocationModel.DataBean> dataBeanList = locationModel.getData();
                for (LocationModel.DataBean dataBean :dataBeanList){
                    // An entry whose company name equals this fixed name gets
                    // OnAirConsts.PRODUCT_ID, overriding the product id the server sent, before
                    // the list reaches the listener.
                    if (dataBean.getCompanyName().equals("云南省")){
                        dataBean.setProductId(OnAirConsts.PRODUCT_ID);
                    }
                }
                tabListener.success(dataBeanList);
            }

            @Override
            public void onResponseError(Throwable e) {
                tabListener.error();
            }
        });
    }

    public interface TabListener {
        /**
         * Called from requestTabs only with a non-empty list.
         */
        void success(List<LocationModel.DataBean> list);

        void error();
    }
}
