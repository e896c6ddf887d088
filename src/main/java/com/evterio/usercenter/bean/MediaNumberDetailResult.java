/*
 * Detail of one account as parsed from the response: the body's data is a single DataBean with id,
 * name, thumbnail and three counters, not a page of rows.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 用户（七彩号）详情：获赞、粉丝、发布内容数
 */
public class MediaNumberDetailResult extends BaseBodyDataModel<MediaNumberDetailResult.DataBean> {

    /**
     * Unlike the paged results, this does not extend BaseDoc, so it carries no totals or page
     * fields.
     */
    public static class DataBean {
        private String _id;
        private String name;
        private String thumbnail;
        /**
         * The three counters are long, so values beyond the int range fit; each stays 0 until set.
         */
        private long likeNum;
        private long volumeOfFollowed;
        private long contentNum;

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

        public long getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(long likeNum) {
            this.likeNum = likeNum;
        }

        public long getVolumeOfFollowed() {
            return volumeOfFollowed;
        }

        public void setVolumeOfFollowed(long volumeOfFollowed) {
            this.volumeOfFollowed = volumeOfFollowed;
        }

        public long getContentNum() {
            return contentNum;
        }

        public void setContentNum(long contentNum) {
            this.contentNum = contentNum;
        }
    }
}
