/*
 * Holds the ArticleInfo list for the notice area alongside BaseDoc's inherited fields; the list
 * passed to setResults is kept, not copied.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * 滚动公告区（文章）的一页
 */
public class ScrollNoticeArticleModel extends BaseDoc {
    private List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
