/*
 * Stand-in for NetEase quick login (not served): no carrier gateway is reachable, so number
 * prefetch and one-tap login both fail, and the app falls back to SMS login. Calls are counted.
 */
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    private static final String NO_GATEWAY = "无法连接运营商网关，请使用短信验证码登录";

    private static QuickLogin instance;

    private final String businessId;
    private int prefetchCount;
    private int onePassCount;

    private QuickLogin(String businessId) {
        this.businessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null || !String.valueOf(businessId).equals(String.valueOf(instance.businessId))) {
            instance = new QuickLogin(businessId);
        }
        return instance;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        prefetchCount++;
        if (listener != null) {
            listener.onGetMobileNumberError("", NO_GATEWAY);
        }
    }

    public void onePass(QuickLoginTokenListener listener) {
        onePassCount++;
        if (listener != null) {
            listener.onGetTokenError("", NO_GATEWAY);
        }
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getPrefetchCount() {
        return prefetchCount;
    }

    public int getOnePassCount() {
        return onePassCount;
    }
}
