/*
 * Holds one page of the topic list: the TopicInfoModel entries in results, plus whatever BaseDoc
 * declares.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * 专题列表的一页
 */
public class TopicModel extends BaseDoc {
    private List<TopicInfoModel> results;

    public List<TopicInfoModel> getResults() {
        return results;
    }

    public void setResults(List<TopicInfoModel> results) {
        this.results = results;
    }
}
