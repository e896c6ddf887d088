/*
 * Plain data model for one post that can also travel in a Bundle or Intent. The Parcel constructor
 * and writeToParcel move every field in one fixed order, and CREATOR lets the platform rebuild
 * instances. Strings and the two counts go first, then the image, video and topic lists as typed
 * lists of their own Parcelable types.
 */
package com.evterio.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.model.TopicsBean_s;

import java.util.List;

/**
 * 一条 UGC 帖子（爆料）：发布者（ugc_name、ugc_headimgurl、ugc_userId）、内容、图片或视频、话题、点赞与评论数。
 * 列表把它以 JSON 交给详情页，详情页再以 Parcelable 交给片段。
 */
public class UgcModel implements Parcelable {
    /**
     * docid and docId, like companyid and companyId, are separate fields that differ only in case.
     * Each has its own getter, setter and parcel slot, so filling one leaves the other unchanged.
     */
    private String docid;
    private String docId;
    private String companyid;
    private String companyId;
    private String title;
    private String srcontent;
    private String author;
    private String releaseName;
    private String ctime;
    /**
     * The primitive counts default to 0 and are never null.
     */
    private int commentNum;
    private int likeNum;
    private String ugc_name;
    private String ugc_headimgurl;
    private String ugc_userId;
    private List<Image> images;
    private List<Video> videos;
    private List<TopicsBean_s> topic;

    public UgcModel() {
    }

    /**
     * Reads must follow writeToParcel exactly, field for field. Swapping two reads, such as
     * commentNum and likeNum, would silently exchange their values, and reading a string from an
     * int slot shifts every later field.
     */
    protected UgcModel(Parcel in) {
        docid = in.readString();
        docId = in.readString();
        companyid = in.readString();
        companyId = in.readString();
        title = in.readString();
        srcontent = in.readString();
        author = in.readString();
        releaseName = in.readString();
        ctime = in.readString();
        commentNum = in.readInt();
        likeNum = in.readInt();
        ugc_name = in.readString();
        ugc_headimgurl = in.readString();
        ugc_userId = in.readString();
        // A list written as null reads back as null, not as an empty list; each element is rebuilt
        // through its own CREATOR.
        images = in.createTypedArrayList(Image.CREATOR);
        videos = in.createTypedArrayList(Video.CREATOR);
        topic = in.createTypedArrayList(TopicsBean_s.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor, so a new field must be
        // added to both at the same position.
        dest.writeString(docid);
        dest.writeString(docId);
        dest.writeString(companyid);
        dest.writeString(companyId);
        dest.writeString(title);
        dest.writeString(srcontent);
        dest.writeString(author);
        dest.writeString(releaseName);
        dest.writeString(ctime);
        dest.writeInt(commentNum);
        dest.writeInt(likeNum);
        dest.writeString(ugc_name);
        dest.writeString(ugc_headimgurl);
        dest.writeString(ugc_userId);
        // writeTypedList calls each element's writeToParcel; a null list writes only a marker.
        dest.writeTypedList(images);
        dest.writeTypedList(videos);
        dest.writeTypedList(topic);
    }

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors among the contents.
        return 0;
    }

    /**
     * Must be public, static and named CREATOR so the platform can find it when unparcelling,
     * including inside other typed lists.
     */
    public static final Creator<UgcModel> CREATOR = new Creator<UgcModel>() {
        @Override
        public UgcModel createFromParcel(Parcel in) {
            return new UgcModel(in);
        }

        @Override
        public UgcModel[] newArray(int size) {
            // Returns an array of nulls of the given size, which the platform fills later.
            return new UgcModel[size];
        }
    };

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

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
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

    public String getUgc_name() {
        return ugc_name;
    }

    public void setUgc_name(String ugc_name) {
        this.ugc_name = ugc_name;
    }

    public String getUgc_headimgurl() {
        return ugc_headimgurl;
    }

    public void setUgc_headimgurl(String ugc_headimgurl) {
        this.ugc_headimgurl = ugc_headimgurl;
    }

    public String getUgc_userId() {
        return ugc_userId;
    }

    public void setUgc_userId(String ugc_userId) {
        this.ugc_userId = ugc_userId;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<TopicsBean_s> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicsBean_s> topic) {
        this.topic = topic;
    }
}
