/*
 * Wraps a list of SpecialListInfo entries in results, on top of the fields from BaseDoc; the list
 * is null until set.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.news.SpecialListInfo;

import java.util.List;

public class SpecialListModel extends BaseDoc {

    private List<SpecialListInfo> results;

    public List<SpecialListInfo> getResults() {
        return results;
    }

    public void setResults(List<SpecialListInfo> results) {
        this.results = results;
    }

}
