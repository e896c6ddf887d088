/*
 * Models the vocabulary list reply. The inherited wrapper carries code and message, and its data
 * is a DataBean whose results list holds one ResultsBean per vocabulary entry.
 */
package com.evterio.qicaihao.activity.m;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 文稿词表：每项有id、名称（文章、小视频）和创建者
 */
public class ManuscriptBean extends BaseBodyDataModel<ManuscriptBean.DataBean> {

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            /**
             * _id keeps the underscore of the JSON key; get_id and set_id follow it so the bean
             * property maps onto that key, and renaming them would leave the field unfilled.
             */
            private String _id;
            private String name;
            private String cuserName;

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

            public String getCuserName() {
                return cuserName;
            }

            public void setCuserName(String cuserName) {
                this.cuserName = cuserName;
            }
        }
    }
}
