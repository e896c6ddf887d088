/*
 * Holds one article's fields as private state with getter and setter pairs, plus nested Image and
 * Video holders for its media lists. The only accessor with logic is getPushTime, which merges two
 * push-time fields whose names differ only in letter case. Each record can point to a following
 * record through next, so a caller can walk a chain of articles until next is null.
 */
package com.evterio.news.model;

import android.text.TextUtils;

import java.util.List;

public class ArticleInfo {

	/**
	 * String fields stay null and int fields stay 0 until a setter runs, so callers must handle
	 * null on any text field.
	 */
	private String _id;
	/**
	 * 文章Id
	 */
	private String indexid;
	/**
	 * 创建时间
	 */
	private String ctime;
	/**
	 * 修改时间
	 */
	private String utime;

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 文章状态
	 */
	private int status;
	private int viewCount;
	private int weight;

	/**
	 * 摘要
	 */
	private String summary;
	/**
	 * 站内外链接
	 */
	private String srclink;
	/**
	 * This value, like isRelease, isNew and isIndex, is held as text rather than a boolean, and
	 * nothing here parses or checks it.
	 */
	private String isChoise;

	/**
	 * Public and without accessors, so this field is read and written directly rather than through
	 * a getter or setter.
	 */
	public String Headline;
	private String intime;

	/**
	 * 单张图片
	 */
	private String thumbnail;
	private String isRelease;
	private List<Image> images;
	/**
	 * 来源
	 */
	private String source;

	private String appcode;
	/**
	 * 文章内容
	 */
	private String srcontent;
	private String servicecode;
	/**
	 * 文章Id
	 */
	private String docid;
	/**
	 * 视频集合
	 */
	private List<Video> videos;

	/**
	 * 站点Id
	 */
	private String companyid;
	private String userid;

	private String contentType;
	private String isNew;
	private String author;

	private String jibie;

	/**
	 * The two push-time fields differ only in letter case; getPushTime reads both and prefers the
	 * lower-case one.
	 */
	private String pushTime;
	private String pushtime;
	private int repetnum;
	private String isIndex;

	/**
	 * 展示发布时间
	 */
	private String showPublishTime;
	/**
	 * 展示总pv
	 */
	private String showTotalPv;

	/**
	 * 扫描标识
	 */
	private boolean isScan = false;

	private String src;

	/**
	 * 后一个稿件
	 */
	private ArticleInfo next;

	/**
	 * Returns the following record, or null when none was set, which marks the end of a chain.
	 */
	public ArticleInfo getNext() {
		return next;
	}

	/**
	 * Replaces any existing link; passing null cuts the chain after this record.
	 */
	public void setNext(ArticleInfo next) {
		this.next = next;
	}

	/**
	 * Starts false from its initializer and changes only through setScan.
	 */
	public boolean isScan() {
		return isScan;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setScan(boolean isScan) {
		this.isScan = isScan;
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

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	/**
	 * Starts at 0, and the setter accepts any int without bounds.
	 */
	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public List<Image> getImages() {
		return images;
	}

	/**
	 * Keeps the list reference passed in, so later changes to that list show through getImages;
	 * setVideos works the same way.
	 */
	public void setImages(List<Image> images) {
		this.images = images;
	}

	public String getIndexid() {
		return indexid;
	}

	public void setIndexid(String indexid) {
		this.indexid = indexid;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSrcontent() {
		return srcontent;
	}

	public void setSrcontent(String srcontent) {
		this.srcontent = srcontent;
	}

	public String getUtime() {
		return utime;
	}

	public void setUtime(String utime) {
		this.utime = utime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getIsRelease() {
		return isRelease;
	}

	public void setIsRelease(String isRelease) {
		this.isRelease = isRelease;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	/**
	 * Stored as an int whose codes this class never interprets.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String id) {
		this._id = id;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	/**
	 * Both indexid and docid carry the same description, but they are separate fields and nothing
	 * here keeps them in step.
	 */
	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getSrclink() {
		return srclink;
	}

	public void setSrclink(String srclink) {
		this.srclink = srclink;
	}

	public String getJibie() {
		return jibie;
	}

	public void setJibie(String jibie) {
		this.jibie = jibie;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getServicecode() {
		return servicecode;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	/**
	 * Returns pushtime when TextUtils.isEmpty finds it non-null and non-empty, otherwise pushTime;
	 * for example, pushtime null with pushTime "a" gives "a", while pushtime "b" gives "b"
	 * whatever pushTime holds.
	 */
	public String getPushTime() {
		if (!TextUtils.isEmpty(getPushtime())) {
			return getPushtime();
		}
		return pushTime;
	}

	/**
	 * A value written here is hidden from getPushTime while pushtime is non-empty, because that
	 * getter checks pushtime first.
	 */
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	/**
	 * Raw accessor with no fallback, unlike getPushTime.
	 */
	public String getPushtime() {
		return pushtime;
	}

	/**
	 * A non-empty value set here makes getPushTime return it instead of pushTime.
	 */
	public void setPushtime(String pushtime) {
		this.pushtime = pushtime;
	}

	public String getIsIndex() {
		return isIndex;
	}

	public void setIsIndex(String isIndex) {
		this.isIndex = isIndex;
	}

	public int getRepetnum() {
		return repetnum;
	}

	public void setRepetnum(int repetnum) {
		this.repetnum = repetnum;
	}

	public String getIsChoise() {
		return isChoise;
	}

	public void setIsChoise(String isChoise) {
		this.isChoise = isChoise;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * A non-static inner class, so creating one with new needs an enclosing ArticleInfo instance;
	 * its two fields are plain text with no checks.
	 */
	public class Image {
		/**
		 * 图片地址
		 */
		private String iurl;
		/**
		 * 图片类型
		 */
		private String itype;

		public String getItype() {
			return itype;
		}

		public void setItype(String itype) {
			this.itype = itype;
		}

		public String getIurl() {
			return iurl;
		}

		public void setIurl(String iurl) {
			this.iurl = iurl;
		}

	}

	/**
	 * Also a non-static inner class, so the same enclosing-instance rule as Image applies; its
	 * four fields are plain text with no validation.
	 */
	public class Video {
		/**
		 * 视频地址
		 */
		private String vh5url;
		/**
		 * 标题
		 */
		private String vname;
		/**
		 * Id
		 */
		private String vid;
		/**
		 * 缩略图
		 */
		private String vthumburl;

		public String getVh5url() {
			return vh5url;
		}

		public void setVh5url(String vh5url) {
			this.vh5url = vh5url;
		}

		public String getVid() {
			return vid;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public String getVthumburl() {
			return vthumburl;
		}

		public void setVthumburl(String vthumburl) {
			this.vthumburl = vthumburl;
		}

		public String getVname() {
			return vname;
		}

		public void setVname(String vname) {
			this.vname = vname;
		}

	}

}
