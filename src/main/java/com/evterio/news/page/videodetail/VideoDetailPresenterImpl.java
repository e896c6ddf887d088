/*
 * Presenter for a video detail screen that turns server and interaction-service replies into calls
 * on the attached view. Each public method starts one asynchronous request (content detail, like,
 * collect or browse, comment settings, banned check, statistics, follow and page views) through
 * the shared DefaultHttpManager singleton or the IInteract service. Its callback parses the reply
 * and pushes results to getView(). The only shared state is likeNum, kept by one SupportCallback
 * that queryLikeStatus, addLike and cancelLike all reuse, so the like status query should run
 * first to seed the count that later adds and cancels adjust. Most replies count as success only
 * when the JSON field code equals 0.
 */
package com.evterio.news.page.videodetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.StatisticsResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailPresenterImpl extends BasePresenter<BaseModel, VideoDetailConstant.VideoDetailView> implements VideoDetailConstant.IVideoDetailPresenter {

    /**
     * Like count shown on the view. supportStatus sets it from the service, and each successful
     * add or cancel then moves it by one.
     */
    private int likeNum = 0;

    /**
     * One callback instance serves every like call, so all like results flow through the same
     * likeNum.
     */
    SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int likeCount) {
            likeNum = likeCount;
            getView().updateLikepicStatus(isSupport, likeCount);
        }

        @Override
        public void addSupportSuccess(int likeCount) {
            // The likeCount argument is not read here; the count advances from the local value,
            // e.g. 12 after a status query becomes 13 after an add.
            likeNum = likeNum + 1;
            getView().updateLikepicStatus(true, likeNum);
            getView().showSuccessLikeAnim();
        }

        @Override
        public void cancelSupportSuccess(int likeCount) {
            // Mirrors the add path by decrementing the local count, so 13 returns to 12 after a
            // cancel.
            likeNum = likeNum - 1;
            getView().updateLikepicStatus(false, likeNum);
        }

        @Override
        public void failed(boolean isAdd) {
            // Add and cancel failures both reach the view with an empty message; isAdd is not
            // consulted.
            getView().requestFailed("");
        }
    };

    @Override
    public void queryContentByDocId(String docId) {
        final String url = Api.queryContentByDocId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + docId);
        // Posts the docId as the raw request body and lets the manager deserialize the reply into
        // ContentDetailResult.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, docId.toString(), new DefaultHttpCallback<ContentDetailResult>() {
            @Override
            public void handleResponse(ContentDetailResult response) {
                Log.e("yzp", "----" + response);
                // Three outcomes reach the view: the data payload on code 0, the server message on
                // any other code, or a fixed message when no result object arrived.
                if (response != null) {
                    if (response.getCode() == 0) {
                        getView().queryDetailSuccess(response.getData());
                    } else {
                        getView().requestFailed(response.getMessage());
                    }
                } else {
                    getView().requestFailed("查询详情失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("yzp", "----" + e.getMessage());
                // Transport and parse errors surface the exception message through the same
                // requestFailed path as server errors.
                getView().requestFailed(e.getMessage());
            }
        });
    }

    @Override
    public void queryLikeStatus(String param) {
        // Delegates to the interaction service; the answer arrives in
        // supportCallback.supportStatus, which seeds likeNum.
        IService.getService(IInteract.class).checkSupport(param, supportCallback);
    }

    @Override
    public void queryCollectStatus(String param) {
        final String url = CommonApi.isFocus();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                // The reply arrives as raw text and is parsed here; a null parse result skips the
                // update without telling the view.
                final JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject subObject = jsonObject.getJSONObject("data");
                        // The collect icon follows data.checkFlag; a non-zero code leaves the icon
                        // as it was.
                        boolean isCollect = subObject.getBoolean("checkFlag");
                        getView().updateCollPicStatus(isCollect);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Errors are only logged, so the icon keeps whatever state it had.
                Log.e("TAG", "" + e.getMessage());
            }
        });
    }

    @Override
    public void addCollect(String param, final String beFollowedType) {
        String url;
        // One method records either a browse or a collection: "browse" picks the browse endpoint
        // and any other value, including null, picks the focus endpoint.
        if ("browse".equals(beFollowedType)) {
            url = CommonApi.addBrowse();
        } else {
            url = CommonApi.addFocus();
        }
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                // Only collections update the collect icon; browse records are silent
                if ("collection".equals(beFollowedType)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        int code = jsonObject.getInteger("code");
                        if (code == 0) {
                            // On code 0 the icon switches to collected and the success animation
                            // plays; other codes give no feedback.
                            getView().updateCollPicStatus(true);
                            getView().showSuccessCollectAnim();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // This toast fires on transport errors for browse requests as well as collection
                // requests.
                ToastUtils.show("收藏失败");
            }
        });
    }

    @Override
    public void cancelCollect(String param) {
        String url = CommonApi.cancelFocus();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // On code 0 the icon switches to not collected; other codes change
                        // nothing.
                        getView().updateCollPicStatus(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    @Override
    public void addLike(SupportInfo supportInfo) {
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    @Override
    public void cancelLike(SupportInfo supportInfo) {
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    @Override
    public void queryConfig() {
        // Uses callForStringData with no parameter map, while most other requests here post a JSON
        // string body.
        final String url = CommonApi.queryAppConfig("","");
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                final JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    // Only a code-0 reply that contains a data key reaches the view; otherwise
                    // nothing is reported.
                    if (code == 0 && jsonObject.containsKey("data")) {
                        JSONObject subObject = jsonObject.getJSONObject("data");
                        // Starts as "no" and becomes "yes" only when data.comment.state is exactly
                        // the string "0"; e.g. state "1" or a missing comment block yields "no".
                        String status = "no";
                        // Comment state "0" means comments need review
                        if (subObject != null && subObject.containsKey("comment") && subObject.getJSONObject("comment").containsKey("state")
                                && "0".equals(subObject.getJSONObject("comment").getString("state"))) {
                            status = "yes";
                        }
                        getView().queryCommentCheckStatus(status);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    @Override
    public void checkBanned(String param) {
        final String url = Api.queryArticleIsNoComment();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("yap", "----" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The comment box is enabled only when data is missing or empty; any
                        // element in the array disables it, e.g. a one-element array gives false.
                        boolean isCanSend = jsonArray == null || jsonArray.size() <= 0;
                        getView().updateCommentEdit(isCanSend);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request leaves the comment box disabled.
                getView().updateCommentEdit(false);
            }
        });
    }

    @Override
    public void queryContentNum(String param) {
        String url = Api.queryContentNum();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<StatisticsResult>() {

            @Override
            public void handleResponse(StatisticsResult response) {
                // The view is called in every case: with the data on code 0, otherwise with null,
                // so it must accept null.
                if (response != null && response.getCode() == 0) {
                    getView().queryVedioStatisticsSuccess(response.getData());
                } else {
                    getView().queryVedioStatisticsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // Errors pass null as well, the same signal as a non-zero code.
                getView().queryVedioStatisticsSuccess(null);
            }
        });
    }

    @Override
    public void attention(String param) {
        final String url = CommonApi.attention();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // On success the fan count rises by one on the view without a refetch and
                        // the follow state turns on; other codes show the server's message.
                        getView().updateFansCount(1);
                        getView().updateFocusStatus(true);
                    } else {
                        getView().showToast(jsonObject.getString("message"));
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Errors are only logged; the view is not told.
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void unsubscribe(String param) {
        final String url = CommonApi.unsubscribe();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // Mirrors attention: the count drops by one and the follow state turns
                        // off. Non-zero codes are silent here, whereas attention shows a toast.
                        getView().updateFansCount(-1);
                        getView().updateFocusStatus(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void queryPvUv(String id) {
        final String url = Api.queryPvUv();
        // The id goes out as beCountId together with a fixed token entry in a parameter map, not
        // as a JSON body.
        final Map<String, String> params = new HashMap<>();
        params.put("beCountId", id);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryPvUv: "+response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if(code == 0) {
                        JSONObject subObject = jsonObject.getJSONObject("data");
                        int pv = subObject.getInteger("pv");
                        // Hands data.pv to the view; non-zero codes and errors leave the displayed
                        // value untouched.
                        getView().addPvSuccess(pv);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });

    }
}
