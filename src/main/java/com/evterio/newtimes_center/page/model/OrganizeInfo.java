/*
 * Pairs a membership status code with the team it refers to. status is a primitive int, so a
 * missing value reads as 0, which counts as under review.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 我加入（申请）的队伍：status 1 已加入，其它为审核中
 */
public class OrganizeInfo {

    private int status;
    private WishTeamInfo team;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WishTeamInfo getTeam() {
        return team;
    }

    public void setTeam(WishTeamInfo team) {
        this.team = team;
    }
}
