/*
 * Nests the value two levels deep: data holds a DataBean, its pvResults holds a PvResultsBean, and
 * that bean's docId is the int that is read back.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 单条内容的浏览量（调用方把pvResults中的内容id换成docId后解析）
 */
public class MyApplyPvBean extends BaseBodyDataModel<MyApplyPvBean.DataBean> {

    public static class DataBean {
        private PvResultsBean pvResults;

        public PvResultsBean getPvResults() {
            return pvResults;
        }

        public void setPvResults(PvResultsBean pvResults) {
            this.pvResults = pvResults;
        }
    }

    public static class PvResultsBean {
        /**
         * An int, so it reads 0 when pvResults is present but docId is absent; a missing pvResults
         * leaves getPvResults() returning null.
         */
        private int docId;

        public int getDocId() {
            return docId;
        }

        public void setDocId(int docId) {
            this.docId = docId;
        }
    }
}
