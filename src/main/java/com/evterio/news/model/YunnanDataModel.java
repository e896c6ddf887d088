/*
 * Describes the reply listing the modules under a topic: the envelope's data is a DataBean whose
 * results hold one ResultsBean per module, each with three string fields. There is no logic;
 * getters hand back exactly what the setters stored.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 联播专题下的模块
 */
public class YunnanDataModel extends BaseBodyDataModel<YunnanDataModel.DataBean> {

    /**
     * The page of modules; results is null until set.
     */
    public static class DataBean extends BaseDoc {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            /**
             * labelId and companyId match the names of the two parameters of
             * Api.getYunnanLiveData(String labelId, String companyId).
             */
            private String labelId;
            private String labelType;
            private String companyId;

            public String getLabelId() {
                return labelId;
            }

            public void setLabelId(String labelId) {
                this.labelId = labelId;
            }

            public String getLabelType() {
                return labelType;
            }

            public void setLabelType(String labelType) {
                this.labelType = labelType;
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
