/*
 * Plain bean for one ranking row: a user's id, nickname, avatar image reference, integer score and
 * service hours, filled through setters and read back by getters with no logic of its own.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 排行榜的一行：志愿者在本中心的积分和服务时长
 */
public class RankingInfo {

    private String userId;
    private String nickName;
    private String headImg;
    private int score;
    /**
     * Stored as a double so part-hours such as 2.5 keep their fraction.
     */
    private double joinHours;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getJoinHours() {
        return joinHours;
    }

    public void setJoinHours(double joinHours) {
        this.joinHours = joinHours;
    }
}
