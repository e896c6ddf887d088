/*
 * Plain data holder for one report request. Every field is a public, mutable String, and
 * contentType takes one of the two constants declared here.
 */
package com.evterio.base.service.report;

/**
 * 举报内容
 */
public class ReportInfo {
    /**
     * 内容类型：动态
     */
    public static final String REPORT_ACTIONS = "actions";
    /**
     * 内容类型：用户生成内容（UGC）
     */
    public static final String REPORT_UGC = "ugc";

    public String companyId;
    public String contentId;
    /**
     * REPORT_ACTIONS 或 REPORT_UGC
     */
    public String contentType;
    /**
     * 举报原因的类型
     */
    public String type;
    public String desc;
    /**
     * 动态所在的圈子
     */
    public String circleId;
}
