/*
 * Sends the network requests behind one article's detail page: the article content, the details of
 * a media account, whether the user follows it, following and unfollowing it, and the app
 * configuration for the page. Every result reaches the caller through the single listener set by
 * setListener. Each request still goes out when no listener is set, but its result is then
 * dropped. addFocus and cancelFocus first record the target account id in userId. Only after the
 * server confirms the change does updateFocusStatus post an AttentionEvent tagged with that id.
 * queryFocus reports its state without posting any event.
 */
package com.evterio.news.page.newsdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;

import org.greenrobot.eventbus.EventBus;

public class CommonNewsDetailApi {
    /**
     * This is the only receiver for every callback; a null listener silences the callbacks but
     * does not stop the requests.
     */
    private CommonNewsDetailListener listener;

    /**
     * Fixed at construction; queryContentByDocId sends it as the docid parameter.
     */
    private String docId;
    /**
     * Holds the account id from the most recent addFocus or cancelFocus call, and
     * updateFocusStatus copies it into the AttentionEvent. It starts empty, and queryFocus never
     * changes it.
     */
    private String userId = "";

    public CommonNewsDetailApi(String docId) {
        this.docId = docId;
    }

    /**
     * Posts the document id with isNew set to "yes" and passes the raw response string to
     * onDetailInfoSuccess without parsing it.
     */
    public void queryContentByDocId() {
        String queryPath = Api.queryContentByDocId();
        JSONObject params = new JSONObject();
        params.put("docid", docId);
        params.put("isNew", "yes");
        Log.d("http", "url: " + queryPath);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, queryPath, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (listener != null) {
                    listener.onDetailInfoSuccess(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request reuses the success callback with null, so a listener must treat
                // a null result as the error case.
                if (listener != null) {
                    listener.onDetailInfoSuccess(null);
                }
            }
        });

    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the results of this class's requests; onDetailInfoSuccess and onMediaNumInfo get
     * unparsed response strings.
     */
    public interface CommonNewsDetailListener {

        void onDetailInfoSuccess(String result);

        // 显示详情页面的配置信息
        void showDetailPv(DocDetailPageBean docDetailPage);

        void onMediaNumInfo(String result);

        /**
         * isSuccess is true only after addFocus or cancelFocus changed the follow state;
         * queryFocus reports with false, because it only read the state. isFocus is the resulting
         * follow state.
         */
        void focusStatus(boolean isSuccess, boolean isFocus);

        void focusFail();

        void cancelFocusFail();
    }

    /**
     * Posts the account id as _id and forwards the raw response to onMediaNumInfo; on a failure it
     * only logs and the listener hears nothing.
     */
    public void queryMediaNumDetail(String mediaNumId) {
        String url = Api.queryColorfulFansDetail();
        JSONObject params = new JSONObject();
        params.put("_id", mediaNumId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.d("TAG", "/queryColorfulFansDetail: " + response);

                if (listener != null) {
                    listener.onMediaNumInfo(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks whether the signed-in user (fansId) of this company follows the given account.
     */
    public void queryFocus(String mediaNumId) {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", mediaNumId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);

                JSONObject responseObj = JSON.parseObject(response);

                if (responseObj == null) {
                    return;
                }

                // With code 0, the presence of a data object is the answer: data present means
                // following, and null data means not following. Any other code, an unparseable
                // body or a network error leaves the listener uncalled.
                if (responseObj.getInteger("code") == 0) {

                    JSONObject dataObj = responseObj.getJSONObject("data");

                    if (dataObj == null) {
                        updateFocusStatus(false,false);
                    } else {
                        updateFocusStatus(false,true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Follows the account. Only code 0 counts as success, which reports (true, true), posts a
     * "yes" AttentionEvent and shows a toast. An unparseable body, any other code or a network
     * error ends in focusFail.
     */
    public void addFocus(String mediaNumId) {
        // Recorded before the request goes out so that updateFocusStatus can tag the event with
        // this id when the response arrives.
        userId = mediaNumId;
        String url = CommonApi.attention();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", mediaNumId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);

                JSONObject responseObj = JSON.parseObject(response);

                if (responseObj != null && responseObj.getInteger("code") == 0) {
                    updateFocusStatus(true,true);
                    ToastUtils.show("关注成功");
                } else {
                    if (listener != null) {
                        listener.focusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();

                if (listener != null) {
                    listener.focusFail();
                }
            }
        });
    }

    /**
     * Unfollows the account, with the same parameters as addFocus.
     */
    public void cancelFocus(String mediaNumId) {
        userId = mediaNumId;

        String url = CommonApi.unsubscribe();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", mediaNumId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);

                JSONObject responseObj = JSON.parseObject(response);

                // Success needs both code 0 and data equal to 1. For example, code 0 with data 0
                // still ends in cancelFocusFail, as does any other code or a network error.
                if (responseObj != null && responseObj.getInteger("code") == 0) {

                    int data = responseObj.getInteger("data");

                    if (data == 1) {
                        updateFocusStatus(true,false);
                        ToastUtils.show("取消成功");
                    } else {
                        if (listener != null) {
                            listener.cancelFocusFail();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.cancelFocusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();

                if (listener != null) {
                    listener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Tells the listener first. Then, only when a change was completed, it posts an AttentionEvent
     * to EventBus subscribers with status "yes" for follow or "no" for unfollow and with the id
     * held in userId.
     */
    private void updateFocusStatus(boolean isSuccess, boolean isFocus) {
        if (listener != null) {
            listener.focusStatus(isSuccess, isFocus);
        }

        if (isSuccess) {
            // 推送关注事件
            AttentionEvent attentionEvent = new AttentionEvent();

            if (isFocus) {
                attentionEvent.status = "yes";
            } else {
                attentionEvent.status = "no";
            }

            attentionEvent.userId = userId;

            EventBus.getDefault().post(attentionEvent);
        }
    }

    /**
     * Requests the app configuration for the given version and package name and hands only its
     * detail-page section to showDetailPv.
     */
    public void queryAppConfig(String versionCode, String packetName) {
        String configURL = CommonApi.queryAppConfig(versionCode, packetName);

        DefaultHttpManager.getInstance().callForStringData(1, configURL, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.d("TAG", "/queryConfig: " + response);

                ConfigResult result = JSON.parseObject(response, ConfigResult.class);

                // The callback returns silently when data is missing, when the code is not 0 or
                // when there is no detail-page section; network errors are ignored too.
                if (result.getData() == null) {
                    return;
                }

                if (result.getCode() == 0) {
                    if (result.getData().getDocDetailPage() == null) {
                        return;
                    }

                    final DocDetailPageBean docDetailPageBean = result.getData().getDocDetailPage();

                    if (listener!=null){
                        listener.showDetailPv(docDetailPageBean);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }
}
