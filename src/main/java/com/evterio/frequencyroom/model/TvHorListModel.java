/*
 * Holds a response whose data is one DataBean extending BaseDoc, which adds a results list of
 * channels. Each ResultsBean carries an id, two separate name fields (roomName and name), image
 * URLs, a radio URL, a select flag and a lives list. Each LivesBean in that list pairs a stream
 * with its thumbnail. Data is reached as response → DataBean → results → lives, and every field is
 * a plain getter and setter pair.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 电视、广播频道列表
 */
public class TvHorListModel extends BaseBodyDataModel<TvHorListModel.DataBean> {

    /**
     * Besides what BaseDoc holds, it adds only the results list, which is null until set.
     */
    public static class DataBean extends BaseDoc {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * roomName and name are stored separately; nothing here derives one from the other.
         */
        public static class ResultsBean {
            private String _id;
            private String roomName;
            private String name;
            private String listImg;
            private String thumbUrl;
            private String radioUrl;
            /**
             * May be null or empty, so check it before reading a stream.
             */
            private List<LivesBean> lives;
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

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getListImg() {
                return listImg;
            }

            public void setListImg(String listImg) {
                this.listImg = listImg;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }

            public void setThumbUrl(String thumbUrl) {
                this.thumbUrl = thumbUrl;
            }

            public String getRadioUrl() {
                return radioUrl;
            }

            public void setRadioUrl(String radioUrl) {
                this.radioUrl = radioUrl;
            }

            public List<LivesBean> getLives() {
                return lives;
            }

            public void setLives(List<LivesBean> lives) {
                this.lives = lives;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * One live stream address together with its thumbnail image.
             */
            public static class LivesBean {
                private String stream;
                private String thumbnail;

                public String getStream() {
                    return stream;
                }

                public void setStream(String stream) {
                    this.stream = stream;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }
            }
        }
    }
}
