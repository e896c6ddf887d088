/*
 * Routes a push notification payload to the matching screen. jump normalizes the JSON and, when
 * the activity collector reports no open activities, hands the payload to the splash screen;
 * otherwise jumpDetailsActivity switches on the push type. Live rooms, topics and articles of type
 * "0" need a server lookup first, so those branches send an HTTP request and launch from its
 * callback, opening nothing when the reply is missing or unreadable. The remaining types build a
 * Bundle and launch through Router directly.
 */
package com.evterio.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PushModel;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomInfoResult;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.audio.ProgramDetailActivity;
import com.evterio.news.page.topic.CourseTopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HandleJumpUtils {

    /**
     * The payload is parsed and serialized again, so both later paths receive the same fastjson
     * rendering of it.
     */
    public static void jump(Context context, String pushContent) {
        JSONObject jsonObject = JSON.parseObject(pushContent);
        pushContent = jsonObject.toString();

        // With no tracked activities, the payload is stored under PUSH_MODEL for the splash screen
        // instead of opening a detail screen directly.
        int activitySize = ActivityCollector.getActivitySize();
        if (activitySize > 0) {
            jumpDetailsActivity(context, pushContent);
        } else {
            jumpSplashActivity(context, pushContent);
        }
    }

    private static void jumpSplashActivity(Context context, String pushContent) {
        Bundle bundle = new Bundle();
        bundle.putString("PUSH_MODEL", pushContent);
        Router.launchSplashActivity(context, bundle);
    }

    /**
     * Parses the payload into PushModel and dispatches on its type; a null type or any type not
     * matched below falls through to queryContentByDocId.
     */
    public static void jumpDetailsActivity(Context context, String pushContent) {
        PushModel model = JSONObject.parseObject(pushContent, PushModel.class);
        if (model == null) {
            return;
        }
        String type = model.getType();
        if ("liveRoom".equals(type)) {
            getLiveById(context, model);
        } else if ("special".equals(type)) {
            queryTopicContent(context, model);
        } else if ("video".equals(type)) {
            String channelPagerId = model.getPagerid();
            String channelMoudleId = model.getMoudleid();
            ChannelItem channelItem = new ChannelItem();
            channelItem.setPageId(channelPagerId);
            int pageno = 1;
            // A page id or module id of "0" sets the short video screen's page number to -1
            // instead of 1; pagerid "0" with any moudleid gives my_pageno -1.
            if ("0".equals(channelPagerId) || "0".equals(channelMoudleId)) {
                pageno = -1;
            }
            Bundle bundle = new Bundle();
            bundle.putString("pagerid", channelPagerId);
            bundle.putString("myMoudleId", channelMoudleId);
            bundle.putInt("my_pageno", pageno);
            bundle.putString("DOC_ID", model.getDocid());
            Router.launchShortVideoActivity(context, bundle, true);
        } else if ("politics".equals(type)) {
            String oldUrl = model.getOldUrl();
            Bundle bundle = new Bundle();
            bundle.putString("WEB_TITLE", model.getTitle());
            // The user id and docid are appended with '&' and no '?' is added, so "a?x=1" becomes
            // "a?x=1&userId=U&docid=D".
            bundle.putString("WEB_URL", oldUrl + "&userId=" + model.getUserId() + "&docid=" + model.getDocid());
            Router.launchWebViewActivity(context, bundle, true);
        } else if ("audios".equals(type)) {
            // Audio pushes skip the Router and open the program detail with the docid directly.
            ProgramDetailActivity.Launch(context,  model.getDocid());
        } else {
            queryContentByDocId(context, model);
        }
    }

    /**
     * 专题
     *
     * @param context
     * @param model
     */
    private static void queryTopicContent(Context context, PushModel model) {
        // Fetches the topic by docid; the reply then decides between an external link handled by
        // JumpUtils and a native person, course or generic topic screen chosen by specialType.
        String url = com.evterio.news.network.Api.getTopicContent();
        Map<String, String> param = new HashMap<>(1);
        param.put("id", model.getDocid());
        DefaultHttpManager.getInstance().callForStringData(
                1, url, param, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String jsonObject) {
                        TopicDetailsModel model = JSON.parseObject(jsonObject, TopicDetailsModel.class);
                        // A null or data-less reply ends the jump without opening anything, and
                        // the empty onResponseError below also drops request failures.
                        if (model == null || model.getData() == null) {
                            return;
                        }
                        TopicInfoModel topicData = model.getData();

                        String specialType = topicData.getSpecialType();

                        // An empty or null outer URL means the topic opens natively; a configured
                        // one takes the else branch.
                        if (TextUtils.isEmpty(topicData.getOuterUrl())) {
                            Bundle bundle = new Bundle();
                            // Person topics carry the person's head, name, biography and
                            // description, and store the company id under TOPIC_COMPANYID rather
                            // than the TOPIC_COMPANY_ID key used by the generic branch.
                            if ("person".equals(specialType)) {
                                String companyId = topicData.getCompanyId();
                                String topicId = topicData.get_id();
                                String personName = topicData.getPersonName();
                                String personHead = topicData.getPersonHead();
                                String personBiography = topicData.getPersonBiography();
                                String personDescription = topicData.getPersonDescription();
                                bundle.putString("TOPIC_ID", topicId);
                                bundle.putString("TOPIC_USER_HEAD", personHead);
                                bundle.putString("TOPIC_USER_NAME", personName);
                                bundle.putString("TOPIC_USER_BIO", personBiography);
                                bundle.putString("TOPIC_USER_DES", personDescription);

                                bundle.putString("TOPIC_COMPANYID", companyId);
                                Router.launchPersonTopicDetailsActivity(context, bundle, true);
                            } else if ("course".equals(specialType)) {
                                // Course topics skip the bundle and pass id, name, remark and
                                // thumbnail straight to CourseTopicDetailActivity.
                                CourseTopicDetailActivity.launch(context, topicData.get_id(),
                                        topicData.getName(), topicData.getRemark(), topicData.getThumbnailUrl(), true);
                            } else {
                                // Any other specialType, including null, opens the generic topic
                                // screen with IS_TOPIC set to true.
                                bundle.putString("TOPIC_ID", topicData.get_id());
                                bundle.putString("TOPIC_USER_NAME", topicData.getUserName());
                                bundle.putString("TOPIC_USER_ID", topicData.getCuserId());
                                bundle.putString("TOPIC_COMPANY_ID", topicData.getCompanyId());
                                bundle.putString("TOPIC_TITLE", topicData.getName());
                                bundle.putString("TOPIC_DESC", topicData.getRemark());
                                bundle.putString("TOPIC_IMAGE", topicData.getThumbnailUrl());

                                bundle.putBoolean("IS_TOPIC", true);
                                Router.launchTopicDetailsActivity(context, bundle, true);
                            }
                        } else {
                            // The external link is wrapped in a SkipData so JumpUtils can open it
                            // with the topic's title, image, user and company attached.
                            SkipData skipData = new SkipData();
                            skipData.srcLink = topicData.getOuterUrl();
                            skipData.title = topicData.getName();
                            skipData.imageUrl = topicData.getThumbnailUrl();
                            skipData.userName = topicData.getUuserName();
                            skipData.userId = topicData.getCuserId();
                            skipData.companyId = topicData.getCompanyId();
                            // 后台配置了外链
                            JumpUtils.jumpFormModel(context,skipData,true);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {

                    }
                }
        );

    }

    /**
     * 直播
     *
     * @param context
     * @param model
     */
    private static void getLiveById(Context context, PushModel model) {
        // Looks the room up by docid, switches the skin to the room's template, then picks the
        // screen by room type and, for streams, by orientation.
        final String url = Api.getRoomDetails();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", model.getDocid());
        DefaultHttpManager.getInstance().callForStringData(
                1, url, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String jsonObject) {
                        LiveRoomInfoResult result = JSON.parseObject(jsonObject, LiveRoomInfoResult.class);
                        // A missing reply or missing data opens nothing; request errors are only
                        // printed.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        LiveRoomInfo item = result.getData();
                        String type = item.getType();
                        String liveTemplate = item.getLiveTemplate();
                        String viewType = item.getViewType();
                        // The skin is switched before any launch, even for H5 rooms and for types
                        // that end up launching nothing.
                        SkinUtils.setSkinType(liveTemplate);
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId", item.getLiveRoomId());
                        bundle.putString("roomName", item.getRoomName());
                        bundle.putString("IS_OPEN", item.getIsOpen());
                        bundle.putString("LIVE_STATUS", item.getLiveStatus());
                        bundle.putString("START_TIME", item.getStartTime());

                        // Stream rooms split on viewType: "landscape" opens the small-screen
                        // audience room, and any other value opens the vertical room.
                        if ("stream".equals(type)) {
                            if ("landscape".equals(viewType)) {
                                FloatViewReStartEvent viewReStartEvent = new FloatViewReStartEvent();

                                boolean reStart;
                                // The floating window's current room id is compared with the
                                // pushed one. A match posts the event with reStart true and opens
                                // no screen, while a mismatch posts reStart false and launches the
                                // small-screen room.
                                String isRunning = FloatWindow.getRoomid();
                                if (isRunning.equals(item.getLiveRoomId())) {
                                    reStart = true;
                                } else {
                                    reStart = false;
                                }
                                viewReStartEvent.setReStart(reStart);
                                EventBus.getDefault().post(viewReStartEvent);
                                if (!reStart)
                                    // 直播间，横竖屏判断
                                    Router.launchAudienceSmallScreenActivity(context, bundle, true);
                            } else {
                                Router.launchVerticalAudientRoomActivity(context, bundle, true);
                            }
                        } else if ("H5".equals(type)) {
                            // H5 rooms open their h5url in the web view and then log a page view
                            // built by getInfo.
                            bundle.putString("WEB_URL", item.getH5url());
                            Router.launchWebViewActivity(context, bundle, true);
                            // 运营统计
                            StatisticsInfo billInfo = HandleJumpUtils.getInfo(item);
                            IService.getService(ILog.class).addActionLogByPv(billInfo);
                        } else if ("imgText".equals(type)) {
                            // imgText rooms open the picture-and-text screen; any other room type
                            // launches nothing.
                            Router.launchPictureAndTextLiveActivity(context, bundle, true);
                        }

                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        t.printStackTrace();
                    }
                }
        );
    }

    /**
     * 条件查询
     *
     * @param context
     * @param model
     */
    private static void queryContentByDocId(Context context, PushModel model) {
        String articleType = model.getArticleType(); // 0 内容 1 媒体号 2 图集 3 视频 其他是普通网页
        String docid = model.getDocid();
        String title = model.getTitle();
        String contentUrl = model.getUrl();
        String pushType = model.getType();
        String jumpurl = model.getLink();
        // The bundle starts with the article's own fields; the notice branch then replaces WEB_URL
        // with the push link, and the other branches keep the content URL.
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", articleType);
        bundle.putString("DOC_ID", docid);
        bundle.putString("WEB_TITLE", title);
        bundle.putString("WEB_URL", contentUrl);
        /**
         * 通知类推送直接打开链接
         */
        if ("notice".equals(pushType)) {
            bundle.putString("WEB_URL", jumpurl);
            Router.launchWebViewActivity(context, bundle, true);
        } else {
            // An empty or null articleType and any unknown value both fall back to the web view
            // with the content URL.
            if (TextUtils.isEmpty(articleType)) {
                Router.launchWebViewActivity(context, bundle, true);
            } else if (articleType.equals("1")) {
                //媒体号，WM文章
                Router.launchMediaNumNewsActivity(context, bundle, true);
            } else if (articleType.equals("2")) {
                // 图集
                Router.launchPicsCollectionActivity(context, bundle, true);
            } else if (articleType.equals("3")) {
                // 视频
                Router.launchVideodetailActivity(context, bundle, true);
            } else if (articleType.equals("0")) {
                // Type "0" needs a server lookup: a body holding the docid and isNew "yes" is
                // posted by the String overload, which opens the dynamic detail screen.
                JSONObject jo = new JSONObject();
                jo.put("docid", docid);
                jo.put("isNew", "yes");
                queryContentByDocId(context, jo.toJSONString());
            } else {
                Router.launchWebViewActivity(context, bundle, true);
            }
        }
    }

    /**
     * 查询动态详情
     *
     * @param context
     * @param requestBody
     */
    private static void queryContentByDocId(Context context, String requestBody) {
        // Posts the prepared body and navigates only when the reply has code 0, non-null data and
        // a non-empty circleId; any other outcome, including a request error, opens nothing.
        String url = Api.queryContentByDocId();
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, requestBody, new DefaultHttpCallback<ContentDetailResult>() {
                    @Override
                    public void handleResponse(ContentDetailResult result) {
                        if (result == null || result.getCode() != 0) {
                            return;
                        }
                        ContentDetailModel model = result.getData();
                        if (model == null) {
                            return;
                        }
                        String circleId = model.getCircleId();
                        if (TextUtils.isEmpty(circleId)) {
                            return;
                        }
                        // circleId arrives wrapped like a JSON array and both bracket-and-quote
                        // pairs are stripped: ["abc"] becomes abc, while ["a","b"] becomes a","b.
                        circleId = circleId.replace("[\"", "");
                        circleId = circleId.replace("\"]", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("docId", model.getDocid());
                        bundle.putString("circleId", circleId);
                        bundle.putString("userId", model.getUserid());
                        Router.launchDynamicdetailActivity(context, bundle);
                    }

                    @Override
                    public void onResponseError(Throwable t) {

                    }
                }
        );
    }

    /**
     * Builds the page-view record for an H5 live room; the company id falls back to
     * OnAirConsts.COMPANY_ID when the room has none, and a null room yields an empty
     * StatisticsInfo.
     */
    private static StatisticsInfo getInfo(LiveRoomInfo item) {
        if (item == null) return new StatisticsInfo();
        StatisticsInfo billInfo = new StatisticsInfo();
        billInfo.docId = item.getLiveRoomId();
        billInfo.source = "dazzle";
        // The viewer id is read from the IUserData service when the record is built, not taken
        // from the push payload.
        billInfo.userId = IService.getService(IUserData.class).getUserId();
        billInfo.docCompanyId = !TextUtils.isEmpty(item.getCompanyId()) ? item.getCompanyId() : OnAirConsts.COMPANY_ID;
        billInfo.docType = StatisticsInfo.getDocType(-1);
        billInfo.title = item.getRoomName();
        billInfo.type = "videoLive";
        billInfo.pageId = "liveDetails";
        billInfo.docUserId = item.getCuserId();
        billInfo.userName = item.getCuserName();
        billInfo.watchSource = "0";
        return billInfo;
    }
}
