/*
 * Models the reply listing the user's own manuscripts. The inherited wrapper supplies code and
 * message, and data is a DataBean. Each ResultsBean in its results is one manuscript with nested
 * image and video lists. The shape matches HotBottomBean except that creation time is a numeric
 * ctime rather than a pushtime string.
 */
package com.evterio.qicaihao.activity.m;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 我提交（或保存）的文稿
 */
public class MyApplyBean extends BaseBodyDataModel<MyApplyBean.DataBean> {

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * 一条文稿：词表（文章、小视频）、标题、创建时间（毫秒）、封面、图片、视频
         */
        public static class ResultsBean {
            private String docid;
            private String title;
            /**
             * vocabulary is the entry as a string, not a nested object.
             */
            private String vocabulary;
            private String thumbnail;
            /**
             * If the images or videos key is missing from the JSON, the field keeps its default
             * null rather than an empty list, so check before iterating.
             */
            private List<ImagesBean> images;
            private List<VideosBean> videos;
            /**
             * ctime is a long because a 13-digit millisecond value exceeds int's maximum of
             * 2147483647.
             */
            private long ctime;

            public String getDocid() {
                return docid;
            }

            public void setDocid(String docid) {
                this.docid = docid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVocabulary() {
                return vocabulary;
            }

            public void setVocabulary(String vocabulary) {
                this.vocabulary = vocabulary;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public List<VideosBean> getVideos() {
                return videos;
            }

            public void setVideos(List<VideosBean> videos) {
                this.videos = videos;
            }

            public long getCtime() {
                return ctime;
            }

            public void setCtime(long ctime) {
                this.ctime = ctime;
            }
        }

        /**
         * 图片
         */
        public static class ImagesBean {
            /**
             * iurl matches the JSON key exactly; renaming the field or its accessors would stop it
             * from being filled.
             */
            private String iurl;

            public String getIurl() {
                return iurl;
            }

            public void setIurl(String iurl) {
                this.iurl = iurl;
            }
        }

        /**
         * 视频
         */
        public static class VideosBean {
            /**
             * vurl matches the JSON key exactly; like iurl, it stays null when the key is absent.
             */
            private String vurl;

            public String getVurl() {
                return vurl;
            }

            public void setVurl(String vurl) {
                this.vurl = vurl;
            }
        }
    }
}
