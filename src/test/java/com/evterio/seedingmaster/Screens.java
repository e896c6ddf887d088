package com.evterio.seedingmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** What the circle and UGC tests share: logging in as a user the server knows, opening screens, reading lists. */
public final class Screens {

    private Screens() {
    }

    /** Logs in with an SMS code the server issues (a new user for an unknown phone) and keeps the session as the app does. */
    public static JSONObject login(Store store, String phone) {
        String[] code = store.sendSmsCode(phone);
        JSONObject user = store.loginBySmsCode(phone, code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.saveToken(user.getString("token"));
        return user;
    }

    /** A plain activity to open screens from, as the app's own screens do. */
    public static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the app asked for last, as the system would resolve its intent. */
    public static Activity startNext() {
        Intent intent = nextStarted();
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity the app asked to start last (and forgets it). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The fragment with this tag anywhere in the activity (a dialog a page shows from its own fragment manager). */
    public static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentActivity activity, String tag) {
        return fragment(activity.getSupportFragmentManager(), tag);
    }

    private static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentManager manager, String tag) {
        android.support.v4.app.Fragment hit = manager.findFragmentByTag(tag);
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (hit == null && f != null && f.isAdded()) {
                hit = fragment(f.getChildFragmentManager(), tag);
            }
        }
        return hit;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out at its full height so every row has a view. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of the list whose view of this id shows the text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
