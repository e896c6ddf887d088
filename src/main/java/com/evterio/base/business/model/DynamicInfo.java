/*
 * Models one dynamic as a plain bean, and PostModel inherits all of it unchanged. Scalars cover
 * ids, text, counts and flags; StatisticBean and UserBean group the counts and the author; Image
 * and VideosBean type the two media lists. No method derives one field from another, so counts,
 * flags and lists that describe the same thing can disagree unless the code that fills them keeps
 * them in step.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * One dynamic (动态) of a circle or a member, with its author, media and counts.
 */
public class DynamicInfo {

    /**
     * docid and docId are separate fields; one is not filled from the other.
     */
    private String docid;
    private String docId;
    private String title;
    private String srcontent;
    private String author;
    /**
     * authorThumbnail and author sit beside the thumbnail and name in user; they are separate
     * fields and can differ.
     */
    private String authorThumbnail;
    private int articleType;
    private String contentType;
    /**
     * companyId and companyid are kept apart in the same way.
     */
    private String companyId;
    private String companyid;
    private String circleId;
    private String circleName;
    /**
     * commentNum here and statistic.commentNum are two stores; updating one after a new comment
     * leaves the other unchanged.
     */
    private int commentNum;
    private int likeNum;
    /**
     * support here and statistic.support are independent ints, as are likeNum and support; nothing
     * sums or copies them.
     */
    private int support;
    /**
     * pv is a plain int; an unset value reads 0.
     */
    private int pv;
    /**
     * 1 = 置顶
     */
    private int isTop;
    /**
     * imageCount and videoCount are stored counts, not the sizes of images and videos; a list of 3
     * pictures alongside imageCount 0 is possible, so read whichever the view needs.
     */
    private int imageCount;
    private int videoCount;
    /**
     * ctime, pushtime and showPublishTime are strings; no date parsing happens here.
     */
    private String ctime;
    private String pushtime;
    private String showPublishTime;
    /**
     * showTotalPv is a string while pv is an int, so the two can't be compared without parsing.
     */
    private String showTotalPv;
    private String source;
    private String thumbnail;
    private String userid;
    /**
     * liked, checkFlag and statistic.checkFlag are three booleans with no link; setLiked(true)
     * leaves the other two as they were.
     */
    private boolean liked;
    private boolean checkFlag;
    /**
     * scan is a plain flag stored as given; nothing in this class sets it.
     */
    private boolean scan;
    private StatisticBean statistic;
    /**
     * statistic and user stay null until set, so a reader that goes straight to
     * getUser().getName() must test user first.
     */
    private UserBean user;
    /**
     * Inside DynamicInfo the simple name Image resolves to the nested DynamicInfo.Image, not the
     * Parcelable Image of this package, so these elements can't be put into a Bundle as
     * Parcelables.
     */
    private List<Image> images;
    private List<VideosBean> videos;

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

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * Groups the per-item counters and the viewer's like flag; its values are separate from the
     * same-named fields of DynamicInfo.
     */
    public static class StatisticBean {

        private int support;
        private int commentNum;
        /**
         * whether the current user liked it
         */
        private boolean checkFlag;

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }

    /**
     * Author of the dynamic, held as name, thumbnail and an int identity code.
     */
    public static class UserBean {

        private String name;
        private String thumbnail;
        /**
         * 1 = 管理员
         */
        private int identity;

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

        /**
         * Returns the stored int as is; the field comment gives 1 its meaning, and other values
         * pass through unchanged.
         */
        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }

    /**
     * Member class with only iurl; it shadows the top-level Image inside DynamicInfo and is
     * unrelated to it by type.
     */
    public static class Image {

        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    /**
     * Element of videos; differs from ContentDetailModel.VideosBean by having duration and no
     * vh5url.
     */
    public static class VideosBean {

        private String vurl;
        private String vthumburl;
        private String describe;
        /**
         * duration is held as a long and stays 0 until set.
         */
        private long duration;
        /**
         * width and height read 0 until set, so a ratio such as 720 / 1280 = 0.5625 needs a zero
         * check on the divisor.
         */
        private int width;
        private int height;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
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
}
