/*
 * Plain data holder for one article record, with no validation, conversion or other logic: every
 * field has a plain getter and setter. Flags such as isIndex, isRelease, isNew and isChoise are
 * stored as strings, and so are times such as ctime, utime, pushTime and intime, so any parsing or
 * comparison is left to the caller. The images list holds nested Image entries, each carrying an
 * itype and an iurl string.
 */
package com.evterio.news.model;

import java.util.List;

public class ArticleModel {

	private String pushTime;

	private String isIndex;

	private String _id;

	private String indexid;

	private String ctime;

	private String isRelease;

	private String isNew;

	private String docid;

	private String jibie;

	private String srclink;

	private String appcode;

	private String servicecode;

	private String title;

	private String thumbnail;

	private String summary;

	private String source;

	private String srcontent;

	/**
	 * The int fields status, repetnum, viewCount and weight read as 0 until set, while every
	 * String field and the images list read as null until set.
	 */
	private int status;

	private String userid;

	private int repetnum;

	private String companyid;

	private String isChoise;

	private String intime;

	private int viewCount;

	/**
	 * setImages stores the list reference it is given and getImages returns that same list, so a
	 * caller that changes the returned list changes this model too.
	 */
	private List<Image> images;

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public List<Image> getImages() {
		return images;
	}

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

	/**
	 * Declared among the accessors but behaves like the other int fields, defaulting to 0.
	 */
	private int weight;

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

	private String utime;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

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

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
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

	private String author;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Declared as a non-static inner class, so each Image is bound to an enclosing ArticleModel;
	 * outside ArticleModel's own instance code it has to be created as article.new Image() rather
	 * than new Image().
	 */
	public class Image {
		private String itype;

		private String iurl;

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

}
