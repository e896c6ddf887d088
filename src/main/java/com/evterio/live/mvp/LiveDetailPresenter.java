/*
 * Loads a live room's details, a fan's info, follow status, support count, statistics and room
 * info, and follows or unfollows an anchor, passing each parsed result to the attached view. Each
 * method builds its parameters, starts an asynchronous request through the DefaultHttpManager
 * singleton and handles the reply in an anonymous callback. That callback parses the string with
 * fastjson, checks for a code of 0 and calls the matching view method. The presenter keeps no
 * state between calls and reaches the view only through getView(). Some methods pass null or 0 to
 * the view on failure so it can fall back, while others send nothing.
 */
package com.evterio.live.mvp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.EmptyResult;
import com.evterio.live.model.FansInfoResult;
import com.evterio.live.model.LiveInfoResult;
import com.evterio.live.model.LiveRoomInfoResult;
import com.evterio.live.model.LiveRoomStatisticsResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class LiveDetailPresenter extends BasePresenter<BaseModel, LiveDetailConst.LiveDetailView> implements LiveDetailConst.ILiveDetailPresenter {
    /**
     * Requests room details for roomId and answers through getRoomDetailsSuccess. It passes the
     * parsed data when the code is 0 and null for any other code or a failed call, so the view
     * treats null as failure.
     */
    @Override
    public void getRoomDetails(String roomId) {
        String url = Api.getRoomDetails();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                LiveRoomInfoResult result = JSON.parseObject(data, LiveRoomInfoResult.class);
                // The view is fetched again in each branch and checked for null, so a reply that
                // arrives with no view attached is dropped instead of dereferenced.
                if (result != null && result.getCode() == 0 && getView() != null) {
                    getView().getRoomDetailsSuccess(result.getData());
                } else if (getView() != null) {
                    getView().getRoomDetailsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().getRoomDetailsSuccess(null);
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches one fan's details by fansId. Only a reply with code 0 reaches the view; other codes
     * and failed calls are just logged, so the view gets no callback in those cases.
     */
    @Override
    public void getFansInfo(String fansId){
        String url = Api.getFansInfo();
        Map<String, String> params = new HashMap<>();
        params.put("fansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansDetail: " + data);
                FansInfoResult result = JSON.parseObject(data, FansInfoResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().getFansInfoSuccess(result.getData());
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
     * Asks whether the current user follows attentionFansId. Unlike the other requests, the
     * parameters go as a JSON string body through postJsonStringForData, with the user's own id
     * from the IUserData service as fansId.
     */
    @Override
    public void queryColorfulFansAttentionStatus(String attentionFansId){
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("attentionFansId", attentionFansId);
        Log.d("http", "url: "+url);
        Log.d("http", "params: "+params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // enableFocus runs before any parsing, here and in the error callback, so the
                // follow control is re-enabled whatever the reply holds.
                getView().enableFocus();
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject obj = JSON.parseObject(data);
                // Comparing through Integer.valueOf(0).equals makes a missing code, which
                // getInteger returns as null, count as failure instead of throwing on unboxing.
                if(obj != null && Integer.valueOf(0).equals(obj.getInteger("code"))){
                    // A non-null data object is read as already following and a null one as not
                    // following. The second argument is false here, while createFollow and
                    // cancelFollow pass true.
                    if(obj.getJSONObject("data") != null){
                        getView().updateFocus(true, false);
                    }else {
                        getView().updateFocus(false, false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().enableFocus();
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Unfollows anchorId with the token header from HeaderUtils. Code 0 calls updateFocus(false,
     * true), any other code shows one failure toast, and a failed call shows a different toast, so
     * a rejected request can be told apart from a broken one.
     */
    @Override
    public void cancelFollow(String anchorId) {
        String url = Api.cancelFollow();
        Map<String, String> params = new HashMap<>();
        params.put("anchorId", anchorId);
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                getView().enableFocus();
                EmptyResult result = JSON.parseObject(data, EmptyResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().updateFocus(false, true);
                } else {
                    getView().showToast("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                getView().enableFocus();
                getView().showToast("取消关注主播异常");
            }
        });

    }

    /**
     * Mirrors cancelFollow for following: code 0 calls updateFocus(true, true), with the same pair
     * of failure toasts worded for following.
     */
    @Override
    public void createFollow(String anchorId) {
        String url = Api.createFollow();
        Map<String, String> params = new HashMap<>();
        params.put("anchorId", anchorId);
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                getView().enableFocus();
                EmptyResult result = JSON.parseObject(data, EmptyResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().updateFocus(true, true);
                } else {
                    getView().showToast("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                getView().enableFocus();
                getView().showToast("关注主播异常");
            }
        });
    }

    /**
     * Sends the caller's params as given with the token header. Only code 0 is reported, through
     * createSupportSuccess; other codes and failed calls give the view no callback.
     */
    @Override
    public void createSupport(Map<String, String> params) {
        String url = Api.createSupport();
        Map<String, String> header = HeaderUtils.buildTokenHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(header, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject obj = JSON.parseObject(data);
                // The containsKey check guards the == 0 comparison, which unboxes the Integer and
                // would throw if code were absent.
                if (obj != null && obj.containsKey("code") && obj.getInteger("code") == 0) {
                    getView().createSupportSuccess();
                }
            }
            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Reads the room's support count and reports 0 for a non-zero or missing code, missing data,
     * missing num or a failed call. For example, {"code":0,"data":{"num":12}} reports 12 and
     * {"code":0,"data":{}} reports 0.
     */
    @Override
    public void getSupportNum(String roomId) {
        String url = Api.getSupportNum();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansDetail: " + data);
                JSONObject obj = JSON.parseObject(data);
                if (obj != null && obj.containsKey("code") && obj.getInteger("code") == 0) {
                    if (obj.containsKey("data") && obj.getJSONObject("data") != null) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        if (dataObj != null && dataObj.containsKey("num")) {
                            // If num cannot be read as an Integer, the exception is caught and the
                            // view receives no count for that reply.
                            try {
                                Integer num = dataObj.getInteger("num");
                                getView().getSupportNumSuccess(num);
                            } catch (Exception e) { }
                        } else {
                            getView().getSupportNumSuccess(0);
                        }
                    } else {
                        getView().getSupportNumSuccess(0);
                    }
                } else {
                    getView().getSupportNumSuccess(0);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                getView().getSupportNumSuccess(0);
            }
        });
    }

    /**
     * Loads live statistics with the caller's params. Only code 0 reaches getLiveStatsInfoSuccess,
     * and failures give no view callback.
     */
    @Override
    public void getStatsInfo(Map<String, String> params) {
        String url = Api.getLiveStatsInfo();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                LiveRoomStatisticsResult result = JSON.parseObject(data, LiveRoomStatisticsResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().getLiveStatsInfoSuccess(result.getData());
                }
            }
            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Follows the same null-on-failure pattern as getRoomDetails, using LiveInfoResult and
     * getRoomInfoSuccess: data on code 0, null on any other code or a failed call.
     */
    @Override
    public void getRoomInfo(String roomId) {
        String url = Api.getRoomInfo();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/getRoomInfo: " + data);
                LiveInfoResult result = JSON.parseObject(data, LiveInfoResult.class);
                if (result != null && result.getCode() == 0) {
                    getView().getRoomInfoSuccess(result.getData());
                } else {
                    getView().getRoomInfoSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                getView().getRoomInfoSuccess(null);
            }
        });
    }
}
