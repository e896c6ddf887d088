/*
 * Sends comment requests: a count query, a config fetch and a comment post go through
 * DefaultHttpManager and report to the caller's callback. addOneCommentCount instead asks the
 * IInteract service to raise a count. addCommentTask and addOneCommentCount share contentId, so
 * they resolve the same id for a URL when stype videoLive matches videoType live.
 */
package com.evterio.news.network;

import android.util.Log;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsTools;

import java.util.HashMap;
import java.util.Map;

public class CommentApi {


    public static void getCommentSizeTaskNew(String beCountId, DefaultHttpCallback defaultHttpCallback) {
        // Query parameters for the count request; countType is fixed to comment, so only comment
        // totals are requested.
        Map<String, String> map = new HashMap<String, String>();
        map.put("beCountId", beCountId);
        map.put("token", "TOKEN");

        map.put("countType", "comment");
        IUserData userDataService = IService.getService(IUserData.class);
        map.put("userId", userDataService.getUserId());
        String url = Api.queryStatisticNum();

        Log.d("TAG", "params " + map.toString());


        DefaultHttpManager.getInstance().callForStringData(1, url, map, defaultHttpCallback);
    }

    public static void requestCommentConfig(final DefaultHttpCallback defaultHttpCallback) {
        // No parameter map is sent, so any query data travels in the URL that
        // CommonApi.queryAppConfig builds.
        String url = CommonApi.queryAppConfig("", "");

        DefaultHttpManager.getInstance().callForStringData(1, url, null, defaultHttpCallback);
    }



    /**
     * 发表评论：评论 url 里的内容（直播为 liveId=，其它为 docid=），beComment 为 null 时是一级评论，
     * 否则回复该评论。isBanned（内容已禁止评论）时不发出请求，直接以失败回调。
     *
     * @param stype      评论类型（content、videoLive…）
     * @param auditState "yes" 无需审核，其它为先审后发
     */
    public static void addCommentTask(String url, String stype, String auditState, BeComment beComment, String title,
                                      String content, boolean isBanned, DefaultHttpCallback<String> callback) {
        if (isBanned) {
            // Reports through the same error path as a failed request, so callers need only one
            // failure branch.
            callback.onResponseError(new IllegalStateException("评论已关闭"));
            return;
        }
        String sid = contentId(url, stype);
        IUserData userData = IService.getService(IUserData.class);
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("userType", "fans");
        body.put("sid", sid);
        // A top-level comment names the content itself as its parent, while a reply takes the pid
        // of the comment it answers.
        body.put("pid", beComment == null ? sid : beComment.getPid());
        // scid is left out entirely, rather than sent empty, when there is no reply target or the
        // target has none.
        if (beComment != null && !TextUtils.isEmpty(beComment.getScid())) {
            body.put("scid", beComment.getScid());
        }
        body.put("stype", stype);
        body.put("ptype", stype);
        body.put("beCommentedId", beComment == null ? "" : beComment.getBeCommentedId());
        body.put("beCommentedName", beComment == null ? "" : beComment.getBeCommentedName());
        body.put("content", content);
        body.put("doCommentId", userData.getUserId());
        body.put("doCommentName", userData.getNickName());
        body.put("doCommentPortrait", userData.getUserHead());
        body.put("isCache", RippleApi.getInstance().getCommentType());
        body.put("auditState", auditState);
        JSONObject others = new JSONObject();
        // A null title or url becomes an empty string in the nested others object.
        others.put("title", title == null ? "" : title);
        others.put("commentLink", url == null ? "" : url);
        body.put("others", others);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.createComment(), body.toString(), callback);
    }

    /**
     * 评论数加一（评论成功后）：docId 为 null 时取 url 里的内容 id
     *
     * @param videoType "live" 为直播的评论
     */
    public static void addOneCommentCount(String url, String docId, String videoType, String title) {
        SupportInfo info = new SupportInfo();
        // An empty or null docId falls back to the URL: videoType "live" looks up liveId=, and
        // anything else, null included, looks up docid=.
        info.id = TextUtils.isEmpty(docId) ? contentId(url, "live".equals(videoType) ? "videoLive" : "content") : docId;
        info.name = title;
        info.type = "live".equals(videoType) ? "videoLive" : "content";
        info.countType = "comment";
        info.sid = "";
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    private static String contentId(String url, String stype) {
        // For stype "videoLive" the key is liveId=, and for any other stype it is docid=; if
        // decodeUrlInfo gives null or empty, the whole url becomes the id.
        String id = UtilsTools.decodeUrlInfo(url, "videoLive".equals(stype) ? "liveId=" : "docid=");
        return TextUtils.isEmpty(id) ? url : id;
    }
}
