package com.evterio.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** What the live tests share: the server, a logged-in user, opening a room as the app does, reading a screen. */
final class LiveKit {

    /** A user of stubserver/user.json. */
    static final String USER_ID = "uc-u1";

    private LiveKit() {
    }

    static Store store() {
        return TestServer.get().getStore();
    }

    /** Logs a new user in with an SMS code the server issues; returns the user (with its token). */
    static JSONObject loginNew(String phone) {
        String[] code = store().sendSmsCode(phone);
        JSONObject user = store().loginBySmsCode(phone, code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.saveToken(user.getString("token"));
        return user;
    }

    /** Logs the user in as the app keeps a session (id, name, token); returns the token. */
    static String login(String userId) {
        JSONObject user = store().users.get(userId);
        String token = store().newToken(userId);
        UserInfoManager.saveUserId(userId);
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.saveToken(token);
        return token;
    }

    /**
     * Runs the main looper, moving its clock on a little each round (the chat shows messages in
     * batches after a short delay), until the condition holds.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        TestServer.idleUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return condition.getAsBoolean();
        });
    }

    /** The room extras the lists and JumpUtils put in a Router bundle. */
    static Bundle room(String roomId, String liveStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putString("LIVE_STATUS", liveStatus);
        bundle.putString("IS_OPEN", "yes");
        return bundle;
    }

    /** Starts the activity the given (explicit or scheme://package) intent opens, checking it is that class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        if (!type.getName().equals(target)) {
            throw new AssertionError(intent + " opens " + target + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked to start last (and forgets it). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the view out tall enough that every list row has a view. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** The shown text view under root whose text is the given text (laid out first), or null. */
    static TextView text(View root, String text) {
        layout(root);
        return Views.shown(root, text);
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }
}
