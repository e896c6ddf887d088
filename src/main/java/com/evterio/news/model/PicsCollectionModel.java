/*
 * Holds a list of PicsCollectionInfo galleries next to the fields inherited from BaseDoc; the list
 * is stored by reference, not copied.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * 图集列表的一页
 */
public class PicsCollectionModel extends BaseDoc {
    private List<PicsCollectionInfo> results;

    public List<PicsCollectionInfo> getResults() {
        return results;
    }

    public void setResults(List<PicsCollectionInfo> results) {
        this.results = results;
    }
}
