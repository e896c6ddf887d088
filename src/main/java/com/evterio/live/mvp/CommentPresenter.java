/*
 * Posts a comment as a raw JSON body with the user's token header. The reply code is mapped to one
 * of four view callbacks: success, token expired, token not passed, or user muted. Any other code
 * shows a toast. The public constants name those server codes so that the branches read by
 * meaning.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.network.Api;

/**
 * 在直播间发表评论（聊天、弹幕），按返回码告诉页面：成功、Token 过期、Token 未通过、被禁言；
 * 其它失败只提示服务端的消息。
 */
public class CommentPresenter extends BasePresenter<BaseModel, CommentConst.CommentView> {

    /** 成功 */
    public static final int CODE_OK = 0;
    /** Token 没通过验证（不是发言人本人的 Token） */
    public static final int CODE_TOKEN_NO_PASS = 1002;
    /** Token 过期或无效 */
    public static final int CODE_TOKEN_EXPIRE = 1003;
    /** 发言人被禁言 */
    public static final int CODE_FANS_FORBIDDEN = 1006;

    /**
     * @param json 评论：sid（直播间）、content、发言人，回复时带 pid 与被回复人
     */
    public void createComment(String json) {
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.createComment(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(data);
                // A reply that parses to null or has no "code" key maps to -1, which matches no
                // constant and falls to the toast branch. For example, {"message":"x"} gives -1
                // and shows "x".
                int code = obj == null || !obj.containsKey("code") ? -1 : obj.getIntValue("code");
                if (code == CODE_OK) {
                    // When "data" is missing, a new empty AddCommentInfo is passed, so the view
                    // never receives null here.
                    AddCommentInfo info = obj.getObject("data", AddCommentInfo.class);
                    getView().createCommentSuccess(info == null ? new AddCommentInfo() : info);
                } else if (code == CODE_TOKEN_EXPIRE) {
                    getView().createCommentTokenExpire();
                } else if (code == CODE_TOKEN_NO_PASS) {
                    getView().createCommentTokenNoPass();
                } else if (code == CODE_FANS_FORBIDDEN) {
                    getView().fansBeForbiddened();
                } else {
                    // The fixed text "评论失败" is shown only when the reply carries no message.
                    getView().showToast(obj != null && obj.getString("message") != null ? obj.getString("message") : "评论失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A network error shows its own text, which asks the user to retry later, instead
                // of a server message.
                e.printStackTrace();
                if (getView() != null) {
                    getView().showToast("评论失败，请稍后重试");
                }
            }
        });
    }
}
