/*
 * Models the account list reply used for both the hot list and the followed list. The inherited
 * wrapper supplies code and message, and data is a DataBean. Each ResultsBean in its results
 * describes one account with its counts.
 */
package com.evterio.qicaihao.bean;

import com.evterio.base.model.BaseBodyDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * 七彩号列表（热门、关注）
 */
public class HotTabBean extends BaseBodyDataModel<HotTabBean.DataBean> {

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * 一个七彩号：所属用户、昵称、头像、申请人（单位）名称、发布数、关注数、粉丝数、获赞数
         */
        public static class ResultsBean implements Serializable {
            /**
             * ResultsBean is Serializable, so an item can be put in a Bundle or Intent extra.
             * Every field is a String or an int, so nothing nested blocks serialization. fansId
             * has the same name as the fansId parameter of Api.queryQCYListById.
             */
            private String fansId;
            private String nickname;
            private String thumbnail;
            private String colorfulCloudName;
            /**
             * The counts are ints, so a key missing from the JSON leaves the count at 0 instead of
             * null and nothing needs a null check before display.
             */
            private int contentNum;
            private int volumeOfAttention;
            private int volumeOfFollowed;
            private int likeNum;

            public String getFansId() {
                return fansId;
            }

            public void setFansId(String fansId) {
                this.fansId = fansId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getColorfulCloudName() {
                return colorfulCloudName;
            }

            public void setColorfulCloudName(String colorfulCloudName) {
                this.colorfulCloudName = colorfulCloudName;
            }

            public int getContentNum() {
                return contentNum;
            }

            public void setContentNum(int contentNum) {
                this.contentNum = contentNum;
            }

            public int getVolumeOfAttention() {
                return volumeOfAttention;
            }

            public void setVolumeOfAttention(int volumeOfAttention) {
                this.volumeOfAttention = volumeOfAttention;
            }

            public int getVolumeOfFollowed() {
                return volumeOfFollowed;
            }

            public void setVolumeOfFollowed(int volumeOfFollowed) {
                this.volumeOfFollowed = volumeOfFollowed;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }
        }
    }
}
