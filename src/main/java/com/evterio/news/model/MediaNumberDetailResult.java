/*
 * Response whose data slot holds one DataBean with an id, a display name, an avatar and a follower
 * count, each behind a plain getter and setter.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 七彩号（作者）详情（queryColorfulFansDetail），文章页头部读取的字段：名称、头像、粉丝数
 */
public class MediaNumberDetailResult extends BaseBodyDataModel<MediaNumberDetailResult.DataBean> {

    public static class DataBean {
        private String _id;
        /**
         * The name is held in colorfulCloudName; there is no generic name field in this bean.
         */
        private String colorfulCloudName;
        private String thumbnail;
        /**
         * An int, so a missing count reads as 0, and a caller cannot tell it apart from an author
         * with no followers.
         */
        private int volumeOfFollowed;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getColorfulCloudName() {
            return colorfulCloudName;
        }

        public void setColorfulCloudName(String colorfulCloudName) {
            this.colorfulCloudName = colorfulCloudName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getVolumeOfFollowed() {
            return volumeOfFollowed;
        }

        public void setVolumeOfFollowed(int volumeOfFollowed) {
            this.volumeOfFollowed = volumeOfFollowed;
        }
    }
}
