/*
 * Paging envelope carried as the data of the list response. results holds one page of UgcModel,
 * with counters for the page position and the total.
 */
package com.evterio.ugc.model;

import java.util.List;

/**
 * 一页 UGC 帖子
 */
public class NoteList {

    /**
     * Starts null, so a page that was never filled in has no list to iterate.
     */
    private List<UgcModel> results;
    private int currentPage;
    private int pageNum;
    private int totalRecord;

    public List<UgcModel> getResults() {
        return results;
    }

    public void setResults(List<UgcModel> results) {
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
