/*
 * Report service contract with one entry point, which takes a filled-in ReportInfo.
 */
package com.evterio.base.service.report;

/**
 * 举报服务
 */
public interface IReport {

    void startReport(ReportInfo info);
}
