/*
 * Prepares WebView storage for apps with more than one process, and starts the Tencent X5 web
 * core. On API 28 and higher, handleWebviewDir gives each process other than the main one its own
 * WebView data directory suffix. It then checks the lock file in that directory and, if another
 * holder has it locked, deletes the file and creates it again empty. It must run before the
 * process creates any WebView, because setDataDirectorySuffix is rejected after WebView has
 * started. initX5 starts the X5 environment only when its core is not yet loaded, and reports
 * progress through the shared log callback.
 */
package com.evterio.qicaiyun.ui.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class WebUitls {

    private static QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean initFinished) {

            Log.d("TAG", "onViewInitFinished: x5内核初始化:" + initFinished);
        }

        @Override
        public void onCoreInitFinished() {
            Log.d("TAG", "onCoreInitFinished: x5内核初始化");
        }

    };

    public static void handleWebviewDir(Context context) {
        // WebView.setDataDirectorySuffix only exists from API 28, so older devices skip all of
        // this.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            String suffix = "";
            String processName = getProcessName(context);
            if (!TextUtils.equals(context.getPackageName(), processName)) {//判断不等于默认进程名称
                // When the process name cannot be found, the package name serves as the suffix.
                suffix = (TextUtils.isEmpty(processName) ? context.getPackageName() : processName);
                WebView.setDataDirectorySuffix(suffix);
                // For a process named "app:push", the lock path becomes
                // app_webview_app:push/webview_data.lock. The main process keeps an empty suffix,
                // which gives app_webview/webview_data.lock.
                suffix = "_" + suffix;
            }
            tryLockOrRecreateFile(context, suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's name by matching its pid against the running processes, and returns
        // null if there is no match.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private static void tryLockOrRecreateFile(Context context, String suffix) {
        String path = context.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";
        File webViewLockFile = new File(path);
        boolean webViewFileExist = webViewLockFile.exists();
        if (webViewFileExist) {
            try (FileChannel randomAccessLockFile = new RandomAccessFile(webViewLockFile, "rw").getChannel()) {
                // tryLock returns null when another process holds the lock. In that case the file
                // is replaced with a new, empty one.
                FileLock fl = randomAccessLockFile.tryLock();
                if (fl == null) {
                    boolean isDelete = webViewLockFile.delete();
                    createFile(webViewLockFile, isDelete);
                } else {
                    // Getting the lock means nobody else holds it, so it is released at once and
                    // the file stays as it is.
                    fl.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to open or lock the file also leads to deleting it and creating it
                // again.
                boolean isDelete = webViewLockFile.exists() && webViewLockFile.delete();
                createFile(webViewLockFile, isDelete);
            }
        }
    }

    private static void createFile(File file, boolean isDelete) {
        try {
            // A new file is created only when the delete worked and nothing has put the file back
            // since.
            if (isDelete && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initX5(Application application) {
        QbSdk.setDownloadWithoutWifi(true);
        if (QbSdk.isTbsCoreInited()) {
            Log.d("TAG", "QbSdk.isTbsCoreInited: true 已经加载x5内核");
        } else {
            Log.d("TAG", "QbSdk.isTbsCoreInited: false 还没加载x5内核");
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(application, callback);
        }
    }
}
