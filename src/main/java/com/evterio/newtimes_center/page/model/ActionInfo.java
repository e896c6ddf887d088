/*
 * Plain data holder for one volunteer activity, filled by fastjson from the rows of
 * PageResult<ActionInfo>. In NewTimesHomeListFragment its id builds the H5 link and its name
 * becomes the web page title.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 志愿活动。applyStatus 是当前用户报名的审核状态（0 待审核，1 已通过，2 未通过）；status 为 "end" 时
 * 活动已结束；isOfflineOver 为 "yes" 时线下活动已结束报名；rewardConfig.num 是招募人数，curNum 是已报名人数；
 * integral、duration 是参加后获得的积分和服务时长（小时）。
 */
public class ActionInfo {

    /**
     * Passed to Api.getActivityH5Url to build the detail page address.
     */
    private String id;
    private String name;
    private String address;
    private String startTime;
    /**
     * status and isOfflineOver are strings. Compare them by calling equals on the literal, so that
     * a missing value (null) reads as false instead of throwing.
     */
    private String status;
    private String isOfflineOver;
    /**
     * This is a primitive, so an absent value reads as 0, which is the same as pending review.
     */
    private int applyStatus;
    private int curNum;
    private int integral;
    /**
     * A double, so fractional hours such as 1.5 survive parsing.
     */
    private double duration;
    /**
     * cover and rewardConfig are nested objects that stay null when the response omits them.
     * Null-check them before calling getUrl() or getNum().
     */
    private CoverBean cover;
    private RewardConfigBean rewardConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsOfflineOver() {
        return isOfflineOver;
    }

    public void setIsOfflineOver(String isOfflineOver) {
        this.isOfflineOver = isOfflineOver;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public CoverBean getCover() {
        return cover;
    }

    public void setCover(CoverBean cover) {
        this.cover = cover;
    }

    public RewardConfigBean getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfigBean rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    public static class CoverBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class RewardConfigBean {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
