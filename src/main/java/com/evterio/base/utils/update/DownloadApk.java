/*
 * Tracks one APK download and reports its successful end. downloadApk enqueues the request and
 * stores its id in the static downloadId. registerBroadcast installs a single receiver on the
 * application context, which posts the event only when the finished id matches downloadId and the
 * DownloadManager status is successful, and then resets the id so a repeated broadcast posts
 * nothing. Registration must happen before the download ends, or the completion is missed. Calling
 * register or unregister twice has no further effect.
 */
package com.evterio.base.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.evterio.base.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Downloads the new APK with the system DownloadManager into the public Download folder. While a
 * screen has the receiver registered, a finished download is announced on EventBus as the String
 * {@link #DOWNLOAD_COMPLETE}, which the home screen answers by installing the file.
 */
public class DownloadApk {

    public static final String DOWNLOAD_COMPLETE = "DownloadManager_DOWNLOAD_COMPLETE";

    /**
     * -1 means nothing is pending. Only the latest enqueue is tracked, so an earlier download that
     * ends after a newer one starts is ignored.
     */
    private static long downloadId = -1;
    private static BroadcastReceiver receiver;

    /**
     * Starts the download of url into Download/fileName (an older file of that name is replaced).
     */
    public static void downloadApk(Context context, String url, String title, String fileName) {
        // Clears the destination name for the new file; if the delete fails, this is only logged
        // and the download still goes ahead.
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (old.exists() && !old.delete()) {
            Logger.e("DownloadApk", "cannot replace " + old);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            // Without a DownloadManager nothing is enqueued, and downloadId keeps its old value.
            downloadId = manager.enqueue(request);
        }
    }

    public static synchronized void registerBroadcast(Context context) {
        // A second call is ignored, so at most one receiver is registered.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The completion broadcast does not carry the outcome, so the status is queried
                // before the event is posted.
                if (id != -1 && id == downloadId && isSuccessful(ctx, id)) {
                    downloadId = -1;
                    EventBus.getDefault().post(DOWNLOAD_COMPLETE);
                }
            }
        };
        // Registered on the application context so it outlives the calling screen;
        // unregisterBroadcast uses the same context to remove it.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static synchronized void unregisterBroadcast(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already gone
        }
        receiver = null;
    }

    private static boolean isSuccessful(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            // moveToFirst is false when no row exists for the id, and that counts as not
            // successful.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }
}
