/*
 * Loads a posting and one page of its comments for the detail list in two chained requests.
 * queryDetail fetches the posting by id on every page. On a code 0 result it resets the shared
 * list, adds the header on page 1, then calls queryCommentList for the same page. A failed detail
 * request reports onError, while the comment step ends in onSuccess whatever its outcome, so
 * comment failures look like an empty page. Results arrive only if a listener has been set,
 * otherwise they are dropped.
 */
package com.evterio.ugc.detail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.ugc.model.CommentResult;
import com.evterio.ugc.model.DetailItemModel;
import com.evterio.ugc.model.PostingDetailResult;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the list of one page of a posting and its comments: on page 1 a type 1 header item, then
 * the page's type 2 comment items, reported through DetailListener.
 */
public class PostingDetailApi {

    /**
     * Page size sent with the comment request: 10 comments per page.
     */
    private final int pageNum = 10;
    private DetailListener listener;
    private String id;
    /**
     * Shared across calls. Each successful detail load clears it, and its comment page appends to
     * it.
     */
    private List<DetailItemModel> detailItemModels;

    public PostingDetailApi(String id) {
        this.id = id;
        detailItemModels = new ArrayList<>();
    }

    /**
     * The posting is fetched again for every page, because the comment request only starts after
     * this one succeeds.
     */
    public void queryDetail(final int pageNo) {
        String url = Api.queryCatalogueById();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "---- " + data);
                PostingDetailResult postiongDetailResult = JSON.parseObject(data, PostingDetailResult.class);
                if (postiongDetailResult != null && postiongDetailResult.getCode() == 0) {
                    // Cleared for each page: the adapter appends what it is handed, so only page 1
                    // carries the header and a later page only its own comments.
                    detailItemModels.clear();
                    // The header is added only on page 1. For page 3 the list holds just that
                    // page's comments.
                    if (pageNo == 1) {
                        DetailItemModel detailItemModel = new DetailItemModel();
                        detailItemModel.setType(1);
                        detailItemModel.setPostingDetailModel(postiongDetailResult.getData());
                        detailItemModels.add(detailItemModel);
                    }
                    queryCommentList(pageNo);
                } else {
                    handleError(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                handleError(pageNo);
            }
        });
    }


    /**
     * Appends this page's comments after whatever the list already holds. Every outcome, including
     * errors and empty pages, reports onSuccess with the whole list.
     */
    public void queryCommentList(final int pageNo) {

        QueryCommentsUtils.queryCommentList(id, pageNo, pageNum, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "---- " + data);
                CommentResult commentResult = JSON.parseObject(data, CommentResult.class);
                if (commentResult != null && commentResult.getCode() == 0) {
                    List<CommentInfo> commentInfos = commentResult.getData();
                    // Null or empty data reports the list unchanged: the header alone on page 1,
                    // or an empty list on a later page.
                    if (commentInfos != null && commentInfos.size() > 0) {
                        for (CommentInfo commentInfo : commentInfos) {
                            DetailItemModel detailItemModel = new DetailItemModel();
                            detailItemModel.setType(2);
                            detailItemModel.setCommentInfo(commentInfo);
                            detailItemModels.add(detailItemModel);
                        }
                        handleSuccess(pageNo, detailItemModels);
                    } else {
                        handleSuccess(pageNo, detailItemModels);
                    }
                } else {
                    handleSuccess(pageNo, detailItemModels);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // A network failure also reports success, so the listener sees the header alone or
                // an empty page, never onError from this step.
                handleSuccess(pageNo, detailItemModels);
            }
        });
    }


    /**
     * Hands over the shared list itself, which is the same instance the next successful detail
     * load clears.
     */
    private void handleSuccess(int pageNo, List<DetailItemModel> detailItemModels) {
        if (listener != null) {
            this.listener.onSuccess(pageNo, detailItemModels);
        }
    }

    private void handleError(int pageNo) {
        if (listener != null) {
            this.listener.onError(pageNo);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    /**
     * pageNo echoes the requested page, so the listener can tell a first load from a later one.
     */
    public interface DetailListener {
        void onSuccess(int pageNo, List<DetailItemModel> itemModels);

        void onError(int pageNo);
    }
}
