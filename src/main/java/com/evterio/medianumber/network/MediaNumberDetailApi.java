/*
 * Sends the media account page's requests: profile, follow status, follow and unfollow, and paged
 * content. Each call posts JSON through DefaultHttpManager and reports only to the listener set
 * with setDetailDataListener. Every callback except the queryFocus error handler checks for a null
 * listener before reporting, so a listener cleared after a call drops that call's result.
 * mediaNumId is sent for the profile and fansId for the follow and content calls, and
 * setFansAndMediaId points both at one id.
 */
package com.evterio.medianumber.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.model.MediaNumberDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号主页的请求：资料、当前用户是否已关注、关注 / 取消关注、发布的内容（分页）；结果交给 DetailDataListener
 */
public class MediaNumberDetailApi {

    /**
     * 内容列表：文章、视频
     */
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_VIDEO = "video";

    /**
     * Not final, so setFansAndMediaId can point one instance at another account.
     */
    private String mediaNumId;
    private String fansId;
    private DetailDataListener listener;

    public interface DetailDataListener {

        /**
         * hasCache：调用方已显示过缓存的资料
         */
        void onDetailInfoSuccess(MediaNumberDetailInfo detailInfo, boolean hasCache);

        /**
         * 资料中带背景图时
         */
        void onDetailInfoImgSuccess(MediaNumberDetailInfo mediaNumberDetailInfo);

        void onDetailInfoFail(boolean hasCache);

        void onListSuccess(int page, List<DynamicInfo> list);

        /**
         * changed：true 为关注 / 取关操作的结果，false 为查询到的状态
         */
        void focusStatus(boolean changed, boolean isFocused);

        void focusFail();

        void cancelFocusFail();
    }

    public MediaNumberDetailApi(String mediaNumId, String fansId) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
    }

    public void setDetailDataListener(DetailDataListener listener) {
        this.listener = listener;
    }

    public void setFansAndMediaId(String id) {
        this.mediaNumId = id;
        this.fansId = id;
    }

    private static String url(String path) {
        // Joins the base URL from OnAirConsts.publicUrl, then the path, then faBuAppCode appended
        // directly after the path with no separator in between.
        return new StringBuilder(OnAirConsts.publicUrl()).append(path).append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 媒体号资料
     */
    public static String queryColorfulFansDetail() {
        return url("api/xy/fans/v2/queryColorfulFansDetail");
    }

    /**
     * 当前用户是否关注了该媒体号
     */
    public static String queryColorfulFansAttentionStatus() {
        return url("api/xy/fans/v2/queryColorfulFansAttentionStatus");
    }

    /**
     * 媒体号发布的内容
     */
    public static String queryColorfulFansContent() {
        return url("api/xy/fans/v2/queryColorfulFansContent");
    }

    /**
     * Built on each call so the current user's id is read when the request is sent: that id goes
     * under "fansId" and the viewed account's fansId under "attentionFansId".
     */
    private JSONObject focusParams() {
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", fansId);
        return params;
    }

    /**
     * 媒体号资料（按媒体号 id）
     */
    public void queryDetail(final boolean hasCache) {
        JSONObject params = new JSONObject();
        params.put("_id", mediaNumId);
        // The profile is looked up by mediaNumId alone; fansId is not sent.
        DefaultHttpManager.getInstance().postJsonStringForData(2, queryColorfulFansDetail(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (listener == null) {
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                // data is read only when the body parsed, so a missing body or missing data object
                // takes the failure branch instead of throwing.
                JSONObject data = object == null ? null : object.getJSONObject("data");
                if (object != null && object.getIntValue("code") == 0 && data != null) {
                    MediaNumberDetailInfo info = data.toJavaObject(MediaNumberDetailInfo.class);
                    // Success is reported before the background callback, so the listener has the
                    // profile by the time the image callback arrives.
                    listener.onDetailInfoSuccess(info, hasCache);
                    // The background callback fires only when colorfulCloudBackGround is
                    // non-empty; with null or "" only onDetailInfoSuccess is called.
                    if (info.getColorfulCloudBackGround() != null && info.getColorfulCloudBackGround().length() > 0) {
                        listener.onDetailInfoImgSuccess(info);
                    }
                } else {
                    listener.onDetailInfoFail(hasCache);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.onDetailInfoFail(hasCache);
                }
            }
        });
    }

    public void queryFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, queryColorfulFansAttentionStatus(), focusParams().toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // A failing code produces no callback, and neither does a network error, so the
                // caller keeps whatever follow state it shows.
                if (listener != null && object != null && object.getIntValue("code") == 0) {
                    // 有关注记录即已关注
                    listener.focusStatus(false, object.getJSONObject("data") != null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void addFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), focusParams().toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (listener == null) {
                    return;
                }
                // Both a non-zero code and a network error end in focusFail.
                if (object != null && object.getIntValue("code") == 0) {
                    listener.focusStatus(true, true);
                } else {
                    listener.focusFail();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.focusFail();
                }
            }
        });
    }

    public void cancelFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.unsubscribe(), focusParams().toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Code 0 is not enough on its own: data must also be 1, so a reply of code 0 with
                // data 0 is reported through cancelFocusFail.
                JSONObject object = JSON.parseObject(response);
                if (listener == null) {
                    return;
                }
                // 取关成功时 data 为取消的关注条数 1
                if (object != null && object.getIntValue("code") == 0 && object.getIntValue("data") == 1) {
                    listener.focusStatus(true, false);
                } else {
                    listener.cancelFocusFail();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * 媒体号发布的一页内容（type 为 TYPE_ARTICLE 或 TYPE_VIDEO，每页 pageNum 条）
     */
    public void queryList(final int page, int pageNum, String type) {
        // Body sent: {"currentPage": page, "pageNum": pageNum, "conditionParam": {"fansId":
        // fansId, "contentType": type}}.
        JSONObject params = new JSONObject();
        params.put("currentPage", page);
        params.put("pageNum", pageNum);
        JSONObject condition = new JSONObject();
        condition.put("fansId", fansId);
        condition.put("contentType", type);
        params.put("conditionParam", condition);
        DefaultHttpManager.getInstance().postJsonStringForData(2, queryColorfulFansContent(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (listener == null) {
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                // Starts empty, so a failing code or missing data.results still reaches
                // onListSuccess as an empty list; null is sent only from onResponseError.
                List<DynamicInfo> list = new ArrayList<>();
                JSONObject data = object == null ? null : object.getJSONObject("data");
                JSONArray results = data == null ? null : data.getJSONArray("results");
                if (object != null && object.getIntValue("code") == 0 && results != null) {
                    list = results.toJavaList(DynamicInfo.class);
                }
                // page is passed back so the listener can tell a refresh, page 1, from a load-more
                // without tracking its own requests.
                listener.onListSuccess(page, list);
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.onListSuccess(page, null);
                }
            }
        });
    }
}
