package com.evterio.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities (added in onCreate, removed in onDestroy); tells whether the app has
 * a screen up, e.g. before a push opens a detail page.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Number of tracked activities that are not destroyed (a finished screen that never removed
     * itself is dropped here).
     */
    public static synchronized int getActivitySize() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDestroyed()) {
                iterator.remove();
            }
        }
        return activities.size();
    }
}
