package com.evterio.base.onair;

/**
 * 服务地址与产品常量。All hosts are built from one setting, the Java system property
 * "qicaiyun.server" (default: this machine), so every run talks to the stand-in server.
 */
public class OnAirConsts {

    /** The one base URL every host is built from. */
    private static final String SERVER_PROPERTY = "qicaiyun.server";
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

    /** 接口根地址，末尾带"/" */
    public static String publicUrl() {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return base.endsWith("/") ? base : base + "/";
    }

    public static final String H5_HOST = publicUrl() + "h5/";
    public static final String COMMENT_HOST = publicUrl() + "comment/";
    public static final String LOG_POINT_URL = publicUrl() + "log/";
    public static final String DOWNLOAD_URL = publicUrl() + "download/";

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
        return "?appCode=" + FABU_CODE + "&companyId=" + companyId + "&productId=" + productId + "&serviceCode=" + SERVICE_CODE;
    }

    /**
     * 公司对应的产品id，未知公司返回""
     */
    public static String getProductId(String companyId) {
        return COMPANY_ID.equals(companyId) ? PRODUCT_ID : "";
    }
}
