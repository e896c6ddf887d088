/*
 * Builds a follow-list query for the current user, posts it as JSON, and passes either the parsed
 * HotTabBean results or an error message to the FollowTabView it was built with. The request runs
 * asynchronously, so results reach the view later through DefaultHttpCallback and not from
 * queryFollowList itself.
 */
package com.evterio.qicaihao.fragment.p;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.fragment.v.FollowTabView;
import com.evterio.qicaihao.network.Api;

public class FollowTabPresenterImpl implements FollowTabPresenter{
    private Context context;
    private FollowTabView view;

    public FollowTabPresenterImpl(Context context, FollowTabView view) {
        this.context = context;
        this.view = view;
    }
    @Override
    public void queryFollowList() {

        String url = Api.queryFollowColorfulList();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only page 1 is requested, with pageNum 999, so the whole list is expected in this
            // single response.
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageNum", 999);

            JSONObject js1 = new JSONObject();
            js1.put("volumeOfFollowed", -1);

            jsonObject.put("sort", js1);
            JSONObject js2 = new JSONObject();
            // The user id from the IUserData service goes into conditionParam as fansId, so the
            // list depends on the user the service reports.
            IUserData iUserData = IService.getService(IUserData.class);
            js2.put("fansId", iUserData.getUserId());
            jsonObject.put("conditionParam", js2);

        }catch (JSONException e){
            // If building the body fails partway, the error is only printed and the request is
            // still sent with whatever fields were already set.
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),new  DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "获取关注的七彩号顶部数据:" + data);
                HotTabBean hotTabBean = JSONObject.parseObject(data, HotTabBean.class);
                if(hotTabBean.getCode() == 0 && hotTabBean.getData() != null) {
                    // A success code with null results is only logged, and the view gets neither
                    // callback in that case.
                    if(hotTabBean.getData().getResults() != null) {
                        view.getFollowListSuccess(hotTabBean.getData().getResults());
                    } else {
                        Log.e("TAG", "请求成功,但数据错误:" + hotTabBean.getMessage());
                    }
                } else {
                    view.loadListError(hotTabBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                view.loadListError(t.getMessage());

            }
        });
    }
}
