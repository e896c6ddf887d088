/*
 * Data holder for one column and its articles, exposed through plain getters and setters with no
 * checks.
 */
package com.evterio.news;

import com.evterio.news.model.ArticlesListInfo;
import java.util.List;

/**
 * 专栏（specialType为"common"的常规专辑或"course"的课程）及其下的文章；hasNextModel表示列表中其后还有专栏
 */
public class SpecialListInfo {
    private String _id;
    private String name;
    private String remark;
    private String thumbnailUrl;
    /**
     * Held as any string. Nothing here restricts it to the two documented values.
     */
    private String specialType;
    /**
     * getArticleList returns the same list reference that was passed to setArticleList. It stays
     * null until that setter is called, which is a different state from an empty list.
     */
    private List<ArticlesListInfo> articleList;
    /**
     * Defaults to false until set. It describes the list position of this column, not its own
     * articles.
     */
    private boolean hasNextModel;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public List<ArticlesListInfo> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticlesListInfo> articleList) {
        this.articleList = articleList;
    }

    public boolean isHasNextModel() {
        return hasNextModel;
    }

    public void setHasNextModel(boolean hasNextModel) {
        this.hasNextModel = hasNextModel;
    }
}
