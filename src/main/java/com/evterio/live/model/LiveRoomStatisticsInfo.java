/*
 * Holds a room's total visit count as an int, which stays 0 until it is set.
 */
package com.evterio.live.model;

/**
 * 直播间统计：总浏览量
 */
public class LiveRoomStatisticsInfo {

    private int totalVisits;

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }
}
