package com.evterio.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** What the news tests share: the server, a logged-in user, starting screens, finding what a screen shows. */
final class NewsKit {

    private NewsKit() {
    }

    static Store store() {
        return TestServer.get().getStore();
    }

    /** Logs in with an SMS code the server issues (a new user for an unknown phone) and keeps the session as the app does. */
    static JSONObject login(String phone) {
        String[] code = store().sendSmsCode(phone);
        JSONObject user = store().loginBySmsCode(phone, code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.savePhone(phone);
        UserInfoManager.saveToken(user.getString("token"));
        return user;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens an article as list items, banners and pushes do (medianumdetail://, the page for the id). */
    static com.evterio.news.page.newsdetail.CommonNewsDetailActivity openArticle(String docId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString(com.evterio.base.router.Router.DOC_ID, docId);
        com.evterio.base.router.Router.launchMediaNumNewsActivity(RuntimeEnvironment.getApplication(), bundle, true);
        Intent intent = nextStarted();
        if (!com.evterio.news.page.newsdetail.CommonNewsDetailActivity.class.getName().equals(target(intent))) {
            throw new AssertionError("medianumdetail:// opened " + target(intent));
        }
        return start(com.evterio.news.page.newsdetail.CommonNewsDetailActivity.class, intent);
    }

    /** A screen of the app (for links tapped on one, which start pages without NEW_TASK). */
    static Activity screen() {
        return Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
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

    /** Lays the screen out tall enough that every list row has a view. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** The shown text view whose text is the given text (laid out first), or null. */
    static TextView text(Activity activity, String text) {
        layout(activity);
        return Views.shown(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view holding the given text. */
    static void click(Activity activity, String text) {
        View v = text(activity, text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing clickable shows " + text);
        }
        v.performClick();
    }
    /** The list row (the child of a RecyclerView) that shows the given text, or null. */
    static View row(Activity activity, String text) {
        View v = text(activity, text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The first shown text view of the activity whose text contains the given text, or null. */
    static TextView containing(Activity activity, String part) {
        layout(activity);
        return findPart(activity.getWindow().getDecorView(), part);
    }

    private static TextView findPart(View v, String part) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView hit = findPart(((ViewGroup) v).getChildAt(i), part);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
