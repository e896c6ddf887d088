/*
 * Maps one page of followed media accounts. The body's data is a DataBean, which adds the results
 * list to the fields it inherits from BaseDoc.
 */
package com.evterio.usercenter.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 我关注的媒体号，一页
 */
public class MediaNumFocusResult extends BaseBodyDataModel<MediaNumFocusResult.DataBean> {

    public static class DataBean extends BaseDoc {
        /**
         * Stays null until set, so readers must handle null as well as an empty page.
         */
        private List<MediaNumFocusInfo> results;

        public List<MediaNumFocusInfo> getResults() {
            return results;
        }

        public void setResults(List<MediaNumFocusInfo> results) {
            this.results = results;
        }
    }
}
