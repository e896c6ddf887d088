/*
 * Page of labels mapped from the data of a label list reply. results holds the LabelModel entries,
 * and currentPage, pageNum and totalRecord are kept as the server sends them.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;

import java.util.List;

/**
 * 一页标签（主播）
 */
public class LabelListModel {

    /**
     * Null when the reply omits results; nothing here replaces it with an empty list.
     */
    private List<LabelModel> results;
    private int currentPage;
    private int pageNum;
    private int totalRecord;

    public List<LabelModel> getResults() {
        return results;
    }

    public void setResults(List<LabelModel> results) {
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
