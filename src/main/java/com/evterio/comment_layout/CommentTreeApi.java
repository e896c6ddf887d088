/*
 * Wraps the comment network calls for one document: paged tree queries, like toggles and hot
 * comment queries, all sent through QueryCommentsUtils. Callers set the ids with setId, then set
 * the cursor with setCommentId and the timestamp with setCommentTimeStamp for each page, and each
 * query sends the current values. Each response is parsed with fastjson and passed to the matching
 * listener, and it is dropped when that listener is not set. Page queries report every parsed
 * response through onSuccess, using a null list for empty or failed results, and leave onError for
 * transport errors.
 */
package com.evterio.comment_layout;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;

import java.util.List;

public class CommentTreeApi {
    /**
     * sid is the document id. pid is the parent whose children are listed: the document id for the
     * top-level list, or a comment id for replies.
     */
    private String sid;
    private String pid;
    private boolean isNewsOrPictures = false;
    /**
     * Only passed through to the page query; the layouts in this package always construct it as
     * false.
     */
    private boolean isLiveDeatails = false;
    private CommentListener listener;
    /**
     * The cursor and the timestamp persist between calls and are sent with every page query, page
     * 1 included.
     */
    private String commentId;
    private String commentTimeStamp;
    private CommentAddLikeNumListener addLikeNumListener;
    private CommentHotListener commentHotListener;

    public CommentTreeApi(String id, boolean isLiveDeatails) {
        this.sid = id;
        this.isLiveDeatails = isLiveDeatails;
    }

    public void setNewsOrPictures(boolean newsOrPictures) {
        isNewsOrPictures = newsOrPictures;
    }

    public void setId(String sid, String pid) {
        this.sid = sid;
        this.pid = pid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    public void queryCommentList(final int pageIndex) {
        QueryCommentsUtils.queryTreeComments(sid, pid, commentId, isLiveDeatails, pageIndex, commentTimeStamp, isNewsOrPictures, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                CommentTreeResult commentTreeResult = JSON.parseObject(result, CommentTreeResult.class);
                // A non-zero code, missing data and an empty result list are all reported the same
                // way, as success with a null list and total 0, so listeners treat them as an
                // empty page.
                if (commentTreeResult != null && commentTreeResult.getData() != null && commentTreeResult.getCode() == 0) {
                    List<CommentInfo> commentList = commentTreeResult.getData().getResults();
                    if (commentList != null && commentList.size() > 0) {
                        // getTotalRecord becomes the commentNum that the layouts display, separate
                        // from the size of this page.
                        handleSuccess(pageIndex, commentList, commentTreeResult.getData().getTotalRecord());
                    } else {
                        handleSuccess(pageIndex, null, 0);
                    }
                } else {
                    handleSuccess(pageIndex, null, 0);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // Only transport or exception failures reach onError, with the page index so the
                // listener can tell a first-page failure from a later one.
                handleError(pageIndex);
            }
        });
    }

    private void handleSuccess(int pageIndex, List<CommentInfo> commentInfos, int totalRecord) {
        if (listener != null) {
            listener.onSuccess(pageIndex, commentInfos, totalRecord);
        }
    }

    private void handleError(int pageIndex) {
        if (listener != null) {
            listener.onError(pageIndex);
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void addCommentLikeNum(final String commentId, final boolean isFromHotComment) {
        QueryCommentsUtils.addCommentLikeNum(sid, commentId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // The body's code is passed on unchanged, and isFromHotComment is echoed back. On
                // a transport failure -1 is sent instead, so listeners read any non-zero value as
                // failure.
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (addLikeNumListener != null) {
                    addLikeNumListener.onSuccessOrError(code, commentId, isFromHotComment);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                if (addLikeNumListener != null) {
                    addLikeNumListener.onSuccessOrError(-1, commentId, isFromHotComment);
                }
            }
        });
    }

    public void setAddLikeNumListener(CommentAddLikeNumListener addLikeNumListener) {
        this.addLikeNumListener = addLikeNumListener;
    }

    public void queryHotCommentList() {
        // Every outcome reaches onHotCommentReqSuccess. Failed requests and empty results arrive
        // as null.
        QueryCommentsUtils.queryHotComments(sid, isNewsOrPictures, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                CommentTreeResult commentTreeResult = JSON.parseObject(result, CommentTreeResult.class);
                if (commentTreeResult != null && commentTreeResult.getData() != null && commentTreeResult.getCode() == 0) {
                    List<CommentInfo> commentList = commentTreeResult.getData().getResults();
                    if (commentList != null && commentList.size() > 0) {
                        if (commentHotListener != null) {
                            commentHotListener.onHotCommentReqSuccess(commentList);
                        }
                    } else {
                        if (commentHotListener != null) {
                            commentHotListener.onHotCommentReqSuccess(null);
                        }
                    }
                } else {
                    if (commentHotListener != null) {
                        commentHotListener.onHotCommentReqSuccess(null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                if (commentHotListener != null) {
                    commentHotListener.onHotCommentReqSuccess(null);
                }
            }
        });
    }

    public void setCommentHotListener(CommentHotListener commentHotListener) {
        this.commentHotListener = commentHotListener;
    }

    /**
     * onSuccess receives the page index, the page's items or null, and the server total.
     */
    public interface CommentListener {
        void onSuccess(int pageIndex, List<CommentInfo> result, int commentNum);

        void onError(int pageIndex);
    }

    public interface CommentAddLikeNumListener {
        void onSuccessOrError(int code, String commentId, boolean isFromHotComment);
    }

    public interface CommentHotListener {
        void onHotCommentReqSuccess(List<CommentInfo> results);
    }

}
