/*
 * Fetches the whole product list for a room with one request and always answers through
 * queryHotSellListSuccess. A failed call, a non-zero code or a missing "data" array each gives
 * null.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.GoodsInfo;
import com.evterio.live.network.Api;

import java.util.List;
import java.util.Map;

/**
 * 直播间推荐的商品：整个列表一次返回；失败时交给页面 null，页面显示空状态。
 */
public class HotGoodsPresenter extends BasePresenter<BaseModel, HotGoodsConst.HotGoodsView> implements HotGoodsConst.IHotGoodsPresenter {

    /**
     * @param goodsNum 商品所属机构（调用方传入直播间的 companyId）
     * @param param    roomId
     */
    @Override
    public void queryCommodity(String goodsNum, Map<String, String> param) {
        // goodsNum goes into the URL, where Api.queryCommodity uses it as the company id for the
        // app code; param supplies the query values.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryCommodity(goodsNum), param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(data);
                List<GoodsInfo> goods = null;
                // An empty "data" array gives an empty list rather than null.
                if (obj != null && obj.getIntValue("code") == 0 && obj.getJSONArray("data") != null) {
                    goods = obj.getJSONArray("data").toJavaList(GoodsInfo.class);
                }
                getView().queryHotSellListSuccess(goods);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    // Errors use the same success callback with null, so the view handles both
                    // outcomes in one place.
                    getView().queryHotSellListSuccess(null);
                }
            }
        });
    }
}
