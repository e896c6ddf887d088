/*
 * Holds a list of ShortVideoInfoModel entries from the base business package next to BaseDoc's
 * inherited fields; setResults stores the given list, not a copy.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ShortVideoInfoModel;
import java.util.List;

/**
 * 短视频列表的一页
 */
public class ShortVideoModel extends BaseDoc {
    private List<ShortVideoInfoModel> results;

    public List<ShortVideoInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ShortVideoInfoModel> results) {
        this.results = results;
    }
}
