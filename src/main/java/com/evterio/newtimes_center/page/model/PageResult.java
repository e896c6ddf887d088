/*
 * Generic paged response: code and message describe the outcome, and data holds one Page of rows.
 * NewTimesListActivity treats only code 0 with non-null data as success.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 分页列表的返回：data.results 是这一页，data.totalRecord 是总数
 */
public class PageResult<T> {

    private int code;
    private String message;
    private Page<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Page<T> getData() {
        return data;
    }

    public void setData(Page<T> data) {
        this.data = data;
    }

    /**
     * This static nested class has its own type variable, so the row type reaches fastjson only
     * through a TypeReference such as new TypeReference<PageResult<ActionInfo>>(){}.
     */
    public static class Page<T> {
        /**
         * Stays null when the response omits it. Both list screens treat that as an empty page.
         */
        private List<T> results;
        private int currentPage;
        private int totalRecord;

        public List<T> getResults() {
            return results;
        }

        public void setResults(List<T> results) {
            this.results = results;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }
    }
}
