/*
 * Holds one comment record: ids, author and target names, status, times, text, images, reply
 * counts and like state, each behind a plain getter and setter. JSON mapping fills it through
 * those accessors, and an annotation pins the _id key. Parcelable support lets instances pass
 * between Android components. writeToParcel and the Parcel constructor handle every field in one
 * fixed order, and CREATOR links the two.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommentInfo implements Parcelable {
    /**
     * Starts at -1 rather than 0, and that value is carried through the parcel like any other
     * field.
     */
    private int position = -1; //位置
    /**
     * Kept apart from subordinateQualifiedNum; the two counts are set, read and parceled
     * independently.
     */
    private int subordinateNum;//评论回复的数目
    private String userId;
    private String beCommentedId;
    private String stype;//评论类型
    private int status;
    /**
     * The string ctime and the long ctime_Long are separate fields, and nothing in this class
     * converts one into the other.
     */
    private String ctime;
    /**
     * The leading underscore is kept in the JSON key through the annotations on its accessors.
     */
    private String _id;
    private String beCommentedName;
    private String companyId;
    private String doCommentPortrait;
    private String appCode;
    private String commentId;
    private String doCommentId;
    private String isCache;
    private String sid;
    private int subordinateQualifiedNum;
    private int identity;
    private String doCommentName;
    private String status_zh;
    private String ptype;
    private String pid;
    private String content;
    private long ctime_Long;
    private String replyContent;
    private String scid;
    private int commentLikeNum;// 点赞数
    /**
     * Parceled as a single byte because Parcel is written here with no direct boolean call.
     */
    private boolean isLike;// 是否点赞
    /**
     * May be null; the string-list write and createStringArrayList carry a null list back as null.
     */
    private List<String> images;

    /**
     * No-argument constructor that lets JSON mapping create an empty instance and then fill it
     * through the setters.
     */
    public CommentInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order: stype comes after sid, and identity after images. A field added to one method must go
     * at the same position in the other, or every later read picks up the wrong value or type.
     */
    protected CommentInfo(Parcel in) {
        position = in.readInt();
        subordinateNum = in.readInt();
        userId = in.readString();
        beCommentedId = in.readString();
        status = in.readInt();
        ctime = in.readString();
        _id = in.readString();
        beCommentedName = in.readString();
        companyId = in.readString();
        doCommentPortrait = in.readString();
        appCode = in.readString();
        commentId = in.readString();
        doCommentId = in.readString();
        isCache = in.readString();
        sid = in.readString();
        stype = in.readString();
        subordinateQualifiedNum = in.readInt();
        doCommentName = in.readString();
        status_zh = in.readString();
        ptype = in.readString();
        pid = in.readString();
        content = in.readString();
        ctime_Long = in.readLong();
        // The list sits between ctime_Long and identity in both directions, so moving it on one
        // side shifts identity and everything after it.
        images = in.createStringArrayList();
        identity = in.readInt();
        replyContent = in.readString();
        scid = in.readString();
        commentLikeNum = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        isLike = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel goes through the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * The annotation sits on both the getter and the setter so that writing and parsing JSON both
     * use the key _id.
     */
    @JSONField(name = "_id")
    public String get_id() {
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public int getSubordinateQualifiedNum() {
        return subordinateQualifiedNum;
    }

    public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
        this.subordinateQualifiedNum = subordinateQualifiedNum;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public int getCommentLikeNum() {
        return commentLikeNum;
    }

    public void setCommentLikeNum(int commentLikeNum) {
        this.commentLikeNum = commentLikeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    /**
     * Returns the same shared CREATOR instance rather than building a new one.
     */
    public static Creator<CommentInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(subordinateNum);
        dest.writeString(userId);
        dest.writeString(beCommentedId);
        dest.writeInt(status);
        dest.writeString(ctime);
        dest.writeString(_id);
        dest.writeString(beCommentedName);
        dest.writeString(companyId);
        dest.writeString(doCommentPortrait);
        dest.writeString(appCode);
        dest.writeString(commentId);
        dest.writeString(doCommentId);
        dest.writeString(isCache);
        dest.writeString(sid);
        dest.writeString(stype);
        dest.writeInt(subordinateQualifiedNum);
        dest.writeString(doCommentName);
        dest.writeString(status_zh);
        dest.writeString(ptype);
        dest.writeString(pid);
        dest.writeString(content);
        dest.writeLong(ctime_Long);
        dest.writeStringList(images);
        dest.writeInt(identity);
        dest.writeString(replyContent);
        dest.writeString(scid);
        dest.writeInt(commentLikeNum);
        // Writes 1 for a liked comment and 0 otherwise, which the constructor turns back into a
        // boolean.
        dest.writeByte((byte) (isLike ? 1 : 0));
    }
}
