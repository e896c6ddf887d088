/*
 * Fetches the news channel tab list from the subscribe endpoint and hands it to a caller-supplied
 * listener. requestTabs builds a JSON body from the stored company and product ids, the menu id
 * and the current user id, then posts it asynchronously. On a successful parse it refills the
 * shared channelItems list and makes sure a "时政" tab exists at the front. When a non-default
 * company is stored, it also adds a province page tab. Transport errors go to TabListener.fail.
 */
package com.evterio.news;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.TabSubcribeResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.Iterator;

public class TabConfig {


    /**
     * Kept between calls and passed by reference to TabListener.success, so a later response
     * clears or replaces the list a caller may still hold.
     */
    ArrayList<ChannelItem> channelItems;

    public interface TabListener{
        public void success(ArrayList<ChannelItem> list);

        public void fail();
    }

    /**
     * Returns at once; the result arrives later through tabListener, which may be null.
     */
    public void requestTabs( final String menuId , final TabListener tabListener){
        String companyId = SpManager.getInstance().get("COMPANDID","");
        String productId = SpManager.getInstance().get("PRODUCTID","");
        // If either stored id is empty, both fall back to the OnAirConsts defaults together, so a
        // stored id is never paired with a default one.
        if(TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)){
            companyId = OnAirConsts.COMPANY_ID;
            productId = OnAirConsts.PRODUCT_ID;
        }
        String url = Api.getSubscribe();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId",companyId);
        jsonObject.put("productId",productId);
        jsonObject.put("menuId",menuId);
        jsonObject.put("userId",IService.getService(IUserData.class).getUserId());
        // Each response goes to handleResponse and each transport error goes to onResponseError.
        DefaultHttpManager.getInstance().postJsonStringForData(true, 2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                TabSubcribeResult result = JSON.parseObject(s, TabSubcribeResult.class);
                Log.e("yzp","success "+s);
                // Only a result with code 0 and non-null data goes on; any other body calls
                // neither success nor fail.
                if(result != null && result.getCode() == 0 && result.getData() != null){

                    if(result.getData().getPages().size() > 0){
                        if(channelItems == null) {
                            channelItems = new ArrayList<>();
                        }else{
                            channelItems.clear();
                        }
                        for (int i=0; i<result.getData().getPages().size(); i++) {
                            ChannelItem rowsBean = result.getData().getPages().get(i);
                            channelItems.add(rowsBean);
                        }
                    }else{
                        // An empty page list still yields a fresh, non-null list, so the "时政"
                        // check below always has a list to scan.
                        channelItems = new ArrayList<>();
                    }

                    //判断时政是否在栏目列表中，不在的话，添加到第一项

                    boolean bContain = false;
                    // The scan matches on name only, so a server tab named "时政" of any type stops
                    // the built-in one from being added.
                    Iterator<ChannelItem> iterator = channelItems.iterator();
                    while (iterator.hasNext())
                    {
                        if ("时政".equals(iterator.next().getName()))
                        {
                            bContain = true;
                            break;
                        }
                    }
                    if (!bContain)
                    {
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.set_id("62d505052656ba000154131f");
                        channelItem.setType("sitelink");
                        channelItem.setName("时政");
                        channelItem.setOuterUrl(OnAirConsts.H5_HOST + "pages/currentAffairs/index.html?companyId=ysxw&productId="+OnAirConsts.SHIZHENG_PRODUCT_ID);
                        channelItem.setPageId("62b28d461a3de4000647d74f");
                        channelItem.setSourceType("NAVIGATION");
                        channelItems.add(0,channelItem);
                    }


                    String companyId = SpManager.getInstance().get("COMPANDID","");
                    // The province tab is added only when a company id is stored and differs from
                    // the default. The list holds at least the "时政" tab here, so index 1 is always
                    // valid. For example, [时政] becomes [时政, province]; with three or more items it
                    // goes in at index 2.
                    if(!(TextUtils.isEmpty(companyId) || companyId.equals(OnAirConsts.COMPANY_ID))){
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setName(OnAirConsts.PROVINCE_NAME);
                        channelItem.set_id(OnAirConsts.YUNNAN_PAGEID);
                        channelItem.setType("page");
                        channelItem.setPageId(OnAirConsts.YUNNAN_PAGEID);
                        channelItem.setCompanyId(OnAirConsts.COMPANY_ID);
                        if(channelItems.size() > 2) {
                            channelItems.add(2, channelItem);
                        }else{
                            channelItems.add(1,channelItem);
                        }
                    }
                    if(tabListener != null) {
                        tabListener.success(channelItems);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                if(tabListener != null){
                    tabListener.fail();
                }
            }
        });
    }
}
