/*
 * Keeps one shared QuickLogin instance in a public static field. initOnePass must run before any
 * code reads quickLogin, which stays null until then; a second call replaces the instance.
 */
package com.evterio.base.quciklogin;

import android.content.Context;

import com.netease.nis.quicklogin.QuickLogin;

/**
 * 网易易盾一键登录
 */
public class QuickLoginUtils {

    /**
     * 一键登录业务 id（占位）
     */
    private static final String BUSINESS_ID = "QUICK_LOGIN_BUSINESS_ID";

    /**
     * initOnePass 之后可用
     */
    public static QuickLogin quickLogin;

    public static void initOnePass(Context context) {
        quickLogin = QuickLogin.getInstance(context.getApplicationContext(), BUSINESS_ID);
    }
}
