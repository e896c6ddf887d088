/*
 * Holds a list of LiveInfoModel entries next to the fields inherited from BaseDoc; setResults
 * keeps the list it is given, not a copy.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * 直播列表的一页
 */
public class LiveModel extends BaseDoc {
    private List<LiveInfoModel> results;

    public List<LiveInfoModel> getResults() {
        return results;
    }

    public void setResults(List<LiveInfoModel> results) {
        this.results = results;
    }
}
