/*
 * Holds the full record of one content item as a plain bean: scalar fields for ids, text, counts
 * and times, lists for its images, videos, audios and cibiao entries, and three nested types for
 * the list elements. Nothing here computes or validates; every getter returns the field as last
 * set, and lists are handed out by reference, so a caller that edits a returned list edits the
 * model. Several facts arrive under two spellings and are kept as separate fields.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * Detail of one content item (article, video, dynamic, programme) as queryContentByDocId returns it.
 */
public class ContentDetailModel {

    private String _id;
    /**
     * docid and docId are independent fields; setting one leaves the other as it was, so a reader
     * must check which one the reply filled.
     */
    private String docid;
    private String docId;
    private String title;
    private String srcontent;
    private String author;
    private int articleType;
    private String contentType;
    /**
     * companyId and companyid, like docid and docId, are separate values with no link between
     * them.
     */
    private String companyId;
    private String companyid;
    /**
     * cuserId and userid are likewise stored apart; nothing copies one into the other.
     */
    private String cuserId;
    private String userid;
    private String circleId;
    private String circleName;
    /**
     * Counts are plain ints with no lower-bound check; an unset count reads 0.
     */
    private int commentNum;
    private int likeNum;
    /**
     * Kept as one raw string; this class neither parses nor alters the HTML.
     */
    private String contentHtmlV1;
    /**
     * ctime, pushtime and showPublishTime are strings, so no date parsing or time zone handling
     * happens in this class.
     */
    private String ctime;
    private String pushtime;
    /**
     * -1 means the article has no voice reading
     */
    private int hasVoice;
    private int identity;
    /**
     * images, videos and audios stay null until set; a null list and an empty list are different
     * states for a reader to check.
     */
    private List<ImagesBean> images;
    private List<VideosBean> videos;
    private List<AudiosEntry> audios;
    /**
     * 词标
     */
    private List<CibiaoBean> cibiao;
    /**
     * relatedShow and workMarkShow are held as strings; this class attaches no meaning to their
     * values.
     */
    private String relatedShow;
    private String showPublishTime;
    /**
     * showTotalPv is a string while commentNum and likeNum are ints, so it can't be summed or
     * compared as a number without parsing.
     */
    private String showTotalPv;
    private String workMarkShow;
    /**
     * source and src are two separate strings; neither getter falls back to the other when one is
     * null.
     */
    private String source;
    private String src;
    private String thumbnail;
    private int volumeOfFollowed;
    private String fansName;
    private String fansThumbnail;

    /**
     * _id is a third identifier beside docid and docId; none of the three is derived from another.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getContentHtmlV1() {
        return contentHtmlV1;
    }

    public void setContentHtmlV1(String contentHtmlV1) {
        this.contentHtmlV1 = contentHtmlV1;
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

    /**
     * An instance that never had setHasVoice called reads 0 here, not -1, because 0 is the int
     * default.
     */
    public int getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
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

    public List<AudiosEntry> getAudios() {
        return audios;
    }

    public void setAudios(List<AudiosEntry> audios) {
        this.audios = audios;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    public String getRelatedShow() {
        return relatedShow;
    }

    public void setRelatedShow(String relatedShow) {
        this.relatedShow = relatedShow;
    }

    public String getShowPublishTime() {
        return showPublishTime;
    }

    public void setShowPublishTime(String showPublishTime) {
        this.showPublishTime = showPublishTime;
    }

    public String getShowTotalPv() {
        return showTotalPv;
    }

    public void setShowTotalPv(String showTotalPv) {
        this.showTotalPv = showTotalPv;
    }

    public String getWorkMarkShow() {
        return workMarkShow;
    }

    public void setWorkMarkShow(String workMarkShow) {
        this.workMarkShow = workMarkShow;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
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

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getFansThumbnail() {
        return fansThumbnail;
    }

    public void setFansThumbnail(String fansThumbnail) {
        this.fansThumbnail = fansThumbnail;
    }

    /**
     * Element of images with a single string, iurl, and no other data.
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

    /**
     * Element of videos. DynamicInfo declares a separate VideosBean with duration and without
     * vh5url; as distinct types, a list of one can't be assigned to a list of the other.
     */
    public static class VideosBean {

        private String vurl;
        private String vh5url;
        private String vthumburl;
        private String describe;
        /**
         * width and height are 0 until set, so any ratio from them, such as 1280 / 720 ≈ 1.78,
         * needs a check for a 0 height first.
         */
        private int width;
        private int height;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVh5url() {
            return vh5url;
        }

        /**
         * vh5url is kept beside vurl; nothing in this class picks between them.
         */
        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Element of cibiao holding two strings, cbid and cbname, with no checks on either.
     */
    public static class CibiaoBean {

        private String cbid;
        private String cbname;

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }

        public String getCbname() {
            return cbname;
        }

        public void setCbname(String cbname) {
            this.cbname = cbname;
        }
    }
}
