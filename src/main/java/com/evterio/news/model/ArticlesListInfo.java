/*
 * Holds one list entry's fields as private state with getter and setter pairs, plus static nested
 * VideosBean and ImagesBean holders for its media. No accessor here does more than read or write
 * its own field, so every rule about valid values lies with the callers. Unlike ArticleInfo, it
 * keeps only the lower-case pushtime field with no fallback getter. It also stores media counts
 * separately from the media lists.
 */
package com.evterio.news.model;

import java.util.List;

public class ArticlesListInfo {

    /**
     * Starts false from its initializer and changes only through setScan.
     */
    private boolean isScan = false;

    /**
     * String fields stay null and numeric fields stay 0 until set, so a caller reading any text
     * field must be ready for null.
     */
    private String _id;
    private String remark;
    private String srclink;
    /**
     * Both type codes are plain ints; the class attaches no meaning to their values, and the
     * setters accept any int.
     */
    private int srcType;
    private int articleType;
    private String name;
    /**
     * These id fields are kept as text with no format check, and nothing links one id to another.
     */
    private String departmentId;
    private String moduleId;
    private String pageId;
    private String circleId;
    private String companyid;
    private String ctime;
    private String utime;
    private String source;
    private String intime;
    /**
     * Only the lower-case spelling exists here, and getPushtime returns it directly with no
     * fallback to another field.
     */
    private String pushtime;
    /**
     * Any int is accepted, including negatives, and no ordering by weight or filtering by status
     * happens in this class.
     */
    private int weight;
    private int status;
    private String docid;
    /**
     * The flag-like values from here through isRunIndex are strings rather than booleans, so each
     * holds whatever text its setter received.
     */
    private String isChoise;
    private String isPushUp;
    private String isIndex;
    private String isRelease;
    private String isNew;
    private String isRunIndex;
    private String jibie;
    private String authorThumbnail;
    /**
     * These counts are set apart from the videos and images lists, and nothing here keeps
     * imageCount or videoCount equal to a list size; audio has only a count and no list.
     */
    private int imageCount;
    private int videoCount;
    private int audioCount;
    private String contentType;
    private String thumbnail;
    /**
     * Held in an int, and the setter stores whatever int is passed without any range check.
     */
    private int likeNum;

    //用以区分类型，如点赞，分享等
    private String specialType;
    private String title;
    private String author;
    /**
     * Starts at 0 and is replaced wholesale by setViewCount; nothing in this class increments it.
     */
    private int viewCount;
    private String userid;
    /**
     * Further text-valued flags, stored and returned unchanged.
     */
    private String isNewFabu;
    private String isFollow;
    /**
     * Both lists stay null until set, and the setters keep the reference passed in, so later
     * changes to that list are visible through the getters.
     */
    private List<VideosBean> videos;
    private List<ImagesBean> images;

    /**
     * 是否具有二级信息
     */
    private boolean isHasMoreModel;

    /**
     * 展示发布时间
     */
    private String  showPublishTime;
    /**
     * 展示总pv
     */
    private String  showTotalPv;

    /**
     * Plain text with no link to srclink; each has its own accessor pair.
     */
    private String src;


    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isScan() {
        return isScan;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * The parameter is named scan, so the assignment writes the isScan field with no shadowing.
     */
    public void setScan(boolean scan) {
        isScan = scan;
    }

    /**
     * Returns false until setHasMoreModel is called, because boolean fields default to false.
     */
    public boolean isHasMoreModel() {
        return isHasMoreModel;
    }

    public void setHasMoreModel(boolean hasMoreModel) {
        isHasMoreModel = hasMoreModel;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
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

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getIsRunIndex() {
        return isRunIndex;
    }

    public void setIsRunIndex(String isRunIndex) {
        this.isRunIndex = isRunIndex;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIsNewFabu() {
        return isNewFabu;
    }

    public void setIsNewFabu(String isNewFabu) {
        this.isNewFabu = isNewFabu;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    /**
     * A static nested class, so it can be created without an ArticlesListInfo instance, unlike the
     * inner classes of ArticleInfo.
     */
    public static class VideosBean {

        private String vthumburl;
        private String vname;
        /**
         * These three address fields are independent; none is derived from another, and each
         * getter returns only its own value.
         */
        private String  vh5url;
        private String vurl;
        private String vpcurl;
        private String describe;
        /**
         * A long that defaults to 0 when absent; the class fixes no unit for it.
         */
        private long duration;
        /**
         * Width and height default to 0 when never set, so any ratio computed from them needs a
         * zero check.
         */
        private int width;
        private int height;

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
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

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVpcurl() {
            return vpcurl;
        }

        public void setVpcurl(String vpcurl) {
            this.vpcurl = vpcurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * Also a static nested class; its four fields are plain text with no checks.
     */
    public static class ImagesBean {

        private String iname;
        private String itype;
        private String iurl;
        /**
         * An unset description stays null, and getDescribe returns it as is.
         */
        private String describe;

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        /**
         * Returns the address exactly as stored; nothing here checks that it is a well-formed
         * link.
         */
        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
