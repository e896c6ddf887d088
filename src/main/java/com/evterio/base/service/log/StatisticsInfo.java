/*
 * Holds the string and number codes used when reporting page views, shares and interactions, plus
 * one record of the values reported. getDocType turns a numeric resource type into a document type
 * string, and getShareChannel turns a share platform into a numeric channel code as text. Both
 * return an empty string when nothing matches, so their results can be stored straight into the
 * docType and shareChannel fields of an instance.
 */
package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

/**
 * 统计信息
 */
public class StatisticsInfo {

    // 页面统计 页面id
     //动态详情页
     public static  final  String PAGE_DYNAMIC_DETAILS  = "dynamicDetails";
    //文章详情页
    public static  final  String PAGE_ARTICLE_DETAIL    = "articleDetails" ;
    //图集详情页
    public static  final  String PAGE_IMAGE_DETAIL = "imageDetails";
    //视频详情页
    public static  final  String PAGE_VIDEO_DETAIL  = "videoDetails" ;
    //专题页面
    public static  final  String PAGE_SPECIAL_LIST = "specialList" ;
    //UGC详情页
    public static  final  String PAGE_UGC_DETAILS  = "ugcDetails";
    //评论列表页
    public static  final  String PAGE_COMMENTS_LIST  =   "commentsList";
    //直播详情页
    public static  final  String PAGE_LIVE_DETAIL   = "liveDetails";
    //短视频详情页
    public static  final  String PAGE_SHORTVIDEO_DETAIL  =    "shortVideoDetial";
    //圈子首页
    public static  final  String PAGE_CIRCLE_HOME = "circleHomePage";
    //圈子秀列表页
    public static  final  String PAGE_CIRCLE_SHOW ="circleShowList";
    //官号首页
    public static final String PAGE_OFFICIAL_HOME = "officialHomePage";
    //文章列表页
    public static final String PAGE_ARTICLE_LIST  = "articleList";
    //UGC-列表首页
    public static final String PAGE_UGC_LIST   = "ugcList";

    //关注列表页
    public static final String PAGE_FOCUS_LIST  =  "focusList" ;

    //栏目页
    public static final String  PAGE_NAV_LIST  =  "NavList" ;
    //热卖详情页
    public static final String  PAGE_HOT_SELL  =   "commodityDetails";

    //房间详情页
    public static final  String ROOM_DETAIL = "roomDetail";
/******************************** 资源类型 ************************/
    //资源类型 0:动态 ,1：文章，2：图集，3：视频 ,-1:直播 ,-2:UGC  -3:官号  -4:专题 -5:热卖 -6:栏目
    public static final int ARTICLE_TYPE_DYNAMIC = 0;
    /**
     * Numeric resource types. getDocType switches over exactly these ten values, so a new type
     * needs a matching case there or it reports an empty doc type.
     */
    public static final int ARTICLE_TYPE_ARTICLE = 1;
    public static final int ARTICLE_TYPE_PICS= 2;
    public static final int ARTICLE_TYPE_VIDEO = 3;
    public static final int ARTICLE_TYPE_LIVE = -1;
    public static final int ARTICLE_TYPE_UGC = -2;
    public static final int ARTICLE_TYPE_MASTER  = -3;
    public static final int ARTICLE_TYPE_SPECIAL   =  -4;
    public static final int ARTICLE_TYPE_HOTSELL  =  -5;
    public static final int   CHANNEL_TYPE = -6;

    /******************************** 文章来源 ************************/
    //来源，如:normal:普通文章,official:官号文章,ugc:UGC,dazzle:其他
    public static final String  SOURCE_DAZZLE = "dazzle" ;
    public static final String  SOURCE_NORMAL = "normal" ;
    public static final String  SOURCE_OFFICIAL = "official" ;
    public static final String  SOURCE_UGC = "ugc" ;


    /******************************** 直播来源 ************************/
    //来源 :0:Android 1:iOS 2:微信 3:微博 4:QQ 5:其它
    public static final String LIVE_WATCH_SOURCE_ANDROID = "0";
    public static final String LIVE_WATCH_SOURCE_IOS = "1";
    public static final String LIVE_WATCH_SOURCE_WECHAT = "2";
    public static final String LIVE_WATCH_SOURCE_WEIBO = "3";
    public static final String LIVE_WATCH_SOURCE_QQ= "4";
    public static final String LIVE_WATCH_SOURCE_QITA  =   "5";
    /**
     * Shares the value "0" with the Android source, so a report using the app code reads the same
     * as an Android one.
     */
    public static final String LIVE_WATCH_SOURCE_APP = "0";





/*************文章类型**************/
    //文章类型
    public static final String UGC_DOCTYPE  = "ugc";
    //资源文档类型
    public static final String CONTENT_DOCTYPE   = "content";
    //文章
    public static final String ARTICLE_DOCTYPE = "article";
    //图文
    public static final String   IMAGE_DOCTYPE =   "image";
    //视频
    public static final String VIDEO_DOCTYPE = "video";
    //专题
    public static final String SPECIAL_DOCTYPE  = "special";
    //官号
    public static final String AUCHOR_DOCTYPE  = "anchor";
    //直播
    public static final String LIVEROOM_DOCTYPE  =   "liveRoom";
    //热卖
    public static final String HOTSELL_DOCTYPE  =  "commodity";
    //栏目
    public static final String COLUMN  =   "column";


    /**
     * 源类型  :文档所属资源类型，如 content:资源文档,ugc:用户生产资源,anchor:官方,liveRoom:直播间,commodity:商品，其它:空字符串
     */
    public static String getDocType(int type) {

        // Stays empty unless a case below matches; for example type 7 or -7 returns the empty
        // string.
        String docType = "";
        switch (type) {
            // Type 0 (dynamic) maps to the generic content doc type, not to a label of its own.
            case ARTICLE_TYPE_DYNAMIC: {
                docType = CONTENT_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_ARTICLE: {
                docType = ARTICLE_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_PICS: {
                docType = IMAGE_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_VIDEO: {
                docType = VIDEO_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_LIVE: {
                docType = LIVEROOM_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_UGC: {
                docType = UGC_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_MASTER: {
                docType = AUCHOR_DOCTYPE;
                break;
            }
            case ARTICLE_TYPE_SPECIAL: {
                docType = SPECIAL_DOCTYPE;
                break;
            }
            // For example getDocType(-5) returns "commodity".
            case ARTICLE_TYPE_HOTSELL : {
                docType = HOTSELL_DOCTYPE;
                break;
            }
            // -6 is the column type, which maps to the doc type "column".
            case CHANNEL_TYPE : {
                docType = COLUMN ;
                break;
            }
            default:
                break;
        }
        return docType;
    }

    // 来源 (1:QQ 2:微信 3:朋友圈 4:微博 5:复制链接 6:删除)
    public static String getShareChannel(IShare.Platform platform) {
        // Platforms without a case below, which here is only NONE, leave this empty string as the
        // result.
        String channel = "";
        // Switching on a null platform throws NullPointerException, so a non-null platform must be
        // passed.
        switch (platform) {
            case QQ:
                channel = "1";
                break;
            case WECHAT:
                channel = "2";
                break;
          // For example getShareChannel(WECHAT_CIRCLE) returns "3".
          case WECHAT_CIRCLE:
                channel = "3";
                break;
            case SINA:
                channel = "4";
                break;
            case COPY:
                channel = "5";
                break;
            // Delete is one of the share platforms, so a delete chosen from the share panel is
            // reported with channel code "6".
            case DELETE:
                channel = "6";
        }
        return channel;
    }

    // 文档Id
    public String  docId;
    /**
     * Company and user that own the document, recorded next to docId.
     */
    public String  docCompanyId  ;
    public String  docUserId ;
    // 文档类型
    public String  docType;
    // 标题
    public String  title;
    // 分享 来源
    public String  shareChannel;
    // 水平/垂直当前按钮名称或者事件类型,例-"关注"
    public String  type;
    // 上报城市来源
    public  String  city;
    //被关注者Id
    public   String  beAttentionFansId;
    //上报省份来源
    public   String  provice ;

    /**
     * Id of the acting user, as opposed to beAttentionFansId, which holds the followed user.
     */
    public String userId;
    //被关注方企业Id
    public   String beAttentionCompanyId;
    //用户名
    public  String userName;
    // 请求来源
    public String  source ;
    //直播来源
    public  String   watchSource;
    //页面id
    public  String pageId;
    //互动地区
    public  String  district;
}
