/*
 * One page of circles the user manages, as parsed from the response: the body's data is a DataBean
 * whose results list holds CircleBean rows, and the paging fields come from BaseDoc.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 用户管理的圈子，一页
 */
public class CircleManagerResult extends BaseBodyDataModel<CircleManagerResult.DataBean> {

    /**
     * Inherits the page totals from BaseDoc; the circle manager screen compares its getTotalRecord
     * with the rows loaded so far to stop paging.
     */
    public static class DataBean extends BaseDoc {
        /**
         * Null until set; the circle manager screen checks for null before adding these rows.
         */
        private List<CircleBean> results;

        public List<CircleBean> getResults() {
            return results;
        }

        public void setResults(List<CircleBean> results) {
            this.results = results;
        }
    }

    /**
     * 一个圈子（圈子接口的一行：_id 为成员记录，circleId 为圈子）
     */
    public static class CircleBean {
        private String _id;
        /**
         * The circle manager screen opens a circle's management with this id and circleName, not
         * with _id.
         */
        private String circleId;
        private String circleName;
        private String coverPhoto;
        private String description;
        /**
         * Stays 0 until set, and is shown as the member count in the list row.
         */
        private int memberNum;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getCircleName() {
            return circleName;
        }

        public void setCircleName(String circleName) {
            this.circleName = circleName;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }
    }
}
