/*
 * Adds a page of ArticlesListInfo to BaseDoc. getResults returns the reference given to
 * setResults, or null before that call.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * 文章列表（专栏、课程）的一页
 */
public class ArticlesListModel extends BaseDoc {
    private List<ArticlesListInfo> results;

    public List<ArticlesListInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticlesListInfo> results) {
        this.results = results;
    }
}
