/*
 * Event holding one boolean that is set at construction and read only through isFinish.
 */
package com.evterio.base.quciklogin;

/**
 * 登录完成后通知一键登录页面关闭
 */
public class QuickLoginFinishLastEvent {

    private boolean finish;

    public QuickLoginFinishLastEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
