/*
 * Sends one fixed list query and hands the non-empty results to the view. queryColorfulFansList
 * builds a fastjson body, posts it through the shared DefaultHttpManager and parses the reply into
 * HotTabBean inside the callback. Only a reply with code 0, non-null data and at least one result
 * reaches FollowListView. Other codes are only logged, and transport failures produce no call at
 * all.
 */
package com.evterio.qicaihao.activity.p;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.qicaihao.activity.v.FollowListView;
import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.network.Api;

public class FollowListPresenterImpl implements FollowListPresenter {

    private Context context;
    private FollowListView view;

    public FollowListPresenterImpl(Context context, FollowListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void queryColorfulFansList() {
        String url = Api.queryColorfulList();
        // The body always asks for page 1 with a page size of 999, a sort object keyed by
        // volumeOfFollowed and a condition object keyed by status. None of these depend on the
        // caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageNum", 999);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("volumeOfFollowed", -1);
            jsonObject.put("sort", jsonObject1);
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("status", 2);
            jsonObject.put("conditionParam", jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The view hears about results only from inside this callback. queryColorfulFansList
        // itself returns nothing to the caller.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "获取顶部七彩号数据:" + data);
                HotTabBean hotTabBean = JSONObject.parseObject(data, HotTabBean.class);
                // A reply with code 0 and non-null data but an empty or null results list matches
                // neither branch, so nothing is logged and the view gets no call.
                if (hotTabBean.getCode() == 0 && hotTabBean.getData() != null) {
                    if (hotTabBean.getData().getResults() != null && hotTabBean.getData().getResults().size() > 0) {
                        view.getListSuccess(hotTabBean.getData().getResults());
                    }
                }else {
                    Log.e("TAG", "获取七彩号列表error:" +hotTabBean.getMessage());
                }

            }

            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }
}
