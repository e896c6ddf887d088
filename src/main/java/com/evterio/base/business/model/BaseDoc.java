package com.evterio.base.business.model;

/**
 * Paging block of a list response: the page returned, the page size and the total count.
 */
public class BaseDoc {

    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 每页条数
     */
    private int pageNum;
    /**
     * 总记录条数
     */
    private int totalRecord;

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
