/*
 * Response wrapper for one page of volunteer teams: the base model carries the response envelope,
 * and DataBean holds the page's teams plus the paging counters for current page, pageNum and total
 * record count. It only holds parsed values and does no work of its own.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 志愿队伍列表的一页
 */
public class WishTeamListResult extends BaseBodyDataModel<WishTeamListResult.DataBean> {

    public static class DataBean {
        /**
         * Neither the list nor the counters are initialised here, so results stays null until it
         * is set.
         */
        private List<WishTeamInfo> results;
        private int currentPage;
        private int pageNum;
        private int totalRecord;

        public List<WishTeamInfo> getResults() {
            return results;
        }

        public void setResults(List<WishTeamInfo> results) {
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
