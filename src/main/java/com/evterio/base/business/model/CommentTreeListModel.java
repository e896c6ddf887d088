package com.evterio.base.business.model;

import java.util.List;

/**
 * One page of comments with the paging fields of BaseDoc.
 */
public class CommentTreeListModel extends BaseDoc {

    private List<CommentInfo> results;

    public List<CommentInfo> getResults() {
        return results;
    }

    public void setResults(List<CommentInfo> results) {
        this.results = results;
    }
}
