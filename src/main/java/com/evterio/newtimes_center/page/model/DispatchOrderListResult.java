/*
 * Typed response for one page of service orders. The base model's data is a DataBean that carries
 * the rows and the paging numbers.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 需求点单列表的一页
 */
public class DispatchOrderListResult extends BaseBodyDataModel<DispatchOrderListResult.DataBean> {

    /**
     * Unlike PageResult.Page, this page also reports pageNum alongside currentPage and
     * totalRecord.
     */
    public static class DataBean {
        /**
         * Stays null when the response omits results, so check it before iterating.
         */
        private List<OrderInfo> results;
        private int currentPage;
        private int pageNum;
        private int totalRecord;

        public List<OrderInfo> getResults() {
            return results;
        }

        public void setResults(List<OrderInfo> results) {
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
}
