/*
 * Implements the detail screen's presenter by posting JSON bodies through the shared HTTP manager
 * and forwarding parsed results to the attached view. Follow query, follow and unfollow share one
 * request shape built from the signed-in user's id, the company constant and the target passed in,
 * and each reports success through updateFocusStatus. Detail, comment and circle queries answer
 * the view on every shown path, with data on success and null, zero or a message on failure.
 * Follow failures only toast or print.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.CircleDetails;
import com.evterio.seedingmaster.network.Api;

public class DynamicDetailPresenterImpl extends BasePresenter<BaseModel, DynamicDetailConstant.DynamicDetailView> implements DynamicDetailConstant.IDynamicDetailPresenter {


    @Override
    public void getCircleDetails(String circleId) {
        // The circle id travels as the single field id in the JSON body.
        String url = Api.getCircleById();
        JSONObject param = new JSONObject();
        param.put("id",circleId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse (String response){
                // Any parsed object forwards its getData(), which may itself be null; an
                // unparsable reply and a network error both forward null, so the view hears back
                // in each case.
                CircleDetails circleDetails = JSON.parseObject(response,CircleDetails.class);
                if(circleDetails != null ){
                    getView().queryCircleDetailsSuccess(circleDetails.getData());
                }else {
                    getView().queryCircleDetailsSuccess(null);
                }
            }

            @Override
            public void onResponseError (Throwable e){
                getView().queryCircleDetailsSuccess(null);
            }
        });
    }

    @Override
    public void queryFocus(String nickName) {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject param = new JSONObject();
        // fansId is the signed-in user's id and attentionFansId is the argument; addFocus and
        // cancelFocus build the same three-field body.
        param.put("fansId", IService.getService(IUserData.class).getUserId());
        param.put("companyId",OnAirConsts.COMPANY_ID);
        param.put("attentionFansId",nickName);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse (String response){
                JSONObject data = JSON.parseObject(response);
                // Only code 0 updates the button; any other code or an unparsable reply leaves it
                // as it was.
                if(data != null && data.getInteger("code") == 0){
                    // A null data object means no follow record exists, so the button shows not
                    // followed; any data object means followed.
                    if(data.getJSONObject("data")==null){
                        getView().updateFocusStatus(false);
                    }else {
                        getView().updateFocusStatus(true);
                    }
                }
            }

            @Override
            public void onResponseError (Throwable e){
                // Network failures are printed only, leaving the follow button unchanged.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void addFocus(String nickName) {
        String url = CommonApi.attention();
        JSONObject param = new JSONObject();
        param.put("fansId", IService.getService(IUserData.class).getUserId());
        param.put("companyId",OnAirConsts.COMPANY_ID);
        param.put("attentionFansId",nickName);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse (String response){
                JSONObject data = JSON.parseObject(response);
                // Code 0 marks the user followed; other codes show a failure toast and leave the
                // button state alone.
                if(data != null && data.getInteger("code") == 0){
                    getView().updateFocusStatus(true);
                }else {
                    ToastUtils.show("关注失败");
                }
            }

            @Override
            public void onResponseError (Throwable e){
                e.printStackTrace();
                ToastUtils.show("关注失败");
            }
        });

    }

    @Override
    public void cancelFocus(String nickName) {
        String url = CommonApi.unsubscribe();
        JSONObject param = new JSONObject();
        param.put("fansId", IService.getService(IUserData.class).getUserId());
        param.put("companyId",OnAirConsts.COMPANY_ID);
        param.put("attentionFansId",nickName);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse (String response){
                JSONObject data = JSON.parseObject(response);
                // Unfollowing counts as done only when code is 0 and data is exactly 1; for
                // example, code 0 with data 0 or with no data still shows the failure toast.
                if(data != null && data.getInteger("code") == 0){
                    Integer dat = data.getInteger("data");
                    if(dat != null && dat == 1){
                        getView().updateFocusStatus(false);
                    }else {
                        ToastUtils.show("取消关注失败");
                    }

                }else {
                    ToastUtils.show("取消关注失败");
                }
            }

            @Override
            public void onResponseError (Throwable e){
                e.printStackTrace();
                ToastUtils.show("取消关注失败");
            }
        });
    }

    @Override
    public void queryTreeComments(String param) {
        String url = CommonApi.queryTreeComments();
        Log.d("http","url: " + url);
        Log.d("http","params: " + param);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                CommentTreeResult commentTreeResult = JSON.parseObject(response,CommentTreeResult.class);
                // On code 0 the result page's records and total go to the view; non-zero codes,
                // unparsable replies and network errors all report the same null and 0.
                if(commentTreeResult != null && commentTreeResult.getCode()==0 ){
                    getView().queryCommentsSuccess(commentTreeResult.getData().getResults(),commentTreeResult.getData().getTotalRecord());
                }else {
                    getView().queryCommentsSuccess(null,0);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().queryCommentsSuccess(null,0);
                    e.printStackTrace();
            }
        });
    }

    @Override
    public void queryContentByDocId(String param) {
        String url = Api.queryContentByDocId();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<ContentDetailResult>() {

            @Override
            public void handleResponse(ContentDetailResult response) {
                if(response != null){
                    // Code 0 delivers the detail model; other codes pass the server message, and a
                    // null result passes a fixed failure text.
                    if(response.getCode() == 0){
                        getView().queryDetailSuccess(response.getData());
                    }else {
                        getView().queryDetailFailed(response.getMessage());
                    }
                }else {
                    getView().queryDetailFailed("查询详情失败");
                }

            }

            @Override
            public void onResponseError(Throwable e) {
                    // Network failures log the exception message and pass that same message to the
                    // view.
                    Log.e("yzp","----"+e.getMessage());
                    getView().queryDetailFailed(e.getMessage());
            }
        });
    }
}
