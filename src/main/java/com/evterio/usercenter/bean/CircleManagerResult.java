package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 用户管理的圈子，一页
 */
public class CircleManagerResult extends BaseBodyDataModel<CircleManagerResult.DataBean> {

    public static class DataBean extends BaseDoc {
        private List<CircleBean> results;

        public List<CircleBean> getResults() {
            return results;
        }

        public void setResults(List<CircleBean> results) {
            this.results = results;
        }
    }

    public static class CircleBean {
        private String _id;
        private String name;
        private String thumbnail;
        private String description;
        private int memberNum;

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
