/*
 * Deletes a comment for the logged-in user. The caller's JSON is parsed, the current user id is
 * added, and the body is posted with the token header to the delete-comment endpoint. The caller
 * gets a single boolean through CommentDeleteCallback.onDelete, which is true only when the reply
 * parses and has code 0.
 */
package com.evterio.usercenter.commentservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.usercenter.network.Api;

/**
 * 删除评论：以登录用户的 token 提交评论标识（sid、commentId），服务端只删本人的评论
 */
public class CommentImpl implements IComment {

    @Override
    public void deleteComment(String json, final CommentDeleteCallback callback) {
        JSONObject body = JSON.parseObject(json);
        // put replaces any userId already in the caller's JSON, so the id sent always comes from
        // IUserData.
        body.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.deleteComment(), body.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                callback.onDelete(object != null && object.getIntValue("code") == 0);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                callback.onDelete(false);
            }
        });
    }
}
