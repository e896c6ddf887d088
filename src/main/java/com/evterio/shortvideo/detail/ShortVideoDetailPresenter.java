/*
 * Loads the next page of a channel's short-video module and follows authors. Requests go through
 * DefaultHttpManager, replies are parsed with fastjson, and the results are passed to
 * ShortVideoDetailView. The callbacks check getView() for null before reporting, so replies that
 * arrive after the view is detached are dropped.
 */
package com.evterio.shortvideo.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.network.Api;

import java.util.List;
import java.util.Map;

/**
 * 短视频详情：从频道页的短视频模块取下一页，关注作者
 */
public class ShortVideoDetailPresenter extends BasePresenter<BaseModel, ShortVideoDetailConst.ShortVideoDetailView>
        implements ShortVideoDetailConst.IShortVideoDetailPresenter {

    @Override
    public void queryShortVideoSquareList(Map<String, String> params, ChannelItem channelItem, final String moduleId) {
        // 与列表页相同：云南（默认公司）及七彩号使用单独的接口
        boolean isYunnan = OnAirConsts.COMPANY_ID.equals(channelItem.getCompanyId()) || "七彩号".equals(channelItem.getName());
        // Example: a channel whose company id equals OnAirConsts.COMPANY_ID uses getDatasYunnan
        // whatever its product id is. Other channels build the URL from their own company and
        // product ids.
        String url = isYunnan ? Api.getDatasYunnan() : Api.getDatas(channelItem.getCompanyId(), channelItem.getProductId());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                List<ShortVideoInfoModel> list = null;
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // Pages are nested under data by module id, as data, then moduleId, then docs,
                    // then results. Any missing level leaves list null.
                    JSONObject module = data == null ? null : data.getJSONObject(moduleId);
                    JSONObject docs = module == null ? null : module.getJSONObject("docs");
                    JSONArray results = docs == null ? null : docs.getJSONArray("results");
                    if (results != null) {
                        list = results.toJavaList(ShortVideoInfoModel.class);
                    }
                }
                if (getView() != null) {
                    // Both a parsed page and a failed or empty reply end here, the failure cases
                    // reaching the view as null.
                    getView().queryShortVideoSquareListSuccess(list);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    // A network error is reported as a null page, the same way as an empty module.
                    getView().queryShortVideoSquareListSuccess(null);
                }
            }
        });
    }

    @Override
    public void attention(String params) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The reply is parsed before the view check, so it is parsed even when there is no
                // view to report to.
                JSONObject result = JSON.parseObject(response);
                if (getView() == null) {
                    return;
                }
                if (result != null && result.getIntValue("code") == 0) {
                    getView().attentionSuccess();
                } else {
                    // On a non-zero code the server's message field is shown; an unparsable reply
                    // shows a fixed failure text instead.
                    getView().showToast(result == null ? "关注失败" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast("关注失败");
                }
            }
        });
    }
}
