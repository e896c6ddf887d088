/*
 * Event naming the alternative login method picked (WX, QQ or SINA); the value is fixed at
 * construction and has no setter.
 */
package com.evterio.base.quciklogin;

/**
 * 一键登录页面上选择了其它登录方式（微信、QQ、微博）
 */
public class QuickLoginTypeEvent {

    public enum LoginMethod {
        WX, QQ, SINA
    }

    private LoginMethod method;

    public QuickLoginTypeEvent(LoginMethod method) {
        this.method = method;
    }

    public LoginMethod getMethod() {
        return method;
    }
}
