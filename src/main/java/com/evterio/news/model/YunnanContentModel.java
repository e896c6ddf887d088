/*
 * Describes the reply that lists the content under one topic: the envelope's data is a DataBean,
 * whose results hold one ResultsBean per article, and each article has its own list of ImagesBean
 * entries. The types are plain beans with no logic. Each getter returns the very object last
 * passed to its setter, so lists are shared with whoever set them, not copied.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * 联播专题下的内容
 */
public class YunnanContentModel extends BaseBodyDataModel<YunnanContentModel.DataBean> {

    /**
     * The page of articles; the other page fields come from BaseDoc.
     */
    public static class DataBean extends BaseDoc {
        /**
         * Stays null until setResults is called, so readers must check for null before iterating.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One article: docid identifies it, and title, source and thumbnail are display strings,
         * with the extra pictures kept in images.
         */
        public static class ResultsBean {
            private String docid;
            private String title;
            private String thumbnail;
            private String source;
            /**
             * ctime and pushtime are kept as raw strings; nothing here parses or orders them, so
             * any date handling falls to the reader.
             */
            private String ctime;
            private String pushtime;
            private String vocabulary;
            private List<ImagesBean> images;
            /**
             * A primitive boolean, so it reads false when never set.
             */
            private boolean scan;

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

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getPushtime() {
                return pushtime;
            }

            public void setPushtime(String pushtime) {
                this.pushtime = pushtime;
            }

            public String getVocabulary() {
                return vocabulary;
            }

            public void setVocabulary(String vocabulary) {
                this.vocabulary = vocabulary;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public boolean isScan() {
                return scan;
            }

            public void setScan(boolean scan) {
                this.scan = scan;
            }

            /**
             * One picture of an article, given only by its iurl string.
             */
            public static class ImagesBean {
                private String iurl;

                public String getIurl() {
                    return iurl;
                }

                public void setIurl(String iurl) {
                    this.iurl = iurl;
                }
            }
        }
    }
}
