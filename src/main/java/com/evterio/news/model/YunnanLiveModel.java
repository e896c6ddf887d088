/*
 * Describes the reply carrying live streams, nested three levels deep: the envelope's data is a
 * DataBean, its results hold one ResultsBean per room, and each room lists its streams as
 * LivesBean entries. Each stream is a name, a stream string and a thumbnail. The beans hold values
 * only, and lists are stored and returned by reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 联播的直播流
 */
public class YunnanLiveModel extends BaseBodyDataModel<YunnanLiveModel.DataBean> {

    public static class DataBean extends BaseDoc {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            /**
             * The room id; the field and its accessors keep the leading underscore in their names.
             */
            private String _id;
            private String roomName;
            /**
             * Null until set; a room may therefore carry no streams at all, and readers should
             * check before indexing.
             */
            private List<LivesBean> lives;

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

            public List<LivesBean> getLives() {
                return lives;
            }

            public void setLives(List<LivesBean> lives) {
                this.lives = lives;
            }

            /**
             * One stream of a room: a display name, the stream string itself and a thumbnail, all
             * kept unparsed as plain strings.
             */
            public static class LivesBean {
                private String name;
                private String stream;
                private String thumbnail;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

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
