/*
 * Builds URL strings for H5 detail pages and backend endpoints from the host constants in
 * OnAirConsts. Most H5 builders choose a company and product id pair by priority: explicit
 * arguments when both are non-empty, then the pair stored in SpManager under "COMPANDID" and
 * "PRODUCTID" when both are non-empty, then OnAirConsts.COMPANY_ID and PRODUCT_ID. These URLs end
 * with an empty parameter such as "docid=", "_id=" or "postId=", so the caller appends the content
 * id. API builders join a host, a path and a query suffix from OnAirConsts. Nothing is cached:
 * methods that read SpManager or the user service do so on each call, so changed values appear on
 * the next call.
 */
package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * 业务通用api层
 */

public class CommonApi {
    /**
     * 图集新版详情
     */
    private static String contentNewPictureDetail() {
        // The base ends with "?" so getNewPicureH5Url can append "companyId=" directly, with no
        // leading ampersand.
        return new StringBuilder(OnAirConsts.H5_HOST).append("pages/atlasShareDetails/details.html?").toString();
    }


    public static String queryContentByDocId() {
        // API URLs take their query string from OnAirConsts.faBuAppCode() rather than from a
        // company and product pair chosen here.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/content/v1/queryContentByDocId").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 新版详情
     */
    private static String contentDetail() {
        // The result ends with "?", and getH5Url, getNewsDetailsH5Url and both getNewsDetailsH5Url
        // overloads append "companyId=" straight after it.
        StringBuilder sb = new StringBuilder(OnAirConsts.H5_HOST).append("pages/details/details.html?");
        return sb.toString();
    }

    /**
     * 新版政务详情
     */
    private static String mnContentDetail() {
        StringBuilder sb = new StringBuilder(OnAirConsts.H5_HOST).append("pages/officialDetails/details.html?");
        return sb.toString();
    }


    /**
     * 视讯直播详情
     */
    public static String broadcastDetail(String id, String companyId) {
        // The product id is looked up from companyId. The given company is used only when both it
        // and the looked-up pid are non-empty; otherwise both fall back to the constants.
        String pid = OnAirConsts.getProductId(companyId);
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(pid)) {
            return OnAirConsts.H5_HOST + "pages/urgentDetail/share.html?" + "_id=" + id + "&companyId=" + companyId + "&productId=" + pid;
        }
        // Example: companyId "" gives "...share.html?_id=" + id + "&companyId=" + COMPANY_ID +
        // "&productId=" + PRODUCT_ID.
        return OnAirConsts.H5_HOST + "pages/urgentDetail/share.html?" + "_id=" + id + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID;
    }

    /**
     * 专题详情页
     */
    public static String topicDetail(boolean v3) {
        // true gives "src=3" and false gives "src=4". The course and person topic builders use the
        // same rule.
        return OnAirConsts.H5_HOST + "pages/special/special.html?src=" + (v3 ? "3" : "4");
    }

    /**
     * 个人专题详情页
     */
    public static String personTopicDetail(boolean v3) {
        return OnAirConsts.H5_HOST + "pages/personTopics/person.html?src=" + (v3 ? "3" : "4");
    }

    /**
     * 课堂专题详情页
     */
    public static String courseTopicDetail(boolean v3) {
        return OnAirConsts.H5_HOST + "pages/special/specialCourse.html?src=" + (v3 ? "3" : "4");
    }

    /**
     * The first pair that is non-empty on both sides wins: arguments, then the stored pair, then
     * the constants. Example: ("c1", "") skips the arguments. With stored "c2"/"p2" the result is
     * topicDetail(v3) + "&companyId=c2&productId=p2&_id=".
     */
    public static String getH5TopicUrl(boolean v3, String companyId, String productId) {
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return topicDetail(v3) + "&companyId=" + companyId + "&productId=" + productId + "&_id=";
        }

        // Both stored values must be non-empty. A stored company without a product falls through
        // to the constants, so the stored and constant values never mix.
        String companyIdL = SpManager.getInstance().get("COMPANDID", "");
        String productIdL = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyIdL) && !TextUtils.isEmpty(productIdL)) {
            return topicDetail(v3) + "&companyId=" + companyIdL + "&productId=" + productIdL + "&_id=";
        }
        return topicDetail(v3) + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    /**
     * Uses the same three-step fallback as getH5TopicUrl, built on the courseTopicDetail base.
     */
    public static String getH5CourseTopicUrl(boolean v3, String companyId, String productId) {
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return courseTopicDetail(v3) + "&companyId=" + companyId + "&productId=" + productId + "&_id=";
        }

        String companyIdL = SpManager.getInstance().get("COMPANDID", "");
        String productIdL = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyIdL) && !TextUtils.isEmpty(productIdL)) {
            return courseTopicDetail(v3) + "&companyId=" + companyIdL + "&productId=" + productIdL + "&_id=";
        }
        return courseTopicDetail(v3) + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }


    /**
     * Uses the same three-step fallback as getH5TopicUrl, built on the personTopicDetail base.
     */
    public static String getH5PersonTopicUrl(boolean v3, String companyId, String productId) {
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return personTopicDetail(v3) + "&companyId=" + companyId + "&productId=" + productId + "&_id=";
        }

        String companyIdL = SpManager.getInstance().get("COMPANDID", "");
        String productIdL = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyIdL) && !TextUtils.isEmpty(productIdL)) {
            return personTopicDetail(v3) + "&companyId=" + companyIdL + "&productId=" + productIdL + "&_id=";
        }
        return personTopicDetail(v3) + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }


    /**
     * 外部设置评论
     */
    public static String queryComments() {
        // The comment endpoints put OnAirConsts.pathCommonParam() into the path between
        // COMMENT_HOST and the versioned route, instead of adding a query suffix.
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v2/comment/queryCommentByJsonEfficient").toString();
    }

    /**
     * 树形评论
     */
    public static String queryTreeComments() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v1/comment/queryTreeComment").toString();
    }

    /**
     * 最热评论
     */
    public static String queryHotComments() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v1/comment/queryPopularRecommendationComment").toString();
    }

    /**
     * 评论点赞
     */
    public static String addCommentsLikeNum() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v1/comment/incCommentLikeNum").toString();
    }

    public static String queryCommentsByApp() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/queryCommentsByApp").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * The query suffix comes from OnAirConsts.createComment with the given pair, so the comment is
     * tied to that company and product rather than the faBuAppCode() defaults.
     */
    public static String addComment(String companyId, String productId) {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createComment").append(OnAirConsts.createComment(companyId, productId)).toString();
    }

    /**
     * 发表评论（评论所属的公司；产品为该公司的产品）
     */
    public static String addComment(String companyId) {
        // The product is derived from the company with getProductId, so callers that know only the
        // company reach the two-argument overload.
        return addComment(companyId, OnAirConsts.getProductId(companyId));
    }

    public static String createComment() {
        // Uses the same createComment path as addComment, but with the default faBuAppCode()
        // suffix instead of a caller-supplied pair.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createComment").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 新版H5详情地址
     */
    public static String getH5Url(String companyId) {

        // A null or empty companyId becomes COMPANY_ID before the product lookup. The stored
        // SpManager pair is never consulted here, and the looked-up productId is used even when it
        // is empty.
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        String productId = OnAirConsts.getProductId(companyId);
        return contentDetail() + "companyId=" + companyId + "&productId=" + productId + "&docid=";
    }

    /**
     * 新版H5图集详情地址
     */
    public static String getNewPicureH5Url() {
        // No arguments are taken. The stored pair is used when both values are present, and the
        // constants otherwise.
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");

        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return contentNewPictureDetail() + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        } else {
            return contentNewPictureDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        }
    }

    /**
     * 直播详情新版
     */
    public static String getH5LiveUrl(String companyId) {


        // The stored pair is the default. The argument matters only when it equals COMPANY_ID;
        // then the constant pair replaces it. Any other companyId, null included, is ignored.
        // Example: "X" with an empty stored pair still yields the constants.
        String companyIdStr = SpManager.getInstance().get("COMPANDID", "");
        String productIdStr = SpManager.getInstance().get("PRODUCTID", "");
        if(OnAirConsts.COMPANY_ID.equals(companyId)){
            companyIdStr = companyId;
            productIdStr = OnAirConsts.PRODUCT_ID;
        }
        if (!TextUtils.isEmpty(companyIdStr) && !TextUtils.isEmpty(productIdStr)) {
            return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?" + "companyId=" + companyIdStr + "&productId=" + productIdStr + "&_id=";
        } else {
            return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
        }
    }


    /**
     * 政务新版H5详情地址
     */
    public static String getH5MNUrl(String companyId) {
        // This matches getH5Url's rule, but builds on the government detail base from
        // mnContentDetail.
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        String productId = OnAirConsts.getProductId(companyId);
        return mnContentDetail() + "companyId=" + companyId + "&productId=" + productId + "&docid=";
    }

    /**
     * 获取视频详情h5页面
     */
    public static String getVideoDetailsH5Url(String companyId, String productId, boolean isGovernment) {
        // The default path is the video page. Its pair follows arguments-then-constants, with no
        // stored-pair step.
        String path = OnAirConsts.H5_HOST + "/pages/videoDetails/details.html?";
        // isGovernment only swaps the page path; the id pair rule below is the same for both
        // pages.
        if (isGovernment) {
            path = OnAirConsts.H5_HOST + "/pages/officialVideoDetails/details.html?";
        }
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return path + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        } else {
            return path + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        }
    }

    /**
     * 获取电台详情H5页面
     */
    public static String getProgramDetailH5Url(String companyId, String productId) {
        // Radio pages use the same arguments-then-constants rule as getVideoDetailsH5Url.
        String path = OnAirConsts.H5_HOST + "/pages/radioDetails/radioDetails.html?";
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return path + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        } else {
            return path + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        }
    }

    /**
     * 根据设备和时间读取设置配置数据
     */
    public static String getDatas(String companyId, String productId) {
        // The pair goes to the faBuAppCode overload that takes arguments, so the query reflects
        // the caller's company and product.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode(companyId, productId);
    }

    /**
     * 获取新闻详情h5页面
     */
    public static String getNewsDetailsH5Url(String companyId, String productId, boolean isGovernment) {
        // isGovernment chooses between the two detail bases. Both end with "?", so "companyId="
        // follows directly.
        String path = contentDetail();
        if (isGovernment) {
            path = mnContentDetail();
        }
        // Only productId is tested. A non-empty productId keeps companyId as given, even when it
        // is empty. Example: ("", "p") gives "companyId=&productId=p&docid=".
        if (!TextUtils.isEmpty(productId)) {
            return path + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        } else {
            // Reached only when productId is empty: the stored pair is tried, then the constants.
            String companyIdStr = SpManager.getInstance().get("COMPANDID", "");
            String productIdStr = SpManager.getInstance().get("PRODUCTID", "");
            if (!TextUtils.isEmpty(companyIdStr) && !TextUtils.isEmpty(productIdStr)) {
                return path + "companyId=" + companyIdStr + "&productId=" + productIdStr + "&docid=";
            }
            return path + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        }
    }

    /**
     * 获取小视频详情h5页面
     */
    public static String getSmallVideoDetailsH5Url(String companyId) {
        String path = OnAirConsts.H5_HOST + "pages/samllVideoDetail/details.html?";
        // The product is derived from companyId. When it is non-empty the given company is kept;
        // otherwise the stored pair is tried, then the constants.
        String productId = OnAirConsts.getProductId(companyId);
        if (!TextUtils.isEmpty(productId)) {
            return path + "companyId=" + companyId + "&productId=" + productId + "&docid=";
        } else {
            String companyIdStr = SpManager.getInstance().get("COMPANDID", "");
            String productIdStr = SpManager.getInstance().get("PRODUCTID", "");
            if (!TextUtils.isEmpty(companyIdStr) && !TextUtils.isEmpty(productIdStr)) {
                return path + "companyId=" + companyIdStr + "&productId=" + productIdStr + "&docid=";
            }
            return path + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        }
    }

    /**
     * 新版H5详情地址
     */
    public static String getNewsDetailsH5Url() {
        // The no-argument variant skips the argument step: stored pair first, then constants,
        // always on the standard detail base.
        String companyIdStr = SpManager.getInstance().get("COMPANDID", "");
        String productIdStr = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyIdStr) && !TextUtils.isEmpty(productIdStr)) {
            return contentDetail() + "companyId=" + companyIdStr + "&productId=" + productIdStr + "&docid=";
        } else {
            return contentDetail() + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        }
    }

    /**
     * 帖子详情新版
     */
    public static String getPostH5Url() {
        // The URL ends with "postId=", not "docid=", so callers append a post id.
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.H5_HOST + "pages/postDetails/details.html?" + "companyId=" + companyId + "&productId=" + productId + "&postId=";
        } else {
            return OnAirConsts.H5_HOST + "pages/postDetails/details.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&postId=";
        }
    }

    /**
     * 直播&回看作者主页新版
     */
    public static String getWorkMarkH5Url() {
        // Only the constant pair is used. The stored pair and any caller values have no effect on
        // this page or the two single-picture pages below.
        return OnAirConsts.H5_HOST + "pages/workmark/workmark.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    /**
     * 新版单图详情
     */
    public static String getSingleDetailH5Url() {
        return OnAirConsts.H5_HOST + "pages/singleDetails/details.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * 新版政务单图详情
     */
    public static String getSingleMNDetailH5Url() {
        return OnAirConsts.H5_HOST + "pages/singleOfficialDetails/details.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * 新版动态详情
     */
    public static String getDynamicDetailH5Url() {
        return OnAirConsts.H5_HOST + "pages/dynamicDetails/details.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * 用户是否是关注用户
     */
    public static String isFocus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/checkFollow").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 取消关注谁
     */
    public static String cancelFocus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/cancelFollowByApp").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 新增关注
     */
    public static String addFocus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/createFollowByApp").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 关注
     */
    public static String attention() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/attention").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 取关
     */
    public static String unsubscribe() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/unsubscribe").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询作者主页点赞量
     */
    public static String searchPlayLikeCount() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryWordMarkDocLike").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询作者主页播放量
     */
    public static String searchPlayColumnCount() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryWordMarkDocPv").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询作者主页关注量
     */
    public static String searchFocusColumnCount() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryAttentionColumnStatistics").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询用户是否关注
     */
    public static String searchFocusColumnStatus() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/checkAttentionColumnStatus").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 关注作者主页
     */
    public static String addFocusColumn() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/addAttentionColumn").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 取消关注作者主页
     */
    public static String removeFocusColumn() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/removeAttentionColumn").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 增加浏览量
     */
    public static String addBrowse() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createContentView").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询点赞结果
     */
    public static String checkLike() {
        // The like endpoints share COMMENT_HOST and the path common parameter with the comment
        // endpoints above.
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v2/pushUp/checkPushUp").toString();
    }

    /**
     * 点赞
     */
    public static String addLike() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v2/pushUp/createPushUp").toString();
    }

    /**
     * 新版点赞
     */
    public static String addLikeNew(String companyId, String productId) {
        // An empty productId gives the generic faBuAppCode() form. Otherwise the query is built
        // here from FABU_CODE, companyId as given, the current user id from the IUserData service,
        // productId and SERVICE_CODE.
        if (TextUtils.isEmpty(productId)) {
            return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createLikeByApp").append(OnAirConsts.faBuAppCode()).toString();
        } else {
            return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/createLikeByApp?appCode=").append(OnAirConsts.FABU_CODE)
                    .append("&companyId=").append(companyId).append("&userId=").append(IService.getService(IUserData.class).getUserId())
                    .append("&productId=").append(productId).append("&serviceCode=").append(OnAirConsts.SERVICE_CODE).toString();
        }
    }

    /**
     * 取消点赞
     */
    public static String cancelLike() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append(OnAirConsts.pathCommonParam()).append("/v2/pushUp/deletePushUp").toString();
    }

    /**
     * 新版取消点赞
     */
    public static String cancelLikeNew(String companyId, String productId) {
        // Branches like addLikeNew, but on the app/v2 cancel path. companyId is not checked before
        // it is appended.
        if (TextUtils.isEmpty(productId)) {
            return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v2/cancelLikeByApp").append(OnAirConsts.faBuAppCode()).toString();
        } else {
            return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v2/cancelLikeByApp?appCode=").append(OnAirConsts.FABU_CODE)
                    .append("&companyId=").append(companyId).append("&userId=").append(IService.getService(IUserData.class).getUserId())
                    .append("&productId=").append(productId).append("&serviceCode=").append(OnAirConsts.SERVICE_CODE).toString();
        }
    }

    /**
     * 点击，收藏
     */
    public static String addCount() {
        // The statistic endpoints use COMMENT_HOST with a root-relative "/api/statistic" path and
        // a faBuAppCode() suffix, not pathCommonParam().
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append("/api/statistic/v1/addCount").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询，点赞，收藏
     */
    public static String queryStatisticNum() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append("/api/statistic/v1/queryStatisticNum").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询楼层点赞量
     */
    public static String querySupportNum() {
        return new StringBuilder(OnAirConsts.COMMENT_HOST).append("/api/statistic/v1/querySupportNum").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 查询浏览和点赞
     */
    public static String queryPvUvNumBatch() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryPvUvNumBatch").append(OnAirConsts.faBuAppCode()).toString();
    }


    /**
     * 根据id查询粉丝
     */
    public static String queryFansById() {
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v2/queryFansById").append(OnAirConsts.faBuAppCode()).toString();
    }


    /**
     * 查询应用配置
     */
    public static String queryAppConfig(String companyId, String productId) {
        // If either argument is empty, both are replaced by the stored pair, so a lone non-empty
        // argument is dropped. Example: ("c", "") reads the stored values. If those are empty too,
        // the generic form at the end is returned.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)) {
            companyId = SpManager.getInstance().get("COMPANDID", "");
            productId = SpManager.getInstance().get("PRODUCTID", "");
        }
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return new StringBuilder(OnAirConsts.publicUrl())
                    .append("api/xy/toc/v1/queryConfig")
                    .append("?appCode=")
                    .append(OnAirConsts.FABU_CODE)
                    .append("&companyId=")
                    .append(companyId)
                    .append("&userId=")
                    .append(IService.getService(IUserData.class).getUserId())
                    .append("&productId=")
                    .append(productId)
                    .append("&serviceCode=")
                    .append(OnAirConsts.SERVICE_CODE).toString();
        }
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/toc/v1/queryConfig").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * 新时代中心配置
     */
    public static String queryNewTimesConfig() {
        // This reads its own pair of stored keys, separate from "COMPANDID"/"PRODUCTID". Empty
        // values are not checked and become empty parameters in the query.
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        return new StringBuilder(OnAirConsts.publicUrl())
                .append("api/xy/toc/v1/queryConfig")
                .append("?appCode=")
                .append(OnAirConsts.FABU_CODE)
                .append("&companyId=")
                .append(companyId)
                .append("&userId=")
                .append(IService.getService(IUserData.class).getUserId())
                .append("&productId=")
                .append(productId)
                .append("&serviceCode=")
                .append(OnAirConsts.SERVICE_CODE).toString();
    }
}
