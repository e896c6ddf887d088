package com.evterio.newtimes_center;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.testsupport.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** What the centre's tests share: the centre the links open, logging in as a user the server knows, reading lists. */
final class Centre {

    static final String COMPANY_ID = "kmxw";
    static final String PRODUCT_ID = "P-KMXW";

    private Centre() {
    }

    /** The server, and the centre (as a sjzx link leaves it in SP) the pages ask about. */
    static Store open() {
        Store store = TestServer.get().getStore();
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", COMPANY_ID);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", PRODUCT_ID);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", "昆明市");
        return store;
    }

    /** Logs in with an SMS code the server issues (a new user for an unknown phone) and keeps the session as the app does. */
    static JSONObject login(Store store, String phone) {
        String[] code = store.sendSmsCode(phone);
        JSONObject user = store.loginBySmsCode(phone, code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.saveToken(user.getString("token"));
        return user;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the app asked to start last (and forgets it). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a field that opens a picker and confirms its preset choice. */
    static void pick(View field) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        field.performClick();
        TestServer.idleUntil("the picker", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
