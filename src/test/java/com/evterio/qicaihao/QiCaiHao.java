package com.evterio.qicaihao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.Store;

/** What the qicaihao tests share: a session, picked pictures, lists and the server's pools. */
final class QiCaiHao {

    private QiCaiHao() {
    }

    /** Logs in with an SMS code the server issues (a new user for an unknown phone), as the app keeps it. */
    static JSONObject login(Store store, String phone) {
        String[] code = store.sendSmsCode(phone);
        JSONObject user = store.loginBySmsCode(phone, code[1], code[0]);
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.saveToken(user.getString("token"));
        return user;
    }

    /** Answers the picker the page opened last with pictures of these names (files on the device). */
    static void pickPictures(Activity page, String... names) throws IOException {
        pick(page, PictureMimeType.ofImage(), names);
    }

    /**
     * Fills the manuscript editor: a title, a text and one file of the device, picked through the
     * add button's entry ("图片", or "短视频" for a video).
     */
    static void write(Activity editor, String title, String content, String entry, String file)
            throws IOException {
        ((EditText) editor.findViewById(R.id.ed_title)).setText(title);
        ((EditText) editor.findViewById(R.id.ed_content)).setText(content);
        row(editor.findViewById(R.id.recycler), 0).findViewById(R.id.addmore).performClick();
        QiCaiHaoTest.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID, entry).performClick();
        pick(editor, "短视频".equals(entry) ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(), file);
    }

    private static void pick(Activity page, int mimeType, String... names) throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setMimeType(mimeType);
            result.add(media);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", result));
    }

    /** Lays the list out at its full height so every row has a view. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item of a server pool whose field has the value, or null. */
    static JSONObject kept(Store store, String pool, String field, String value) {
        for (JSONObject item : store.where(pool, field, value)) {
            return item;
        }
        return null;
    }
}
