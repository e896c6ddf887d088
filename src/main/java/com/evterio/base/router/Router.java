package com.evterio.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.business.AudioPlayUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.SingleClickUtils;

/**
 * 路由跳转工具类
 */
public class Router {
    /**
     * These keys are plain strings, and a receiving screen finds a value by its string. Sender and
     * receiver must use the same constant, or at least the same literal value.
     */
    public static final String TYPE = "TYPE";// 跳转类型
    public static final String LINK_URL = "LINK_URL";// 跳转地址url
    public static final String WORD_TYPE = "WORD_TYPE";// 稿件类型 图集新闻，视频新闻，音频新闻等等

    public static final String DOC_ID = "DOC_ID";// 点赞使用的稿件id
    public static final String PUSH_MODEL = "PUSH_MODEL";
    public static final String LABEL_INFO = "LABEL_INFO";// 点踩使用的稿件的tag信息
    public static final String LABEL_TYPE = "LABEL_TYPE";// 点踩使用的稿件的tag信息

    public static final String WEB_TITLE = "WEB_TITLE";
    /**
     * The value of this key is "IS_SHARE", not "WEB_SHARE". Code that builds or reads this extra
     * by literal string must use "IS_SHARE".
     */
    public static final String WEB_SHARE = "IS_SHARE";
    public static final String WEB_DESC = "WEB_DESC";
    public static final String WEB_IMGURL = "WEB_IMGURL";
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_MARKET = "WEB_MARKET";

    /**
     * launchWebViewActivity matches this as a substring of the whole URL. It therefore hits
     * whether the host appears in the host part, the path or a query value.
     */
    public static final String OUT_MEDICAL_URL="app.health-partner.example";//外部医疗链接
    public static final String OUT_MEDICAL_TEST_URL="test.health-partner.example";//外部医疗链接 测试地址

    public static final String CIRCLE_ID = "CIRCLE_ID";
    public static final String CIRCLE_COMPANYID = "CIRCLE_COMPANYID";//圈子详情companyId
    public static final String CIRCLE_NAME = "CIRCLE_NAME";
    public static final String PAGE_ID = "pageId";
    public static final String NAME_PINYIN = "NAME_PINYIN";//机构名称拼音
    public static final String DEMAND_ID = "demandId";

    public static final int TYPE_WEB_VALUE = 0;
    public static final String FROM_H5="FROM_H5";//H5常用点赞评论传值
    public static final String MODULE_ID = "MODULE_ID";
    //应用中心新时报跳转字段
    public static final String NEW_TIMES_COMPANY_ID = "NEW_TIMES_COMPANY_ID";
    public static final String NEW_TIMES_PRODUCT_ID = "NEW_TIMES_PRODUCT_ID";
    public static final String NEW_TIMES_COMPANY_NAME = "NEW_TIMES_COMPANY_NAME";
    public static final String NEW_TIMES_UGC= "culture";//新时报webview ugc投稿区分 新旧版标准





    /**
     * These are mutable static state shared by the whole process and start as false. Unlike the
     * constants around them, their values can change at run time.
     */
    public static boolean NEW_TIMES_PAGE;//应用中新时报频道判断
    public static boolean ACTION_LOGIN_TYPE;//apkAction登录判断
    /**
     * launchWebViewActivity tests this with contains() against the full URL. Any URL that includes
     * ys_type=YS_XY_ACTIVITY anywhere goes to the actionwebview target.
     */
    public static final String ACTION_URL_TYPE="ys_type=YS_XY_ACTIVITY";//新云朋友特殊处理 应用中心 处理跳转  拿特殊字段过滤
    public static final String ACTION_NAVIGATION_URL_TYPE="type=navigation";//新云朋友特殊处理 应用中心 处理跳转  拿特殊字段过滤


    /**
     * The new-task flag is always set, so this works from any Context, including non-Activity
     * ones. The bundle is copied into the intent before launch.
     */
    public static void launchSplashActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("splash://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 主页跳转
     *
     * @param context
     * @param bundle
     */
    public static void launchHomeActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("home://" + context.getPackageName()));
        intent.putExtras(bundle);
        // NEW_TASK lets a non-Activity Context start the home screen. SINGLE_TOP makes a home
        // instance already on top receive the intent through onNewIntent instead of stacking a
        // second copy, so the home screen must read the extras there as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 创建com.evterio.ugc
     *
     * @param context
     * @param bundle
     */
    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("createugc://" + context.getPackageName()));
        intent.putExtras(bundle);
        // No task flag is set here or in the other launchers without isJPush. Passing a
        // non-Activity Context to them can make Android reject the start.
        context.startActivity(intent);
    }

    public static void launchMyUgcActivity(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("myugc://" + context.getPackageName()));
        context.startActivity(intent);
    }

    //     直播相关
    public static void launchLiveDetailActivity(Context context, Bundle bundle, boolean isJPush) {
        Intent intent = new Intent();
        // isJPush only controls FLAG_ACTIVITY_NEW_TASK. A caller starting from a non-Activity
        // Context must pass true so the start is allowed.
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("livedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    //图文直播直播
    public static void launchLiveImageDetailActivity(Context context, Bundle bundle, boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("liveimagedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 推推圈相關跳轉
    public static void launchCommonUgcActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("commonugc://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchHearYunnanActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("hearyunnan://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 圈子主页跳转
    public static void launchCircleHomeActivity(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("circlehome://" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Values go in as separate string extras under fixed keys rather than as a bundle. count is
     * stored under "storyremark" and desc under "storydesc", so the receiver must read those
     * literal keys.
     */
    public static void launchAudioProgramActivity(Context context, String id, String url, String title,String count,String desc) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("audioprogram://" + context.getPackageName()));
        intent.putExtra("storyId", id);
        intent.putExtra("storyimg", url);
        intent.putExtra("storytitle", title);
        intent.putExtra("storyremark", count);
        intent.putExtra("storydesc", desc);

        context.startActivity(intent);
    }
    public static void launchWebViewActivity(Context context, Bundle bundle, boolean isJPush) {
        // bundle must be non-null because getString is called on it. An empty or missing WEB_URL
        // makes the whole method do nothing, and no screen is started.
        String  linkUrl = bundle.getString(Router.WEB_URL);
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent();
            if (isJPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The branches are tried in order and the first match wins: the medical host, then the
            // four-marker app-center link, then the activity marker, then the generic web view. A
            // URL that contains both the medical host and the app-center markers takes the medical
            // path.
            if (linkUrl.contains(OUT_MEDICAL_URL)) {
                // 外部医疗页面需要先登录
                if (IService.getService(IUserData.class).isLogined()) {
                    intent.setData(Uri.parse("medicalwebview://" + context.getPackageName()));
                }else{
                    intent.setData(Uri.parse("login://" + context.getPackageName()));
                }
            } else if(linkUrl.contains("companyId") && linkUrl.contains("productId") && linkUrl.contains("type=sjzx") && linkUrl.contains("sourceId")){
                //新云朋友应用中心跳转新时报首页塞上相对应参数
                Uri uri = Uri.parse(linkUrl);
                // For example, with
                // ...?companyId=12&productId=34&type=sjzx&sourceId=56&companyName=abc, the bundle
                // gets company name abc, company id 12 and product id 34, and PAGE_SOUCEID becomes
                // 56. A parameter missing from the query comes back null and is stored as null.
                String companyName=uri.getQueryParameter("companyName");
                String companyId=uri.getQueryParameter("companyId");
                String productId=uri.getQueryParameter("productId");
                // This writes a static field shared across the app. The value stays set after this
                // call until other code assigns it, for example a later app-center link.
                WordKeyTypeManger.PAGE_SOUCEID=uri.getQueryParameter("sourceId");
                // These puts change the caller's own Bundle object. They must run before the
                // putExtras below, which copies the bundle's contents as they are at that moment.
                bundle.putString(Router.NEW_TIMES_COMPANY_NAME, companyName);
                bundle.putString(Router.NEW_TIMES_COMPANY_ID, companyId);
                bundle.putString(Router.NEW_TIMES_PRODUCT_ID, productId);
                intent.setData(Uri.parse("newtimeshome://" + context.getPackageName()));
            } else if (linkUrl.contains(ACTION_URL_TYPE)){//通联新云朋友特殊活动点击跳转处理
                intent.setData(Uri.parse("actionwebview://" + context.getPackageName()));
            }else{
                intent.setData(Uri.parse("webview://" + context.getPackageName()));
            }

            // Every branch, including the login redirect, receives the same extras. The target
            // screen therefore sees WEB_URL and any new-times keys added above.
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 在网页容器中打开地址；context 不是 Activity 时（如 Application）以新任务启动
     */
    public static void launchH5Activity(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Router.WEB_URL, url);
        // This goes through launchWebViewActivity, so that method's routing applies too. A medical
        // link can still lead to login, and a null or empty url starts nothing.
        launchWebViewActivity(context, bundle, !(context instanceof Activity));
    }

    public static void launchCommentListActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("commentlist://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchPostDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("postdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchLoginActivity(Context context) {
        // The method proceeds only when SingleClickUtils.isFastClick() returns true. On false it
        // returns without starting anything and without signalling the caller.
        if (!SingleClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("login://" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void launchStartLiveActivity(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("live://" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void launchChatActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("chat://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchTopicDetailsActivity(Context context, Bundle bundle,boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("topicdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchPersonTopicDetailsActivity(Context context, Bundle bundle,boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("persontopicdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchMediaNumDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // This uses the usermedianumber scheme, the same one as launchUserMediaNumDetailActivity.
        // Both methods open the same target with whatever bundle they are given.
        intent.setData(Uri.parse("usermedianumber://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("usermedianumber://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchMyMediaNumActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mymedianum://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean isJPush) {
        //判断是否播放音频新闻
        AudioPlayUtils.audioPlayContinueOrStop(bundle.getString(Router.DOC_ID));

        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("medianumdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchVideodetailActivity(Context context, Bundle bundle,boolean isJPush) {
        //判断是否播放音频新闻
        AudioPlayUtils.audioPlayContinueOrStop(bundle.getString(Router.DOC_ID));

        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("videodetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchDynamicdetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("dynamicdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchPicsCollectionActivity(Context context, Bundle bundle,boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("picscollection://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 圈子动态跳转
    public static void launchCircleDynamicsActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("circledynamics://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 新时报主页跳转
     *
     * @param context
     * @param bundle
     */
    public static void launchNewTimesHomeActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // This opens the same newtimeshome target as the app-center branch of
        // launchWebViewActivity. Here the caller must supply the NEW_TIMES_* keys itself, and
        // PAGE_SOUCEID is left unchanged.
        intent.setData(Uri.parse("newtimeshome://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 新时报首页-通联  各种活动页webview容器跳转
     *
     * @param context
     * @param bundle
     */
    public static void launchActionWebvewActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // This is the same actionwebview target that launchWebViewActivity picks for ys_type URLs.
        // It runs no URL check and sets no task flag.
        intent.setData(Uri.parse("actionwebview://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 用户协议
     *
     * @param context
     * @param bundle
     */
    public static void launchUserAgreementActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("useragreement://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * 选择播放地跳转
     * @param context
     * @param hookupCompanyId
     * @param wordType
     */
    public static void launchRadioHookupDetailActivity(Context context, String hookupCompanyId, String wordType) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("radiohookupdetail://" + context.getPackageName()));
        Bundle bundle = new Bundle();
        bundle.putString(Router.WORD_TYPE,wordType);
        // The company id goes under the literal key "COMPANYID", not CIRCLE_COMPANYID or
        // NEW_TIMES_COMPANY_ID. The receiving screen must read that exact key.
        bundle.putString("COMPANYID",hookupCompanyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 音频观众端跳转
     * @param context
     * @param isJPush
     */
    public static void launchAudienceSmallScreenActivity(Context context, Bundle bundle, boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("audiencesmallscreen://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 大切换跳转
     * @param context
     * @param bundle
     * @param isJPush
     */
    public static void launchVerticalAudientRoomActivity(Context context, Bundle bundle, boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("verticalaudientroom://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 图文直播跳转
     * @param context
     * @param bundle
     * @param isJPush
     */
    public static void launchPictureAndTextLiveActivity(Context context, Bundle bundle, boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("pictureandtextlive://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 短视频详情页跳转
     *
     * @param context
     * @param bundle
     * @param isJPush
     */
    public static void launchShortVideoActivity(Context context, Bundle bundle, boolean isJPush) {
        Intent intent = new Intent();
        if (isJPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("shortvideodetail://" + context.getPackageName()));
        // The caller's bundle is not merged into the extras but nested whole under
        // "requestNextParamsKey", so the receiver must read it with getBundleExtra. TYPE_SRC is
        // always "1", and isJPush is also passed as a boolean extra.
        intent.putExtra("TYPE_SRC", "1");
        intent.putExtra("isJPush", isJPush);
        intent.putExtra("requestNextParamsKey", bundle);
        context.startActivity(intent);
    }

}
