/*
 * Holds one user's profile as parsed from the server: an id, nickname, home unit, volunteer flag,
 * identity number and a list of per-center statistics. Each StatisticInfoBean ties a score and
 * service hours to one center through its companyId, so a caller finds a user's figures for a
 * given center by matching that id. Beyond getters and setters it does no work.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 志愿者信息：所属单位、是否志愿者（"yes"）、身份（0 普通用户）、在各中心的积分和服务时长
 */
public class UserInfoModel {

    private String _id;
    private String nickName;
    private String companyId;
    private String isVolunteer;
    private int identity;
    /**
     * Not created here, so it stays null until a setter or the parser fills it.
     */
    private List<StatisticInfoBean> statisticInfo;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getIsVolunteer() {
        return isVolunteer;
    }

    public void setIsVolunteer(String isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public List<StatisticInfoBean> getStatisticInfo() {
        return statisticInfo;
    }

    public void setStatisticInfo(List<StatisticInfoBean> statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    /**
     * Score and hours for a single center, keyed by companyId; hours are a double so fractions
     * survive.
     */
    public static class StatisticInfoBean {
        private String companyId;
        private int score;
        private double joinHours;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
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
}
