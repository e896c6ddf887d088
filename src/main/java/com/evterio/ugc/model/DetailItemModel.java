/*
 * Row holder for a mixed detail list, where type selects which of the three payload fields a row
 * uses. Nothing here keeps the filled fields consistent with type.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;

/**
 * 帖子详情列表的一行：type 1 为帖子本身（ugcModel 或 postingDetailModel），其它为一条评论（commentInfo）
 */
public class DetailItemModel {

    /**
     * An unset type is 0, so by the rule in the class comment that row reads as a comment row.
     */
    private int type;
    private UgcModel ugcModel;
    private PostingDetailModel postingDetailModel;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UgcModel getUgcModel() {
        return ugcModel;
    }

    public void setUgcModel(UgcModel ugcModel) {
        this.ugcModel = ugcModel;
    }

    public PostingDetailModel getPostingDetailModel() {
        return postingDetailModel;
    }

    public void setPostingDetailModel(PostingDetailModel postingDetailModel) {
        this.postingDetailModel = postingDetailModel;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
