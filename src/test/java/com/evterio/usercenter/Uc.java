package com.evterio.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.testsupport.TestServer;
import com.evterio.usercenter.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** What the user-centre tests share: the server, a logged-in user, starting screens, reading lists. */
public final class Uc {

    /** A user of stubserver/user.json (password 123456) who manages circle c03 and follows f01, f03 and column col01. */
    static final String PHONE = "13900000001";
    static final String USER_ID = "uc-u1";

    private Uc() {
    }

    static Store store() {
        return TestServer.get().getStore();
    }

    /** Logs the given user in as the app keeps a session (id, name, phone, intro, token); answers the token. */
    static String login(String userId) {
        JSONObject user = store().users.get(userId);
        String token = store().newToken(userId);
        UserInfoManager.saveUserId(userId);
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.savePhone(user.getString("phone"));
        UserInfoManager.saveUserDesc(user.getString("userDesc"));
        UserInfoManager.saveToken(token);
        return token;
    }

    /** Logs a new user in by an SMS code to the phone (the server makes the account); answers its id. */
    static String newUser(String phone) {
        String[] code = store().sendSmsCode(phone);
        JSONObject user = store().loginBySmsCode(phone, code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.savePhone(phone);
        UserInfoManager.saveToken(user.getString("token"));
        return user.getString("_id");
    }

    /** Logs in on the SMS-code page as a user does (a new phone makes the account there); answers the page. */
    public static LoginActivity loginByCode(String phone) {
        LoginActivity.launch(host(), 0);
        LoginActivity login = start(LoginActivity.class, nextStarted());
        login.findViewById(R.id.gotoCodelogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = login.getSupportFragmentManager().findFragmentById(R.id.content);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.yzm)).setText(requestCode(page, login.findViewById(R.id.get_yzm), phone));
        login.findViewById(R.id.agreeLayout).performClick();
        login.findViewById(R.id.regist).performClick();
        TestServer.idleUntil("the login answer", () -> !UserInfoManager.getToken().isEmpty());
        return login;
    }

    /** Views of one type among the rows of a list (lists with header/footer rows hold others too). */
    static <V extends View> java.util.List<V> items(RecyclerView list, Class<V> type) {
        java.util.List<V> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            View v = row(list, i);
            if (type.isInstance(v)) {
                out.add(type.cast(v));
            }
        }
        return out;
    }

    /** Clicks the view showing the text in the dialog shown last. */
    static void clickInDialog(String text) {
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A running screen to start others from (an Activity context, as the app's callers have). */
    static Activity host() {
        return Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the app asked to start last (and forgets it). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class a started intent (explicit, or a scheme://package one) opens. */
    static String target(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out at its full height so every row has a view. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A private field of a screen (e.g. the codeKey an SMS-code answer leaves), read as the screen holds it. */
    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    /** Asks for an SMS code on a screen (button getYzm) and waits until the screen holds the codeKey; answers the code sent. */
    static String requestCode(Object screen, View getYzm, String phone) {
        getYzm.performClick();
        TestServer.idleUntil("the SMS code", () -> !"".equals(field(screen, "codeKey")));
        return store().lastSmsCode(phone);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
