/*
 * Sends user-action reports (views, shares, logins, comments, likes, keeps, follows,
 * recommendations) and event log points to a server over HTTP. Each action method copies fields
 * from the caller's StatisticsInfo into a string-to-string parameter map, URL-encodes the
 * free-text fields as UTF-8, takes the endpoint from Api and hands the request to the
 * DefaultHttpManager singleton. The callbacks only write the outcome to the debug log: nothing is
 * retried, returned or stored. addLogPoint instead builds a JSON body from device and login state
 * and posts it to OnAirConsts.LOG_POINT_URL.
 */
package com.evterio.qicaiyun.service.log;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.LogPointEvent;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.qicaiyun.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields; every method rebuilds its request from its argument and from app-wide
 * singletons (RippleApi, IService, SpManager) on each call, so the methods need no call order
 * between them.
 */
public class LogImpl implements ILog {

    /**
     * Reports a view of a document; the request differs from the other document reports by
     * carrying the device fingerprint, the token, the type and a watchSource.
     */
    @Override
    public void addActionLogByPv(StatisticsInfo statisticsInfo) {
        // String concatenation prints absent fields as "null", so this debug line shows exactly
        // which inputs were missing before the request is built.
        Log.d("cdvcloudlog", "浏览日志上报： " + "docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", userId: " + statisticsInfo.userId+ ", docType: " + statisticsInfo.docType
                                + ", docCompanyId: " + statisticsInfo.docCompanyId + ", title:" + statisticsInfo.title+ ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", type:" + statisticsInfo.type);

        // The endpoint depends on docType, so views of different document types can go to
        // different paths; the share report picks its URL the same way, the comment, like and keep
        // reports do not.
        String url = Api.addActionLogByPv(statisticsInfo.docType);
        Map<String, String> params = new HashMap<>();
        params.put("docId", statisticsInfo.docId);
        // Only UnsupportedEncodingException is caught here, so title must be non-null; encode
        // turns spaces into plus signs and reserved or non-ASCII characters into UTF-8 percent
        // escapes, e.g. "a b&c" becomes "a+b%26c".
        try {
            params.put("beCountName", URLEncoder.encode(statisticsInfo.title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("beCountName", "");
        }
        // The fingerprint comes from ApplicationUtils.getImei called with the context kept by the
        // RippleApi singleton.
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        params.put("type", statisticsInfo.type);
        params.put("token", "TOKEN");
        // TextUtils.isEmpty is true for both null and "", so either case sends "dazzle" as the
        // source.
        params.put("source", !TextUtils.isEmpty(statisticsInfo.source) ? statisticsInfo.source : "dazzle");
        // Unlike the other reports, an empty or null userName leaves the key out of the map
        // entirely rather than sending an empty value.
        if(!TextUtils.isEmpty(statisticsInfo.userName)) {
            try {
                params.put("userName", URLEncoder.encode(statisticsInfo.userName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("userName", "");
            }
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        // Sent as "0" on every view report regardless of the input.
        params.put("watchSource", "0");
        Log.d("http", "url: " + url);
        // The call returns at once; the callback later receives the raw response text, and the
        // outcome never reaches the caller of addActionLogByPv.
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A report counts as successful only when the body parses to a JSON object whose
                // "code" is 0; any other code is logged together with the whole response.
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "浏览日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "浏览日志上报失败: " + response);
                }
            }

            // Reached on transport failure, as opposed to a response with a non-zero code; the
            // stack trace and message go to the log only.
            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "浏览日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports a share of a document; builds the same parameters as the view report plus
     * shareChannel, but without watchSource.
     */
    @Override
    public void addActionLogByShare(StatisticsInfo statisticsInfo) {
        Log.d("cdvcloudlog", "分享日志上报： " + "docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", userId: " + statisticsInfo.userId+ ", docType: " + statisticsInfo.docType
                + ", docCompanyId: " + statisticsInfo.docCompanyId + ", title:" + statisticsInfo.title+ ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", type:" + statisticsInfo.type
                + ", shareChannel:" + statisticsInfo.shareChannel);

        String url = Api.addActionLogByShare(statisticsInfo.docType);
        Map<String, String> params = new HashMap<>();
        params.put("docId", statisticsInfo.docId);
        try {
            params.put("beCountName", URLEncoder.encode(statisticsInfo.title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("beCountName", "");
        }
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        params.put("type", statisticsInfo.type);
        params.put("token", "TOKEN");
        params.put("source", !TextUtils.isEmpty(statisticsInfo.source) ? statisticsInfo.source : "dazzle");
        // Catching Exception rather than only UnsupportedEncodingException means a null userName,
        // on which encode throws NullPointerException, is sent as an empty value instead of
        // escaping the method.
        try {
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        // shareChannel is passed unencoded, as are the id fields above.
        params.put("shareChannel", statisticsInfo.shareChannel);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "分享日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "分享日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "分享日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports a login with a location; the reported user name is the nickname from the IUserData
     * service, not a field of statisticsInfo.
     */
    @Override
    public void addActionLogByLogin(StatisticsInfo statisticsInfo) {
        // Only the three location fields are logged; the nickname is read later, when the map is
        // built.
        Log.d("cdvcloudlog", "登录日志上报： " + "provice:" + statisticsInfo.provice + ", city: " + statisticsInfo.city + ", district: " + statisticsInfo.district);
        String url = Api.addActionLogByLogin();
        Map<String, String> params = new HashMap<>();
        try {
            // The nickname is looked up at call time, so it reflects whoever is logged in when the
            // report is built.
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        // provice, city and district are each encoded in their own try block, so one failing field
        // falls back to "" without affecting the others; each must be non-null.
        try {
            params.put("provice", URLEncoder.encode(statisticsInfo.provice, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("provice", "");
        }
        try {
            params.put("city", URLEncoder.encode(statisticsInfo.city, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("city", "");
        }
        try {
            params.put("district", URLEncoder.encode(statisticsInfo.district, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("district", "");
        }
        // Unlike the other reports this uses callForStringData and never parses the body, so any
        // response that arrives is logged as a success.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("cdvcloudlog", "登录日志上报成功: " + response);
            }

            @Override
            public void onResponseError(Throwable error) {
                // The error message alone is logged here; the stack trace is not printed on this
                // path.
                Log.d("cdvcloudlog", "登录日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports a comment on a document; sends docType as a parameter instead of choosing the URL by
     * it, and omits title, fingerprint, token and type.
     */
    @Override
    public void addActionLogByComment(StatisticsInfo statisticsInfo) {
        String url = Api.addActionLogByComment();
        // The URL is built before this log line, so an exception thrown by Api would surface
        // before anything is logged.
        Log.d("cdvcloudlog", "评论日志上报： " + "docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", userId: " + statisticsInfo.userId+ ", docType: " + statisticsInfo.docType
                + ", docCompanyId: " + statisticsInfo.docCompanyId + ", title:" + statisticsInfo.title+ ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", type:" + statisticsInfo.type);

        Map<String, String> params = new HashMap<>();
        params.put("docId", statisticsInfo.docId);
        params.put("source", !TextUtils.isEmpty(statisticsInfo.source) ? statisticsInfo.source : "dazzle");
        try {
            // This writes back into the caller's StatisticsInfo: a null or empty userName becomes
            // "" on that object, and the change stays visible after the method returns.
            if(TextUtils.isEmpty(statisticsInfo.userName)) statisticsInfo.userName = "";
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        // docType travels as a parameter because the comment endpoint does not vary by type.
        params.put("docType", statisticsInfo.docType);

        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "评论日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "评论日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "评论日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports a like; takes the same parameters as the comment report but without its empty-name
     * guard, so userName must be non-null here.
     */
    @Override
    public void addActionLogByLike(StatisticsInfo statisticsInfo) {
        String url = Api.addActionLogByLike();
        Log.d("cdvcloudlog", "点赞日志上报： " + "docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", userId: " + statisticsInfo.userId+ ", docType: " + statisticsInfo.docType
                + ", docCompanyId: " + statisticsInfo.docCompanyId + ", title:" + statisticsInfo.title+ ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", type:" + statisticsInfo.type);

        Map<String, String> params = new HashMap<>();
        params.put("docId", statisticsInfo.docId);
        params.put("source", !TextUtils.isEmpty(statisticsInfo.source) ? statisticsInfo.source : "dazzle");
        try {
            // encode(null, ...) throws NullPointerException, which this catch does not handle.
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("docType", statisticsInfo.docType);

        Log.d("http", "url: " + url);
        // Handled exactly like the comment report: success only when the parsed "code" equals 0.
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "点赞日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "点赞日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "点赞日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports a keep of a document; the parameter set is identical to the like report, only the
     * endpoint from Api.addActionLogByKeep differs.
     */
    @Override
    public void addActionLogByKeep(StatisticsInfo statisticsInfo) {
        String url = Api.addActionLogByKeep();
        Log.d("cdvcloudlog", "收藏日志上报： " + "docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", userId: " + statisticsInfo.userId+ ", docType: " + statisticsInfo.docType
                + ", docCompanyId: " + statisticsInfo.docCompanyId + ", title:" + statisticsInfo.title+ ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", type:" + statisticsInfo.type);

        Map<String, String> params = new HashMap<>();
        params.put("docId", statisticsInfo.docId);
        params.put("source", !TextUtils.isEmpty(statisticsInfo.source) ? statisticsInfo.source : "dazzle");
        try {
            // userName must be non-null, as in the like report.
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("docType", statisticsInfo.docType);

        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "收藏日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "收藏日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "收藏日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports a follow; identifies the followed party by beAttentionCompanyId and
     * beAttentionFansId and carries no document fields.
     */
    @Override
    public void addActionLogByAttention(StatisticsInfo statisticsInfo) {
        Log.d("cdvcloudlog", "关注粉丝日志上报： " + "userName" + statisticsInfo.userName + ", source: " + statisticsInfo.source + ", pageId: " + statisticsInfo.pageId
                          + ", beAttentionCompanyId: " + statisticsInfo.beAttentionCompanyId + ", beAttentionFansId: " + statisticsInfo.beAttentionFansId);

        String url = Api.addActionLogByAttention();
        Map<String, String> params = new HashMap<>();
        try {
            // userName must be non-null; only UnsupportedEncodingException falls back to an empty
            // value.
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("source", !TextUtils.isEmpty(statisticsInfo.source) ? statisticsInfo.source : "dazzle");
        params.put("pageId", statisticsInfo.pageId);
        // The two target ids are sent unencoded as given; either may be null in the map if the
        // caller left it unset.
        params.put("beAttentionCompanyId", statisticsInfo.beAttentionCompanyId);
        params.put("beAttentionFansId", statisticsInfo.beAttentionFansId);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "关注粉丝日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "关注粉丝日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "关注粉丝日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reports use of an invite code; shareCode is sent unencoded as inviteCode, and the user name
     * comes from the IUserData nickname as in the login report.
     */
    @Override
    public void addActionLogByRecommend(String shareCode) {
        Log.d("cdvcloudlog", "推荐粉丝日志上报： " + "inviteCode" + shareCode);

        String url = Api.addActionLogByRecommend();
        Map<String, String> params = new HashMap<>();
        try {
            // The nickname must be non-null for encode; an exception other than
            // UnsupportedEncodingException propagates to the caller.
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("inviteCode", shareCode);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + error.getMessage());
            }
        });
    }

    /**
     * Posts an event point as a JSON body rather than as form parameters; device, login and app
     * context are gathered here, and only evtType and evtData come from the argument.
     */
    @Override
    public void addLogPoint(LogPointEvent logPointEvent) {
        JSONObject object = new JSONObject();
        // The device id is whatever string SpManager holds under "uploadinglog_uuid_key"; this
        // method only reads it.
        object.put("deviceid", SpManager.getInstance().get("uploadinglog_uuid_key"));
        // IUserData is looked up twice, once for the login flag ("1" or "0") and once for the user
        // id, which is included even when the flag is "0".
        object.put("islogin", IService.getService(IUserData.class).isLogined() ? "1" : "0");
        object.put("userid", IService.getService(IUserData.class).getUserId());
        // OnAirConsts.COMPANY_ID is passed as the second argument of the SpManager lookup, for use
        // when no company id is stored under "COMPANDID".
        object.put("companyId", SpManager.getInstance().get("COMPANDID", OnAirConsts.COMPANY_ID));
        object.put("appVersion", UtilsTools.getVersion(RippleApi.getInstance().getContext()));
        // Network type and app version are read at send time through the RippleApi context, so
        // they describe the state when the event is reported.
        object.put("network", NetUtils.getNetworkType(RippleApi.getInstance().getContext()));
        object.put("evtType", logPointEvent.evtType);
        // When evtData is null the "evtData" key is left out of the body entirely; otherwise it
        // becomes a nested object with erroUrl and erroMsg.
        if(logPointEvent.evtData != null) {
            JSONObject objDta = new JSONObject();
            objDta.put("erroUrl", logPointEvent.evtData.erroUrl);
            objDta.put("erroMsg", logPointEvent.evtData.erroMsg);
            object.put("evtData", objDta);
        }
        String url = OnAirConsts.LOG_POINT_URL;
        // The header declares the body as JSON because object.toString() is posted as the raw
        // request body.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, 2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The parsed reply shadows the request object of the same name; success again
                // means a "code" of 0.
                JSONObject object = JSON.parseObject(response);
                if(object != null && object.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报成功");
                }else {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + response);
                }
            }

            // Failures are only printed and logged; the event point is not kept for a later retry.
            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + error.getMessage());
            }
        });
    }

}
