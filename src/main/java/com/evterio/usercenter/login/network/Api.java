/*
 * Builds the endpoint addresses for registration and password reset. Two are taken from the
 * usercenter Api, and the reset address is built here.
 */
package com.evterio.usercenter.login.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 注册、找回密码用到的接口地址；与 {@link com.evterio.usercenter.network.Api} 相同的接口取自那里
 */
public class Api {

    /**
     * 获取短信验证码
     */
    public static String getYzm() {
        return com.evterio.usercenter.network.Api.getYzm();
    }

    /**
     * 手机号注册
     */
    public static String regist() {
        return com.evterio.usercenter.network.Api.regist();
    }

    /**
     * 用短信验证码重置密码
     */
    public static String modifyPassword() {
        // The address is the public base URL, then the path, then the app code appended with no
        // separator.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/fans/v1/modifyPassword").append(OnAirConsts.faBuAppCode()).toString();
    }
}
