/*
 * Reads the active network from ConnectivityManager. Two checks use the Context set up in
 * RippleApi; getNetworkType takes the caller's Context and names the connection by transport and,
 * for mobile data, by radio subtype. Every check treats a missing manager or no active network as
 * not connected.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evterio.base.RippleApi;

/**
 * 网络状态（使用 RippleApi 初始化时的 Context）
 */
public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is unavailable or no network is active, and each caller
        // tests for null before use.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前有可用的网络连接
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(RippleApi.getInstance().getContext());
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是 WiFi
     */
    public static boolean isWifi() {
        NetworkInfo info = activeNetwork(RippleApi.getInstance().getContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：WIFI、4G、3G、2G、MOBILE（其它移动网络）或 NONE
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes are grouped by generation: LTE is 4G; UMTS, the EVDO and HSPA variants and
            // eHRPD are 3G; GPRS, EDGE, CDMA, 1xRTT and iDEN are 2G. Any other subtype, including
            // newer ones, is reported as MOBILE.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                default:
                    return "MOBILE";
            }
        }
        // Other transports, such as Ethernet or Bluetooth, are also reported as MOBILE.
        return "MOBILE";
    }
}
