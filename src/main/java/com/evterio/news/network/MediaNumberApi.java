/*
 * Sends follow and unfollow requests for one media number on behalf of the current user and
 * reports the outcome to an optional DataListener. The ids are fixed when the object is built.
 * Each call to addFocus or cancelFocus posts the same JSON body from params() to a different
 * CommonApi URL. The listener can be set or replaced at any time before the reply arrives, and
 * every callback is skipped while it is null.
 */
package com.evterio.news.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * 关注 / 取消关注一个媒体号（七彩号）：当前用户关注mediaNumId，结果通过DataListener回调
 */
public class MediaNumberApi {

    /**
     * mediaNumId and companyId are set only in the constructor; a different media number needs a
     * new instance.
     */
    private String mediaNumId;
    private String companyId;
    private DataListener dataListener;

    /**
     * Success always arrives through focusStatus with isSuccess true. Failures use focusFail or
     * cancelFocusFail depending on which request was made.
     */
    public interface DataListener {
        /**
         * @param isSuccess 请求是否成功
         * @param isFollow  现在是否已关注
         */
        void focusStatus(boolean isSuccess, boolean isFollow);

        void focusFail();

        void cancelFocusFail();
    }

    public MediaNumberApi(String mediaNumId, String companyId) {
        this.mediaNumId = mediaNumId;
        this.companyId = companyId;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * The user id is read at each call, so a login change between calls is reflected. Example:
     * user "u1", company "c1" and media "m1" give
     * {"fansId":"u1","companyId":"c1","attentionFansId":"m1"}.
     */
    private String params() {
        JSONObject json = new JSONObject();
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        json.put("companyId", companyId);
        json.put("attentionFansId", mediaNumId);
        return json.toString();
    }

    /**
     * 关注
     */
    public void addFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), params(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // Only a parsed reply with code 0 counts as success; a null parse result or any
                // other code is reported as focusFail.
                if (result != null && result.getIntValue("code") == 0) {
                    if (dataListener != null) {
                        dataListener.focusStatus(true, true);
                    }
                } else if (dataListener != null) {
                    dataListener.focusFail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport error is treated the same as a rejected reply: the listener only
                // learns that following failed.
                throwable.printStackTrace();
                if (dataListener != null) {
                    dataListener.focusFail();
                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void cancelFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.unsubscribe(), params(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // Same rule as addFocus, but success reports isFollow false and failure goes to
                // cancelFocusFail.
                if (result != null && result.getIntValue("code") == 0) {
                    if (dataListener != null) {
                        dataListener.focusStatus(true, false);
                    }
                } else if (dataListener != null) {
                    dataListener.cancelFocusFail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                if (dataListener != null) {
                    dataListener.cancelFocusFail();
                }
            }
        });
    }
}
