/*
 * Static helper that keeps one playback notification for the app and replaces it on each state
 * change. init must run first, because show and cancel do nothing while the manager is null.
 * PlayService calls init in onCreate and cancel in onDestroy, and calls showPlay or showPause as
 * playback changes. Tapping the notification opens the app's launch activity.
 */
package com.evterio.base.musicplay;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 播放通知栏：显示正在播放的音频，点击回到应用
 */
public class Notifier {

    /**
     * One fixed id, so each notify replaces the previous notification instead of stacking another.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "audio_play";
    private static final String CHANNEL_NAME = "音频播放";

    private static Context sContext;
    private static NotificationManager sNotificationManager;

    /**
     * PlayService 创建时调用
     */
    public static void init(Context context) {
        // Stores the application context so the static field does not keep the passed Service
        // alive.
        sContext = context.getApplicationContext();
        sNotificationManager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; on older systems NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the channel silent. Creating a channel whose id already exists
            // does not add a second one.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            sNotificationManager.createNotificationChannel(channel);
        }
    }

    public static void showPlay(Music music) {
        show(music, true);
    }

    public static void showPause(Music music) {
        show(music, false);
    }

    /**
     * 移除播放通知
     */
    public static void cancel() {
        if (sNotificationManager != null) {
            sNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private static void show(Music music, boolean isPlaying) {
        if (sNotificationManager == null || music == null) {
            return;
        }
        // Ongoing only while playing, so a paused notification can be swiped away.
        // setOnlyAlertOnce stops updates under the same id from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(sContext, CHANNEL_ID)
                .setSmallIcon(isPlaying ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(music.getTitle())
                .setContentText(isPlaying ? "正在播放" : "已暂停")
                .setOngoing(isPlaying)
                .setOnlyAlertOnce(true);
        // If the package has no launch intent, the notification is still shown, only without a tap
        // action.
        Intent launch = sContext.getPackageManager().getLaunchIntentForPackage(sContext.getPackageName());
        if (launch != null) {
            // FLAG_IMMUTABLE is passed only from API 23 on, where it exists; older versions get no
            // flags.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            builder.setContentIntent(PendingIntent.getActivity(sContext, 0, launch, flags));
        }
        sNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
