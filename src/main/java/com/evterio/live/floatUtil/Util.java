/*
 * Two static checks for the floating window: whether overlays may be drawn, and whether a service
 * with a given class name is among the running services.
 */
package com.evterio.live.floatUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * 悬浮窗权限与服务状态
 */
public class Util {

    /**
     * 能否显示悬浮窗：6.0 以下安装即有，6.0 起需用户在设置中允许
     */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 名为 className 的服务是否正在运行
     */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Scans every entry returned and compares the full class name. A missing ActivityManager,
        // a null list, null service entries or no match all lead to false.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
