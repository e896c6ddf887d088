/*
 * One page of service labels, wrapped in BaseBodyDataModel. DataBean adds the result list to
 * BaseDoc, and ResultsBean holds one service. All values pass through plain getters and setters
 * with no checks.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 便民服务标签（queryAppLabel4page）的一页
 */
public class ConvenientBean extends BaseBodyDataModel<ConvenientBean.DataBean> {

    /**
     * Static nested, so instances can be built without an outer ConvenientBean.
     */
    public static class DataBean extends BaseDoc {
        /**
         * getResults returns the reference given to setResults, or null before that call.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * 一项服务：名称、图标和服务页地址
         */
        public static class ResultsBean {
            /**
             * Every field of a service is a String, null until set.
             */
            private String _id;
            private String name;
            private String thumbnail;
            /**
             * Kept as text; nothing here checks that it forms a valid address.
             */
            private String outerUrl;
            private String remark;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getOuterUrl() {
                return outerUrl;
            }

            public void setOuterUrl(String outerUrl) {
                this.outerUrl = outerUrl;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
