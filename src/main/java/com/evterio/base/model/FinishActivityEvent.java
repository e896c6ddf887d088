/*
 * Immutable event with one flag fixed at construction and read through isLogOff.
 */
package com.evterio.base.model;

/**
 * 请相关页面关闭自己；logOff 为 true 表示账号已注销
 */
public class FinishActivityEvent {

    private final boolean logOff;

    public FinishActivityEvent(boolean logOff) {
        this.logOff = logOff;
    }

    public boolean isLogOff() {
        return logOff;
    }
}
