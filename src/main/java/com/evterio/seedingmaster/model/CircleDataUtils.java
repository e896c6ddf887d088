/*
 * Plain holder for a circle id and an exit flag with no logic of its own. exitCircle stays false
 * and circleId stays null until they are set.
 */
package com.evterio.seedingmaster.model;

/**
 * 离开圈子页时发出的事件：圈子 id，以及用户是否已退出（未加入）该圈子。"我的圈子"据此移除该圈子。
 */
public class CircleDataUtils {

    private String circleId;
    private boolean exitCircle;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isExitCircle() {
        return exitCircle;
    }

    public void setExitCircle(boolean exitCircle) {
        this.exitCircle = exitCircle;
    }
}
