/*
 * Holds a response whose data is a list of radio stations, with one DataBean per station. Each
 * bean has an id, a station name, a stream URL, a related company id and a select flag, and is
 * read and written only through plain getters and setters.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 开通了广播的电台
 */
public class LocationNewModel extends BaseBodyDataModel<List<LocationNewModel.DataBean>> {

    public static class DataBean {
        private String _id;
        private String companyRadioName;
        private String companyRadioUrl;
        private String relationCompanyId;
        /**
         * Starts false and changes only through setSelect.
         */
        private boolean select;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCompanyRadioName() {
            return companyRadioName;
        }

        public void setCompanyRadioName(String companyRadioName) {
            this.companyRadioName = companyRadioName;
        }

        public String getCompanyRadioUrl() {
            return companyRadioUrl;
        }

        public void setCompanyRadioUrl(String companyRadioUrl) {
            this.companyRadioUrl = companyRadioUrl;
        }

        public String getRelationCompanyId() {
            return relationCompanyId;
        }

        public void setRelationCompanyId(String relationCompanyId) {
            this.relationCompanyId = relationCompanyId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
