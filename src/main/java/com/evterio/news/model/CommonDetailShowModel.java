/*
 * One row of the list per instance. type selects the row kind, and articleModel stays null until
 * set, so a title row can leave it empty.
 */
package com.evterio.news.model;

/**
 * 文章详情页下方列表的一行：type 4097 为"相关推荐"标题行，4098 为一条推荐文章（articleModel）
 */
public class CommonDetailShowModel {
    private int type;
    private ArticleInfo articleModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }
}
