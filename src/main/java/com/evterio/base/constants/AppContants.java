/*
 * Holds shared string constants. Some are whole key=value query fragments such as type=columnSort,
 * others are bare parameter names such as companyId, and two are plain values ("admin" and the
 * string "0").
 */
package com.evterio.base.constants;

public class AppContants {
    public static final String URL_SkipColumnSort = "type=columnSort";
    public static final String URL_SkipRadioHookupDetail = "type=radioHookupDetail";
    public static final String URL_SkipAudioProgram = "type=audioProgram";
    public static final String URL_PARAM_COMPANY_ID = "companyId";
    public static final String URL_PARAM_COMPANY_NAME = "companyName";
    public static final String URL_PARAM_SOURCE_ID = "sourceId";
    public static final String URL_PARAM_PRODUCT_ID = "productId";
    public static final String URL_PARAM_TYPE = "type=sjzx";
    public static final String URL_WxMiniProgramType = "MiniProgramType";
    public static final String ADMIN_USER = "admin";
    public static final String URL_SkipHearYunNan = "appHerf=qcydHear";
    public static final String USER_CLUE_LEVEL = "0";
}
