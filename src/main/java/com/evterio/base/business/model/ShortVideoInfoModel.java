/*
 * Holds one short-video or programme record as plain private fields, each with a getter and
 * setter, plus two nested holders: VideosBean for each playable source and CibiaoBean for each id
 * and name pair. No method checks, converts or combines values; each setter stores exactly what it
 * is given and each getter returns the stored value or reference. Fields never set keep Java
 * defaults: null for strings and lists, 0 for the int counters and type codes, false for the
 * boolean flags.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * A short video (or programme) item of lists and of the short-video detail page.
 */
public class ShortVideoInfoModel {

    /**
     * _id, docid and docId are three separate fields with separate accessors; nothing here copies
     * one into another, so code reading an id must check whichever field its source filled, and a
     * record may have any of them null.
     */
    private String _id;
    private String docid;
    private String docId;
    private String title;
    private String author;
    private String authorThumbnail;
    /**
     * articleType and type are plain ints with no range check; an unset one reads as 0, the same
     * value a source could send on purpose.
     */
    private int articleType;
    /**
     * list row type
     */
    private int type;
    private String contentType;
    /**
     * companyId and companyid differ only in case and are independent, like the three id fields
     * above.
     */
    private String companyId;
    private String companyid;
    private String userid;
    private String source;
    private String thumbnail;
    /**
     * portrait cover
     */
    private String thumbnailV;
    /**
     * vertical is its own flag and is not derived from thumbnailV or from a video's width and
     * height; it reads false until set.
     */
    private boolean vertical;
    /**
     * The time and view strings are stored as given, with no parsing; showTotalPv as text sits
     * beside the int pv and viewCount, and none is computed from the others.
     */
    private String pushTime;
    private String showPublishTime;
    private String showTotalPv;
    private int moduleStyle;
    /**
     * The counters accept any int, negative included, and change only through their own setters;
     * setIsPushUp, for example, leaves likeNum as it was.
     */
    private int commentNum;
    private int likeNum;
    private int viewCount;
    private int pv;
    /**
     * yes / no
     */
    private String isFollow;
    /**
     * yes / no: whether the current user liked it
     */
    private String isPushUp;
    /**
     * playing and scan start false and change only through setPlaying and setScan.
     */
    private boolean playing;
    private boolean scan;
    /**
     * videos and audios stay null until set; a missing list and an empty list are different values
     * here.
     */
    private List<VideosBean> videos;
    private List<AudiosEntry> audios;
    /**
     * 词标
     */
    private List<CibiaoBean> cibiao;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailV() {
        return thumbnailV;
    }

    public void setThumbnailV(String thumbnailV) {
        this.thumbnailV = thumbnailV;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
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

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this model.
     */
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

    /**
     * One video source of the item: two address strings, a thumbnail address, a text description,
     * a long duration and an int width and height.
     */
    public static class VideosBean {

        private String vurl;
        private String vh5url;
        private String vthumburl;
        private String describe;
        private long duration;
        /**
         * width and height stay 0 until set, so a ratio such as height / width needs both set
         * first; with width 1080 and height 1920 it gives 1 in int division and about 1.78 only
         * with floating point.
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

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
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
     * An id and name pair; with no equals or hashCode override, two beans with the same cbid are
     * still different objects to a list or set.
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
