/*
 * Paging envelope for topics: results carries one page of UgcTopicsBean, alongside the page
 * position and total counters returned with it.
 */
package com.evterio.ugc.model.topics;

import com.evterio.base.model.UgcTopicsBean;

import java.util.List;

/**
 * 一页话题
 */
public class TopicsList {

    /**
     * Starts null, so a page that was never filled in has no list.
     */
    private List<UgcTopicsBean> results;
    /**
     * The three int counters default to 0 when not set.
     */
    private int currentPage;
    private int pageNum;
    private int totalRecord;

    public List<UgcTopicsBean> getResults() {
        return results;
    }

    public void setResults(List<UgcTopicsBean> results) {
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
