/*
 * Turns link strings and IDs from content items into screen launches: jumpFormModel checks a
 * SkipData link against a fixed, ordered list of substrings and picks a native screen, a WeChat
 * mini program or a web view. Some branches need server data first: live-room links go through
 * queryDetailData, and topic IDs go through queryTopicContent, which either opens a topic screen
 * or rebuilds a SkipData and sends it back through jumpFormModel. Both requests are asynchronous,
 * so navigation happens later in their callbacks and not before the public method returns. The
 * shared state is read from the IUserData service, the skin type set on SkinUtils and the room ID
 * held by FloatWindow.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomInfoResult;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.audio.ColumnSortActivity;
import com.evterio.news.page.lianbo.detail.RadioHookupDetailActivity;
import com.evterio.news.page.navigation.NavigationActivity;
import com.evterio.news.page.topic.CourseTopicDetailActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JumpUtils {

    /**
     * Builds the page-view statistics record for a live room that opens as H5; a null room gives
     * an empty StatisticsInfo instead of throwing.
     */
    private static StatisticsInfo getInfo(LiveRoomInfo liveRoomInfo){
        if(liveRoomInfo==null){
            return new StatisticsInfo();
        }
        StatisticsInfo statisticsInfo=new StatisticsInfo();
        statisticsInfo.docId=liveRoomInfo.getLiveRoomId();
        statisticsInfo.source="dazzle";
        statisticsInfo.userId=IService.getService(IUserData.class).getUserId();
        // Falls back to the app-wide company ID when the room has none, so docCompanyId is never
        // taken from an empty value.
        statisticsInfo.docCompanyId=!TextUtils.isEmpty(liveRoomInfo.getCompanyId())?liveRoomInfo.getCompanyId(): OnAirConsts.COMPANY_ID;
        statisticsInfo.docType=StatisticsInfo.getDocType(-1);
        statisticsInfo.title=liveRoomInfo.getRoomName();
        statisticsInfo.type="videoLive";
        statisticsInfo.pageId="liveDetails";
        statisticsInfo.docUserId=liveRoomInfo.getCuserId();
        statisticsInfo.userName=liveRoomInfo.getCuserName();
        statisticsInfo.watchSource="0";
        return statisticsInfo;
    }

    /**
     * Opens the article screen by document ID without asking for a new task start (false), unlike
     * jumpFormModel, which passes the caller's flag through.
     */
    public static void jumpDetailNew(Context context, String docId) {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        Router.launchMediaNumNewsActivity(context, bundle, false);
    }

    /**
     * The branches are tested in order and the first substring match wins, so a link containing
     * both "type=special" and "details/details.html" opens the topic screen; a null or empty
     * srcLink launches nothing.
     */
    public static void jumpFormModel(Context context, SkipData skipData, boolean isNewStart) {
        String srcLink = skipData.srcLink;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(srcLink)) {
            if (srcLink.contains("type=special")||srcLink.contains("special/special.html")) {//专题详情
                // Both the ID and src values come from the link; when the ID is missing the topic
                // is shown as a plain web page instead.
                String id = UtilsTools.decodeUrlInfo(srcLink, "_id=");
                String src = UtilsTools.decodeUrlInfo(srcLink, "src=");
                if (!TextUtils.isEmpty(id)) {
                    bundle.putString("TOPIC_ID", id);
                    bundle.putString("TOPIC_USER_NAME", skipData.userName);
                    bundle.putString("TOPIC_USER_ID", skipData.userId);
                    bundle.putString("TOPIC_COMPANY_ID", skipData.companyId);
                    bundle.putString("TOPIC_TITLE", skipData.title);
                    bundle.putString("TOPIC_DESC", "详情");
                    bundle.putString("TOPIC_IMAGE",skipData . imageUrl);
                    // Only src equal to "4" marks the screen as a non-topic; a missing src gives
                    // null, which is not "4", so IS_TOPIC is true.
                    bundle.putBoolean("IS_TOPIC", !"4".equals(src));
                    Router.launchTopicDetailsActivity(context, bundle, isNewStart);
                } else {
                    bundle.putString("WEB_URL", srcLink);
                    bundle.putString("WEB_TITLE", skipData.title);
                    bundle.putString("WEB_IMGURL", skipData. imageUrl);
                    Router.launchWebViewActivity(context, bundle, isNewStart);
                }
            } else if (srcLink.contains("singleDetails/details.html")
                    || srcLink.contains("singleOfficialDetails/details.html")
                    || srcLink.contains("officialDetails/details.html")
                    || srcLink.contains("details/details.html")) {//图文详情
                String docId = UtilsTools.decodeUrlInfo(srcLink, "docid=");
                String title = UtilsTools.decodeUrlInfo(srcLink, "title=");
                if (!TextUtils.isEmpty(docId)) {
                    bundle.putString("DOC_ID", docId);
                    // A title in the link takes priority over the SkipData title; the same rule is
                    // used in the web-view fallback below.
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(title) ? skipData.title : title);
                    Router.launchMediaNumNewsActivity(context, bundle, isNewStart);
                } else {
                    bundle.putString("WEB_URL", srcLink);
                    bundle.putString("WEB_TITLE",TextUtils.isEmpty(title) ? skipData.title : title);
                    bundle.putString("WEB_IMGURL", skipData. imageUrl);
                    Router.launchWebViewActivity(context, bundle, isNewStart);
                }
            } else if (srcLink.contains("liveDetails/detail.html")) {//直播详情
                String id = UtilsTools.decodeUrlInfo(srcLink, "_id=");
                if (!TextUtils.isEmpty(id)) {
                    // The live-room type is not in the link, so the room is fetched first; the
                    // screen is chosen later in the response callback.
                    queryDetailData(context, id, bundle, srcLink, skipData.title,isNewStart);
                } else {
                    bundle.putString("WEB_URL", srcLink);
                    bundle.putString("WEB_TITLE", skipData.title);
                    bundle.putString("WEB_IMGURL", skipData. imageUrl);
                    Router.launchWebViewActivity(context, bundle, isNewStart);
                }
            } else if (srcLink.contains("type=navigation")) {//导航
                String name = UtilsTools.decodeUrlInfo(srcLink, "name=");
                String pageId = UtilsTools.decodeUrlInfo(srcLink, "pageid=");
                String companyId = UtilsTools.decodeUrlInfo(srcLink, "companyid=");
                String productId = UtilsTools.decodeUrlInfo(srcLink, "productid=");

                // A navigation page cannot open without a page ID, so an empty value or the
                // literal text "null" ends the jump silently.
                if (TextUtils.isEmpty(pageId) || "null".equals(pageId)) {
                    return;
                }
                // The other three values are optional: an empty value or literal "null" becomes ""
                // so NavigationActivity never gets the text "null".
                if (TextUtils.isEmpty(name) || "null".equals(name)) {
                    name = "";
                }
                if (TextUtils.isEmpty(companyId) || "null".equals(companyId)) {
                    companyId = "";
                }

                if (TextUtils.isEmpty(productId) || "null".equals(productId)) {
                    productId = "";
                }
                NavigationActivity.launch(context, name, pageId, companyId, productId);
            } else if (srcLink.contains("MiniProgramType")) {//微信小程序跳转
                Uri uri = Uri.parse(srcLink);
                String userName = uri.getQueryParameter("userName");
                // Everything after "path=" is kept as is, query parts included. For example
                // "...?userName=gh_x&path=pages/a?b=1&c=2" gives the path "pages/a?b=1&c=2". With
                // no "path=" the path is "", so skipWxMiniProgram never gets null.
                int index = srcLink.indexOf("path=");
                String path = index >= 0 ? srcLink.substring(index + 5) : "";
                skipWxMiniProgram(context, userName, path);
            } else if (srcLink.contains("type=columnSort")) {//栏目列表
                Uri wuri = Uri.parse(srcLink);
                String columnId = wuri.getQueryParameter("_id");
                ColumnSortActivity.launch(context, columnId, skipData.title);
            } else if (srcLink.contains("type=audioProgram")) {//音频节目
                Uri wuri = Uri.parse(srcLink);
                String columnId = wuri.getQueryParameter("_id");
                AudioProgramActivity.launch(context, skipData.id,skipData.imageUrl, skipData.title, skipData.remark, skipData.description);
            } else if (srcLink.contains("appHerf=qcydHear")) {//听云南页面
                // The link's query values are not read here; the screen opens with an empty
                // Bundle.
                Router.launchHearYunnanActivity(context, new Bundle());
            } else if (srcLink.contains("type=radioHookupDetail")) {//电台连播详情
                Uri wUri = Uri.parse(srcLink);
                String moduleId = wUri.getQueryParameter("moduleId");
                String type_company_id = wUri.getQueryParameter("companyId");
                RadioHookupDetailActivity.launch(context, moduleId, type_company_id);
            } else {//跳转外部h5
                // The literal text "null" counts as no title, so the SkipData title is used; the
                // later isEmpty check covers the case where both are empty.
                String webTitle = UtilsTools.decodeUrlInfo(srcLink, "title=");
                if (TextUtils.isEmpty(webTitle) || "null".equals(webTitle)) {
                    webTitle = skipData.title;
                }
                // Only this external-H5 branch passes the share flag; the other web-view fallbacks
                // leave IS_SHARE out.
                bundle.putBoolean("IS_SHARE", skipData.isShare);
                bundle.putString("WEB_URL", srcLink);
                String title = TextUtils.isEmpty(webTitle) ? skipData.title : webTitle;
                bundle.putString("WEB_TITLE", title);
                bundle.putString("WEB_IMGURL", skipData. imageUrl);
                Router.launchWebViewActivity(context, bundle, isNewStart);
            }
        }
    }

    /**
     * Fills the "{phone}" and "{name}" placeholders from the logged-in user. If either is present
     * and no one is logged in, the login screen opens and this jump is dropped; it does not resume
     * after login. path must not be null.
     */
    public static void skipWxMiniProgram(Context mContext, String userName, String path) {
        if (path.contains("{phone}")) {
            if (IService.getService(IUserData.class).isLogined()) {
                path = path.replace("{phone}", IService.getService(IUserData.class).getPhoneNum());
            } else {
                Router.launchLoginActivity(mContext);
                return;
            }
        }
        // Checked on its own after the phone step, so a path with both placeholders is filled with
        // both values when the user is logged in.
        if (path.contains("{name}")) {
            if (IService.getService(IUserData.class).isLogined()) {
                path = path.replace("{name}", IService.getService(IUserData.class).getNickName());
            } else {
                Router.launchLoginActivity(mContext);
                return;
            }
        }
        // The request goes through the SDK object created from the app's WeChat app ID; userName
        // names the target mini program and path the page inside it.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, OnAirConsts.WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Fetches the room by ID and chooses the screen from the room's type and view style. The
     * launch Bundle is built new from the response, so the args and srcLink passed in do not reach
     * the launched screen.
     */
    private static void  queryDetailData(final Context context, final String liveRoomId, final Bundle args, final String srcLink, final String title,final boolean isNewStart) {
        String  requestUrl = Api.getRoomDetails();
        Map<String, String> params = new HashMap<>();
        params.put("roomId", liveRoomId);
        DefaultHttpManager.getInstance().callForStringData(1, requestUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // A body that parses to null, or has no data, ends the callback with no
                // navigation.
                LiveRoomInfoResult detailResult = JSON.parseObject(result, LiveRoomInfoResult.class);
                if (detailResult != null && detailResult.getData() != null) {
                    LiveRoomInfo liveRoomInfo = detailResult.getData();
                    String type = liveRoomInfo.getType();// 直播类型
                    String skinType = liveRoomInfo.getLiveTemplate();
                    String style = liveRoomInfo.getViewType();//直播的样式 横屏还是纵屏
                    // The skin type is set before any screen is launched, so the screen that opens
                    // reads this room's template.
                    SkinUtils.setSkinType(skinType);
                    Bundle bundle= new Bundle();
                    bundle.putString("roomId", liveRoomInfo.getLiveRoomId());
                    bundle.putString("roomName", liveRoomInfo.getRoomName());
                    bundle.putString("IS_OPEN", liveRoomInfo.getIsOpen());
                    bundle.putString("LIVE_STATUS", liveRoomInfo.getLiveStatus());
                    bundle.putString("START_TIME", liveRoomInfo.getStartTime());
                    // The room type decides the screen. Only "stream", "H5" and "imgText" launch
                    // anything; any other type is ignored.
                    if ("stream".equals(type)) {// 音视频流直播
                       if("landscape".equals(style)) {
                           FloatViewReStartEvent event = new FloatViewReStartEvent();
                           // Compares the room with the one held by the floating window. The event
                           // is posted in both cases: true tells listeners to restart the floating
                           // view for the same room, and false means a different room.
                           boolean isRestart = FloatWindow.getRoomid().equals(liveRoomInfo.getLiveRoomId());
                           event.setReStart(isRestart);
                           EventBus.getDefault().post(event);
                           if (!isRestart) {//不同房间才启动新页面，同一房间只重新启动悬浮窗
                               Router.launchAudienceSmallScreenActivity(context, bundle,isNewStart);
                       }
                       }else{//纵屏
                           Router.launchVerticalAudientRoomActivity(context, bundle,isNewStart);
                       }
                    } else if ("H5".equals(type)) {
                        bundle.putString("WEB_URL", liveRoomInfo.getH5url());
                        Router.launchWebViewActivity(context, bundle,isNewStart);
                        // Only the H5 branch sends a page-view log; it is built by getInfo from
                        // the same room and sent after the launch.
                        IService.getService(ILog.class).addActionLogByPv(getInfo(liveRoomInfo));
                    }else if ("imgText".equals(type)) {//图文直播详情
                        Router.launchPictureAndTextLiveActivity(context, bundle,isNewStart);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed request is only printed, so the user stays on the current screen.
                error.printStackTrace();
            }
        });

    }

    /**
     * Loads a topic by ID and opens it. With no outer URL, the topic's specialType picks the
     * person, course or general topic screen. With an outer URL, the topic is routed like any
     * other link. Every launch here asks for a new start (true).
     */
    public static void queryTopicContent(final Context mContext, final String topicId) {
        String  requestUrl = Api.getTopicContent();
        Map<String, String> params = new HashMap<>(1);
        params.put("id", topicId);
        DefaultHttpManager.getInstance().callForStringData(1, requestUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                TopicDetailsModel detailsModel = JSON.parseObject(s, TopicDetailsModel.class);
                // A null model or missing data launches nothing.
                if (detailsModel != null && detailsModel.getData() != null) {
                    TopicInfoModel topicInfoModel = detailsModel.getData();
                    String specialType = topicInfoModel.getSpecialType();
                    String outUrl = topicInfoModel.getOuterUrl();
                    if (TextUtils.isEmpty(outUrl)) {
                        Bundle bundle = new Bundle();
                        if ("person".equals(specialType)) {//人物
                            String companyId = topicInfoModel.getCompanyId();
                            String topic_id = topicInfoModel.get_id();
                            String userName = topicInfoModel.getPersonName();
                            String userHead = topicInfoModel.getPersonHead();
                            String userBio = topicInfoModel.getPersonBiography();
                            String userDesc = topicInfoModel.getPersonDescription();
                            bundle.putString("TOPIC_ID", topic_id);
                            bundle.putString("TOPIC_USER_HEAD", userHead);
                            bundle.putString("TOPIC_USER_NAME", userName);
                            bundle.putString("TOPIC_USER_BIO", userBio);
                            bundle.putString("TOPIC_USER_DES", userDesc);
                            // This person branch uses the key "TOPIC_COMPANYID", while the general
                            // branch below uses "TOPIC_COMPANY_ID".
                            bundle.putString("TOPIC_COMPANYID", companyId);
                            Router.launchPersonTopicDetailsActivity(mContext, bundle,true);
                        } else if ("course".equals(specialType)) {//课程
                            String _id = topicInfoModel.get_id();
                            String  title = topicInfoModel.getName();
                            String  remark = topicInfoModel.getRemark();
                            String  coverImageUrl = topicInfoModel.getThumbnailUrl();
                            CourseTopicDetailActivity.launch(mContext,_id,title,remark,coverImageUrl,true);
                        } else {
                            // Any specialType other than "person" or "course", null included, gets
                            // the general topic screen with IS_TOPIC fixed to true.
                            bundle.putString("TOPIC_ID", topicInfoModel.get_id());
                            bundle.putString("TOPIC_USER_NAME", topicInfoModel.getUserName());
                            bundle.putString("TOPIC_USER_ID", topicInfoModel.getCuserId());
                            bundle.putString("TOPIC_COMPANY_ID", topicInfoModel.getCompanyId());
                            bundle.putString("TOPIC_TITLE", topicInfoModel.getName());
                            bundle.putString("TOPIC_DESC", topicInfoModel.getRemark());
                            bundle.putString("TOPIC_IMAGE", topicInfoModel.getThumbnailUrl());
                            bundle.putBoolean("IS_TOPIC", true);
                            Router.launchTopicDetailsActivity(mContext, bundle,true);
                        }
                    } else {
                        // The topic's fields are copied into a new SkipData so jumpFormModel can
                        // match the outer URL against its link patterns, with the topic name and
                        // thumbnail as the fallback title and image.
                        SkipData skipData = new SkipData();
                        skipData.srcLink = topicInfoModel.getOuterUrl();
                        skipData.title = topicInfoModel.getName();
                        skipData.imageUrl = topicInfoModel.getThumbnailUrl();
                        skipData.userName = topicInfoModel.getUuserName();
                        skipData.userId = topicInfoModel.getCuserId();
                        skipData.companyId = topicInfoModel.getCompanyId();
                        JumpUtils.jumpFormModel(mContext,skipData,true);
                    }
                }
            }

            // The error callback is empty, so a failed topic request gives no feedback and no
            // navigation.
            @Override
            public void onResponseError(Throwable error) {
            }
        });

    }
}
