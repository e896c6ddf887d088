/*
 * Holds the fixed company, product and SDK settings and builds service URLs and query strings from
 * them. publicUrl reads the server system property on each call, but the host constants take it
 * once when the class loads. faBuAppCode inserts the current user id at call time. getProductId
 * maps a company id to its product id through the default company, the stored region list and the
 * selected region.
 */
package com.evterio.base.onair;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * 服务地址与产品常量。All hosts are built from one setting, the Java system property
 * "qicaiyun.server" (default: this machine), so every run talks to the stand-in server.
 */
public class OnAirConsts {

    /** The one base URL every host is built from. */
    private static final String SERVER_PROPERTY = "qicaiyun.server";
    /**
     * Used when the system property is unset.
     */
    private static final String DEFAULT_SERVER = "http://localhost:8866/";

    /** 默认公司、产品 */
    public static final String COMPANY_ID = "ysxw";
    public static final String PRODUCT_ID = "A6277359910C4238A2EE061A287550AD";
    public static final String FABU_CODE = "qcyn";
    public static final String SERVICE_CODE = "onair";
    /** 时政、看见栏目的H5页面所属产品 */
    public static final String SHIZHENG_PRODUCT_ID = PRODUCT_ID;
    public static final String KANJIAN_PRODUCT_ID = PRODUCT_ID;

    /** 省级栏目（选择了其它地区时插入首页频道）：名称及页面id */
    public static final String PROVINCE_NAME = "云南";
    public static final String YUNNAN_PAGEID = "p-yunnan";
    /** 未同意隐私政策时（简易模式）展示的页面id */
    public static final String MINI_PAGER_ID = "p-tuijian";

    /** 应用名称与应用标识 */
    public static final String APP_NAME = "七彩云";
    public static final String APP_CODE = "qicaiyun";
    /** 协议页中替换的运营单位名称 */
    public static final String COMPANY_NAME = "七彩云";
    /** 注册来源 */
    public static final String REGISTER_SOURCE = "android";
    /** 请求体中的 accessToken（占位） */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN_PLACEHOLDER";
    /** 登录、注册时与时间一起做 MD5 的密钥（占位） */
    public static final String APP_SECRECT = "APP_SECRET_PLACEHOLDER";
    /** 未登录时使用的用户 id */
    public static final String USER_ID = "guest";
    /** UGC 发布者在服务端的用户 id，创建 UGC 时由服务端返回后写入 */
    public static String UGC_USER_ID = "";

    /** 第三方 SDK 的 appId / key（占位） */
    public static final String YOUMENG_APP_ID = "UMENG_APP_KEY_PLACEHOLDER";
    public static final String BUGLY_APP_ID = "BUGLY_APP_ID_PLACEHOLDER";
    public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final String WECHAT_APP_SECREAT = "WECHAT_APP_SECRET_PLACEHOLDER";
    public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    public static final String QQ_APP_SECREAT = "QQ_APP_KEY_PLACEHOLDER";
    public static final String SINA_APP_ID = "SINA_APP_KEY_PLACEHOLDER";
    public static final String SINA_APP_SECREAT = "SINA_APP_SECRET_PLACEHOLDER";
    public static final String LEBO_APP_ID = "LEBO_APP_ID_PLACEHOLDER";
    public static final String LEBO_APP_SECREAT = "LEBO_APP_SECRET_PLACEHOLDER";

    /** 接口根地址，末尾带"/" */
    public static String publicUrl() {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Normalises the base so paths can be appended directly: a value without a trailing slash
        // gets one, and one that has it is left as is.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * These are computed once at class initialisation and are not compile-time constants, so
     * setting the property after OnAirConsts is first used changes publicUrl() but not these
     * hosts.
     */
    public static final String H5_HOST = publicUrl() + "h5/";
    public static final String COMMENT_HOST = publicUrl() + "comment/";
    public static final String LOG_POINT_URL = publicUrl() + "log/";
    public static final String DOWNLOAD_URL = publicUrl() + "download/";
    /** 直播间消息（IM）服务地址 */
    public static final String MESSAGE = publicUrl() + "im/";
    /** 默认头像 */
    public static final String defaultHeadUrl = publicUrl() + "img/default_head.png";

    /**
     * 公共参数（默认公司、产品）
     */
    public static String faBuAppCode() {
        return faBuAppCode(COMPANY_ID, PRODUCT_ID);
    }

    /**
     * 公共参数，以"?"开头
     */
    public static String faBuAppCode(String companyId, String productId) {
        // Built fresh on each call so the user id follows the current user. With no IUserData
        // service it falls back to USER_ID: faBuAppCode("c1", "p1") then gives
        // "?appCode=qcyn&companyId=c1&userId=guest&productId=p1&serviceCode=onair".
        return "?appCode=" + FABU_CODE + "&companyId=" + companyId + "&userId=" + currentUserId()
                + "&productId=" + productId + "&serviceCode=" + SERVICE_CODE;
    }

    /**
     * 发表评论的公共参数（指定公司、产品），同 faBuAppCode(companyId, productId)
     */
    public static String createComment(String companyId, String productId) {
        return faBuAppCode(companyId, productId);
    }

    /**
     * 评论服务路径中的公共参数（默认公司、产品），接在 COMMENT_HOST 后，不以"/"开头或结尾
     */
    public static String pathCommonParam() {
        return "api/" + COMPANY_ID + "/" + PRODUCT_ID;
    }

    private static String currentUserId() {
        IUserData userData = IService.getService(IUserData.class);
        return userData != null ? userData.getUserId() : USER_ID;
    }

    /**
     * 公司对应的产品id：默认公司、地区列表中的公司或用户选过的地区，未知公司返回""
     */
    public static String getProductId(String companyId) {
        // Null and empty ids both return "" before any lookup.
        if (TextUtils.isEmpty(companyId)) {
            return "";
        }
        if (COMPANY_ID.equals(companyId)) {
            return PRODUCT_ID;
        }
        // 地区（公司）列表，HomeActivity 从 queryRegion 取得后存下
        String group = SpManager.getInstance().get("COMPANY_GROUP", "");
        if (!TextUtils.isEmpty(group)) {
            try {
                // The stored value must be a JSON object whose "data" field is an array of company
                // entries. A missing array skips the scan, and a JSONException or
                // ClassCastException from parsing or reading sends the lookup on to the selected
                // region.
                JSONArray companies = JSON.parseObject(group).getJSONArray("data");
                if (companies != null) {
                    for (int i = 0; i < companies.size(); i++) {
                        JSONObject company = companies.getJSONObject(i);
                        // The first entry with a matching companyId and a non-empty productId
                        // wins: for entries {a, ""} and {a, p}, companyId a returns p, since the
                        // first has no product id.
                        if (company != null && companyId.equals(company.getString("companyId"))
                                && !TextUtils.isEmpty(company.getString("productId"))) {
                            return company.getString("productId");
                        }
                    }
                }
            } catch (JSONException | ClassCastException e) {
                // 存的不是地区列表，按未知公司处理
            }
        }
        // 用户选过的地区
        if (companyId.equals(SpManager.getInstance().get("COMPANDID", ""))) {
            // Reached only when the list gives no usable match; the stored product id is returned
            // as stored, possibly empty.
            return SpManager.getInstance().get("PRODUCTID", "");
        }
        return "";
    }
}
