/*
 * Page of circle posts mapped from the data of a dynamics reply, in the same shape as the circle
 * and label pages. results is an ArrayList because the view callback that receives it takes that
 * type.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.ArrayList;

/**
 * 一页圈子动态
 */
public class DynamicModel {

    /**
     * Stays null when the reply has no results, and the presenter passes that null on to the view
     * as the page.
     */
    private ArrayList<DynamicInfo> results;
    private int currentPage;
    private int pageNum;
    private int totalRecord;

    public ArrayList<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<DynamicInfo> results) {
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
