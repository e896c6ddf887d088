/*
 * Loads data for a program detail page and pushes results to the attached ProgramDetailViewI.
 * queryContentByDocId posts the caller's JSON and reports either the detail model or an error
 * text. getMessageBoardData reads only the total record count from a comment-tree query. Every
 * callback checks getView() first, so a reply that arrives after the page detaches is dropped.
 */
package com.evterio.news.page.audio.model;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.network.Api;

/**
 * 节目详情：查询节目内容、评论总数，结果交给页面
 */
public class ProgramDetailPresenter extends BasePresenter<BaseModel, ProgramDetailViewI> {

    /**
     * @param json {"docid": …, "isNew": "yes"}
     */
    public void queryContentByDocId(String json) {
        // The json string is sent unchanged as the request body; building it is the caller's job.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryContentByDocId(), json, new DefaultHttpCallback<ContentDetailResult>() {
            @Override
            public void handleResponse(ContentDetailResult response) {
                // The view may have detached while the request was in flight; without this check,
                // the calls below would dereference null.
                if (getView() == null) {
                    return;
                }
                // A null response gets a fixed message because there is no server message to show.
                if (response == null) {
                    getView().requestFailed("查询详情失败");
                } else if (response.getCode() == 0) {
                    getView().queryDetailSuccess(response.getData());
                } else {
                    getView().requestFailed(response.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().requestFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 节目评论的总数（与评论列表同一查询的 totalRecord）；查询失败时为 0
     */
    public void getMessageBoardData(String docid) {
        // The same tree query as the comment list is reused, and only its totalRecord is read.
        QueryCommentsUtils.queryTreeComments(docid, docid, "", false, 1, null, false, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                CommentTreeResult result = JSON.parseObject(response, CommentTreeResult.class);
                // Starts at 0, so a null result, a non-zero code or missing data all report zero
                // instead of an error.
                int total = 0;
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    total = result.getData().getTotalRecord();
                }
                if (getView() != null) {
                    getView().setProgramCommentData(total);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().setProgramCommentData(0);
                }
            }
        });
    }
}
