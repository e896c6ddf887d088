/*
 * Adds a page of ArticleInfo to BaseDoc. getResults returns the reference given to setResults, or
 * null before that call.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * 文章列表模块的一页：文章及分页信息
 */
public class ArticleInfoModel extends BaseDoc {
    private List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
