/*
 * Data holder for upcoming live streams: a total count and a list of rooms, set separately, so
 * count need not equal the list's size.
 */
package com.evterio.news.page.livelist;

import com.evterio.news.model.LiveInfoModel;

import java.util.List;

/**
 * 即将直播：预告总场数和（最多 limit 条）即将开始的直播间
 */
public class WaitLiveModel {
    private int count;
    private List<LiveInfoModel> results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LiveInfoModel> getResults() {
        return results;
    }

    public void setResults(List<LiveInfoModel> results) {
        this.results = results;
    }
}
