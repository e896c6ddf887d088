/*
 * Decides whether code runs in the app's main process by finding the current pid among
 * ActivityManager's running app processes and comparing that process's name with the package name.
 * Both steps dereference RippleApi.getInstance().getContext(), so that context must be set before
 * isMainProcess is called.
 */
package com.evterio.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.evterio.base.RippleApi;

import java.util.List;

public class ProcessUtils {

    /**
     * 获取运行进程名称
     */
    private static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) RippleApi.getInstance().getContext().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // A null or empty list yields an empty name, so isMainProcess then reports false.
        if (runningApps == null || runningApps.size() == 0) {
            return "";
        }
        // The whole list is scanned; if no entry has this pid, the empty default is returned.
        for (ActivityManager.RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
            }
        }
        return processName;
    }

    /**
     * 判断是否运行在主进程
     */
    public static boolean isMainProcess() {
        String packageName = RippleApi.getInstance().getContext().getPackageName();
        String process = getCurrentProcessName();
        // The main process is the one named exactly after the package; processes declared with
        // android:process get another name, such as package:remote, and give false.
        if (packageName.equals(process)) {
            return true;
        } else {
            return false;
        }
    }
}
