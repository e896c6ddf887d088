/*
 * Checks the home screen's version check against the stub server's "appVersions" pool, and the
 * install step that follows a finished download. Each test starts from ShellKit.afterConsent,
 * which starts the server, stores consent, sets up login and routing, and binds PlayService. The
 * test then opens the home screen with ShellKit.home. Only the first test changes the pool: it
 * adds a newer version before the home asks and removes it in finally, so the other tests see the
 * server's default newest version. The install test needs no server data; it posts the
 * download-complete event straight onto EventBus.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.ui.dialog.UpdateVersionDialog;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.testsupport.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The home screen asks the server for the newest version and offers a newer one for download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class UpdateNoticeTest {

    /**
     * The stub server's store. Tests change its pools directly, and the app reads them over HTTP.
     */
    private Store store;

    @Before
    public void setUp() {
        // Has to run before any home screen is built, because the home needs stored consent and
        // registered routes.
        ShellKit.afterConsent();
        store = TestServer.get().getStore();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        JSONObject version = new JSONObject();
        version.put("platform", "android");
        // versionCode 2 is above the installed 1 (the manifest's), so the home treats this entry
        // as newer.
        version.put("versionCode", 2);
        version.put("versionName", "1.1.0");
        // "{base}" stands for the server's base URL; the download assertion below checks that the
        // URI starts with that URL.
        version.put("downloadUrl", "{base}files/qicaiyun_1.1.0.apk");
        version.put("updateContent", "新增音频播放条");
        version.put("forceStatus", "1");
        // Added before ShellKit.home(), because the home asks for the version while it is being
        // created.
        store.pool("appVersions").add(version);
        try {
            ShellKit.home();
            // Polls the looper until the newest dialog is the update dialog.
            TestServer.idleUntil("the update notice", () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("新增音频播放条", ((TextView) dialog.findViewById(com.evterio.base.R.id.tv_update_content)).getText().toString());

            // 更新, with the storage permission granted: the APK the server names is downloaded
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the click, so tapping the update button goes straight to the download
            // and shows no permission request.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            dialog.findViewById(com.evterio.base.R.id.tv_update).performClick();
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one download may be enqueued, so a second tap path or retry would fail here.
            assertEquals(1, shadowOf(dm).getRequestCount());
            DownloadManager.Request request = null;
            // The shadow's request ids are not known up front, so ids 0–9 are scanned for the
            // first one recorded. If none is found, request stays null and the next line fails.
            for (long id = 0; request == null && id < 10; id++) {
                request = shadowOf(dm).getRequest(id);
            }
            String uri = shadowOf(request).getUri().toString();
            // Checking both ends shows that "{base}" was replaced and the file path kept.
            assertTrue(uri, uri.startsWith(TestServer.get().getBaseUrl()) && uri.endsWith("files/qicaiyun_1.1.0.apk"));
            // The button's label switches to the downloading text once the request is enqueued.
            assertEquals("下载中", ((TextView) dialog.findViewById(com.evterio.base.R.id.tv_update)).getText().toString());
        } finally {
            // Removed even when an assertion fails, so later tests do not get the update notice.
            store.pool("appVersions").remove(version);
        }
    }

    @Test
    public void theInstalledVersionBeingTheNewestGetsNoNotice() {
        // the server's newest version is 1, the installed one (manifest versionCode 1)
        ShellKit.home();
        // Gives the version request 2.5 s of wall time to be answered. The assertion also passes
        // when no dialog was ever shown, since null is not an instance of UpdateVersionDialog.
        ShellKit.settle(2500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
    }

    /** The downloaded update waits for the unknown-sources permission; granted in settings, it installs on return. */
    @Test
    public void theDownloadedUpdateInstallsOnceUnknownSourcesAreAllowed() {
        HomeActivity home = ShellKit.home().get();
        // With unknown-source installs not yet allowed, the home's subscriber answers the event by
        // opening the system settings screen instead of the installer.
        EventBus.getDefault().post(DownloadApk.DOWNLOAD_COMPLETE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // the settings screen answers "cancelled" whatever the user chose there
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result is RESULT_CANCELED on purpose: the install that follows shows the app decides
        // from canRequestPackageInstalls, not from the result code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install is started as a VIEW of the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
