/*
 * Eagerly created singleton that keeps one activity in a weak reference; callers of
 * getCurrentActivity must check for null.
 */
package com.evterio.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的主界面（HomeActivity），供悬浮窗等没有界面的组件取用。
 * Held weakly, so a destroyed activity is not kept alive; getCurrentActivity then returns null.
 */
public class MyActivityManager {

    /**
     * Created at class load, so getInstance needs no locking.
     */
    private static MyActivityManager sInstance = new MyActivityManager();

    private WeakReference<Activity> sCurrentActivityWeakRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        // Each call swaps in a new reference; passing null clears it.
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
