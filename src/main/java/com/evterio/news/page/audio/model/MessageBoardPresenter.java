/*
 * Fetches one page of comments for an id from the story message-board endpoint and passes the
 * result to the attached MessageBoardViewI through setMessageBoardData. In getMessageBoardData,
 * each callback path makes exactly one setMessageBoardData call and passes back the requested page
 * number. Those paths are success, an empty page, a non-zero code and a transport error.
 * createMessageBoard sends the id to the same URL as a string parameter map and ignores the reply.
 */
package com.evterio.news.page.audio.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeListModel;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//评论列表
public class MessageBoardPresenter extends BasePresenter<BaseModel, MessageBoardViewI> {
    /**
     * The request body uses a fixed page size of 10 and sends the same id as both sid and pid.
     * pageNo is captured by the callback and echoed back unchanged, so every reply to the view is
     * tagged with the page it was asked for.
     */
    public void getMessageBoardData(String mId,final int pageNo){
        final String url = Api.getStoryMessageBoard();
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("pageNum", 10);
        json.put("sid",mId);
        json.put("pid",mId);
        json.put("currentPage", pageNo);
        json.put("isNewsOrPicturesType", false);
        Log.d("http","params: "+json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url,json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                // A transport failure is reported in the same shape as an empty page: a null list
                // and a total of 0.
                getView().setMessageBoardData(pageNo,null,0);
                throwable.printStackTrace();
            }

            @Override
            public void handleResponse(String data) {
                CommentTreeResult messageBoardResult= JSON.parseObject(data,CommentTreeResult.class);
                // Only code 0 with a non-null data block counts as success. A parse that yields
                // null, any other code, or a missing data block all fall through to the
                // null-and-zero report.
                if(messageBoardResult!=null && messageBoardResult.getData()!=null && messageBoardResult.getCode() == 0){
                    List<CommentInfo> list=messageBoardResult.getData().getResults();
                    // An empty or missing results list is reported as null with total 0, never as
                    // an empty list. The view therefore sees one form for "nothing", and
                    // getTotalRecord is read only when at least one comment came back.
                    if(list!=null&&list.size()>0){
                        getView().setMessageBoardData(pageNo,list,messageBoardResult.getData().getTotalRecord());
                    }else{
                        getView().setMessageBoardData(pageNo,null,0);
                    }
                } else {
                    getView().setMessageBoardData(pageNo,null,0);
                }
            }
        });
    }
    /**
     * Sends storyId to the same URL the listing uses. The reply body is not read, and errors are
     * only printed.
     */
    public void createMessageBoard(String mId) {
        final String url = Api.getStoryMessageBoard();
        Map<String, String> params = new HashMap<>();
        params.put("storyId", mId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void handleResponse(String data) {
            }
        });
    }


}
