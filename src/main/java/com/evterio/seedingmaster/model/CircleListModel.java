/*
 * Paging wrapper mapped from the data of a circle list reply. results holds this page's circles,
 * and currentPage, pageNum and totalRecord are kept exactly as the server sends them.
 */
package com.evterio.seedingmaster.model;

import java.util.List;

/**
 * 一页圈子
 */
public class CircleListModel {

    /**
     * Stays null if the reply omits results, so callers must check it before iterating.
     */
    private List<CircleListInfo> results;
    private int currentPage;
    private int pageNum;
    private int totalRecord;

    public List<CircleListInfo> getResults() {
        return results;
    }

    public void setResults(List<CircleListInfo> results) {
        this.results = results;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
