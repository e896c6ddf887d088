/*
 * Describes the reply listing the topics: the envelope's data is a DataBean whose results hold one
 * ResultsBean per topic. Each topic carries an id, texts for display, a thumbnail address and the
 * company it belongs to. No logic lives here; every value is a string stored and returned as is.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 联播的专题列表
 */
public class YunnanModel extends BaseBodyDataModel<YunnanModel.DataBean> {

    public static class DataBean extends BaseDoc {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One topic; name, remark and describe are separate text fields, and none of them is
         * required by this class.
         */
        public static class ResultsBean {
            /**
             * Topic id, with the underscore kept in the field and accessor names.
             */
            private String _id;
            private String name;
            private String remark;
            private String describe;
            private String thumbnailUrl;
            /**
             * Kept per topic, so topics in one list may belong to different companies.
             */
            private String companyId;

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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }
        }
    }
}
