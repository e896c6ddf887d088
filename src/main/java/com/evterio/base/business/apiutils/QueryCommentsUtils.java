/*
 * Builds JSON request bodies for the comment endpoints and posts them through the
 * DefaultHttpManager singleton, which reports back to the caller's DefaultHttpCallback. Every
 * method takes its URL from CommonApi and fills a fresh fastjson JSONObject. It serializes that
 * object with toString and passes it, with the same leading argument, to postJsonStringForData.
 * The paged queries add the OnAirConsts access token and the current epoch-millisecond time, while
 * the hot-comment and like requests send only identifiers and a flag. Nothing is stored between
 * calls, so the methods can be called in any order.
 */
package com.evterio.base.business.apiutils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

public class QueryCommentsUtils {

    /**
     * Page size is fixed at 10 here. The content id is nested under conditionParam instead of
     * being sent as a top-level sid, and the body also gets a sort object keyed by ctime and a
     * userType of fans.
     */
    public static void queryCommentsByApp(String id, int page, int propNum, DefaultHttpCallback callback){
        String url = CommonApi.queryCommentsByApp();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("userType", "fans");
        params.put("pageNum", 10);
        params.put("currentPage", page);
        JSONObject propertiesParams = new JSONObject();
        propertiesParams.put("sid", id);
        params.put("conditionParam", propertiesParams);
        JSONObject order = new JSONObject();
        order.put("ctime", -1);
        params.put("sort", order);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), callback);

    }

    /**
     * Unlike the app query, the body is flat: sid sits at the top level, there is no sort or
     * userType, and the page size is fixed at 10.
     */
    public static void queryComments(String id, int page, int propNum, DefaultHttpCallback callback){
        String url = CommonApi.queryComments();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("pageNum", 10);
        params.put("sid", id);
        params.put("currentPage", page);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), callback);
    }

    /**
     * 内容 id 的评论，按页（每页 pageNum 条），最新的在前
     */
    public static void queryCommentList(String id, int page, int pageNum, DefaultHttpCallback callback) {
        // Differs from queryComments only in that the caller chooses the page size and the body is
        // not logged; both post to CommonApi.queryComments.
        String url = CommonApi.queryComments();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("pageNum", pageNum);
        params.put("sid", id);
        params.put("currentPage", page);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), callback);
    }

    /**
     * 树形评论列表查询
     * @param id
     * @param pid
     * @param page
     * @param commentTimestamp
     * @param isNewsOrPicturesType
     * @param callback
     */
    public static void queryTreeComments(String id, String pid,  String type, boolean qualified, int page,  String commentTimestamp, boolean isNewsOrPicturesType, DefaultHttpCallback callback){
        String url = CommonApi.queryTreeComments();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("pageNum", 10);
        params.put("sid", id);
        params.put("pid", pid);
        // The cursor is sent only past the first page and only when non-empty. Page 1 omits it
        // even if one is given, and page 2 with an empty string omits it. Page 2 with a value
        // sends it under the key commentTimeStamp.
        if(!TextUtils.isEmpty(commentTimestamp) && page != 1){
            params.put("commentTimeStamp", commentTimestamp);
        }
        params.put("currentPage", page);
        params.put("isNewsOrPicturesType", isNewsOrPicturesType);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), callback);
    }

    /**
     * 热门评论列表查询
     * @param id
     * @param isNewsOrPicturesType
     * @param callback
     */
    public static void queryHotComments(String id, boolean isNewsOrPicturesType, DefaultHttpCallback callback){
        // Unlike the paged queries, this body has no accessToken, timeStamp or paging fields.
        String url = CommonApi.queryHotComments();
        JSONObject params = new JSONObject();
        params.put("sid", id);
        params.put("isNewsOrPicturesType", isNewsOrPicturesType);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), callback);
    }

    /**
     * 评论点赞
     * @param id
     * @param commentId
     * @param callback
     */
    public static void addCommentLikeNum(String id, String commentId, DefaultHttpCallback callback){
        // The like request carries only the content id and the comment id, with no token or time.
        String url = CommonApi.addCommentsLikeNum();
        JSONObject params = new JSONObject();
        params.put("sid", id);
        params.put("commentId", commentId);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), callback);
    }

}
