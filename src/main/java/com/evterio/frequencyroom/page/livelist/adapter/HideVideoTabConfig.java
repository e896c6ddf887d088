/*
 * Fetches the hidden-page tab configuration over HTTP and reports the tabs to show through
 * TabListener. The response is parsed with fastjson into TabResult. When the code is 0 and the
 * data list is non-empty, the listener receives a list holding one locally built ChannelItem named
 * "电视". Otherwise it receives an empty list. Request failures print the stack trace and then go to
 * TabListener.error.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.Logger;
import com.evterio.frequencyroom.model.TabResult;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;

public class HideVideoTabConfig {

    /**
     * 请求总共分几个tab
     *
     * @param tabListener
     */
    public void requestTabs(final TabListener tabListener) {

        String queryPage = Api.queryHidePage();
        Logger.e("queryHidePage",queryPage);
        DefaultHttpManager.getInstance().callForStringData(true, 1, queryPage, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TabResult tabResult = JSON.parseObject(response, TabResult.class);

                ArrayList<ChannelItem> channelItemArrayList = new ArrayList<>();
                if (tabResult != null && tabResult.getCode() == 0 && tabResult.getData() != null && tabResult.getData().size() > 0) {

                    List<ChannelItem> data = new ArrayList<>();
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.setName("电视");
                    data.add(channelItem);

                    // The filter keeps only items named "电视" or "广播"; with the single item built
                    // above, the list passed on is just that "电视" item.
                    if (data.size() > 0) {
                        for (ChannelItem channelItem1 : data) {
                            if ("电视".equals(channelItem1.getName()) || "广播".equals(channelItem1.getName())) {
                                channelItemArrayList.add(channelItem1);
                            }
                        }
                    }
                }
                // This runs for every parsed response, so a non-zero code or empty data still
                // reaches success, with an empty list rather than error().
                tabListener.success(channelItemArrayList);
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (tabListener != null) {
                    tabListener.error();
                }
            }
        });
    }

    /**
     * Receives the outcome of requestTabs: success with the tab items to show, or error after a
     * failed request.
     */
    public interface TabListener {
        void success(ArrayList<ChannelItem> categories);

        void error();
    }

}
