/*
 * Collects overlay-permission requests in a static list and starts one FloatActivity to open the
 * system setting. After the setting returns, it re-checks the permission and tells every waiting
 * listener onSuccess or onFail. request and onResult share the list under the FloatActivity class
 * lock. A null list means no request is pending.
 */
package com.evterio.live.floatUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请悬浮窗权限：打开系统的"显示在其他应用上层"设置页，返回后按结果通知等待的监听者。
 * 同时发起的多次申请只打开一次设置页。
 */
public class FloatActivity extends Activity {

    private static final int REQUEST_OVERLAY = 756;
    private static List<PermissionListener> listeners;

    static synchronized void request(Context context, PermissionListener listener) {
        // Already granted: the listener is answered at once on the caller's thread and no activity
        // starts.
        if (Util.hasPermission(context)) {
            listener.onSuccess();
            return;
        }
        // Only the first pending request starts the activity; later ones just join the list.
        // NEW_TASK is needed because context may not be an Activity.
        if (listeners == null) {
            listeners = new ArrayList<>();
            Intent intent = new Intent(context, FloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        listeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_OVERLAY);
        } else {
            // Before Android 6.0 the permission exists from install, so waiters succeed without
            // the settings page.
            onResult(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // Success is taken from a fresh permission check, not from resultCode.
            onResult(Util.hasPermission(this));
        }
    }

    private void onResult(boolean granted) {
        List<PermissionListener> waiting;
        // The list is swapped out under the lock and the listeners run outside it. A request
        // arriving during or after notification finds null and starts a new round.
        synchronized (FloatActivity.class) {
            waiting = listeners;
            listeners = null;
        }
        if (waiting != null) {
            for (PermissionListener listener : waiting) {
                if (granted) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }
        finish();
    }
}
