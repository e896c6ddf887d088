/*
 * Holds the region list response: an int code, a message and a list of DataBean, each a company
 * entry with ids, names and place fields plus a local selection flag. DataBean implements
 * IndexableEntity so an indexable list can group entries by getFieldIndexBy, and
 * @JSONField(serialize = false) keeps that getter out of fastjson output, so no fieldIndexBy key
 * appears.
 */
package com.evterio.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * Response of the region (company) list: one entry per place the app can switch to.
 */
public class LocationModel {

    private int code;
    private String message;
    /**
     * data stays null until set, which differs from an empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements IndexableEntity {

        /**
         * _id, companyId, productId and sourceId are separate strings; none is derived from
         * another.
         */
        private String _id;
        private String companyId;
        private String companyName;
        private String productId;
        private String sourceId;
        /**
         * locality and subLocality are stored as given; neither is parsed or checked against
         * companyName.
         */
        private String locality;
        private String subLocality;
        /**
         * 列表中是否选中（仅本地状态）
         */
        private boolean select;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getSubLocality() {
            return subLocality;
        }

        public void setSubLocality(String subLocality) {
            this.subLocality = subLocality;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Setting one entry does not clear the others; keeping a single selection is left to the
         * caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * The company list (IndexableLayout) groups regions by the initial of the company name.
         */
        @Override
        @JSONField(serialize = false)
        public String getFieldIndexBy() {
            // Returns companyName unchanged, so an entry with no name hands null to the indexer.
            return companyName;
        }
    }
}
