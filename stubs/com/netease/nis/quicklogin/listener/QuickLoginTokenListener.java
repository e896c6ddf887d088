/*
 * Stand-in for NetEase quick login (not served): answer of a one-tap login.
 */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {

    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
