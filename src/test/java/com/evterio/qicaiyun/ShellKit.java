package com.evterio.qicaiyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.testsupport.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the shell tests share: the app after consent (as SplashActivity's initSdk leaves it) and the home screen. */
final class ShellKit {

    private ShellKit() {
    }

    /** Consent given: quick login and ARouter set up; the audio service binds as on a device. Returns the service. */
    static PlayService afterConsent() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        QuickLoginUtils.initOnePass(app);
        ARouter.init(app);
        AppRoutes.register();
        return bindPlayService();
    }

    /** The host's part of bindService: HomeActivity's audio service binds as on a device. */
    static PlayService bindPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.onBind(new Intent(app, PlayService.class)));
        return playService;
    }

    /** The home screen as SplashActivity opens it (HomeActivity.launch with the splash's params). */
    static ActivityController<HomeActivity> home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("district", "").putExtra("city", "");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** The activity the app started from this one, waiting up to 15 s of wall time (timers and network run meanwhile). */
    static Intent waitForStart(android.app.Activity from) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /** The class a started intent (explicit, or a scheme://package one) opens. */
    static String target(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Runs the main looper for about ms of wall time (network answers arrive meanwhile). */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
