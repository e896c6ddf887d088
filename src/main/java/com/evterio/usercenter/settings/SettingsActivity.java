/*
 * Wires the four settings rows. The user agreement and privacy policy rows open the same agreement
 * screen through the router, with page 1 or 2. Clear-cache empties the app's internal and external
 * cache directories. The version row shows the installed versionName with a V in front. Cache size
 * comes from walking both directories recursively and is shown on create and again after each
 * clear.
 */
package com.evterio.usercenter.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;

import java.io.File;
import java.util.Locale;

/**
 * 设置：用户协议、隐私政策、清除缓存、当前版本。
 */
public class SettingsActivity extends BaseActivity {

    private TextView cacheSize;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_settings_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.base_icon_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("设置");

        findViewById(R.id.settings_agreement).setOnClickListener(v -> openAgreement(1));
        findViewById(R.id.settings_privacy).setOnClickListener(v -> openAgreement(2));
        cacheSize = findViewById(R.id.settings_cache_size);
        // Clearing runs on the main thread, and the size is recomputed afterwards, so the label
        // shows whatever could not be deleted.
        findViewById(R.id.settings_clear_cache).setOnClickListener(v -> {
            deleteContents(getCacheDir());
            deleteContents(getExternalCacheDir());
            showCacheSize();
            ToastUtils.show("缓存已清除");
        });
        showCacheSize();
        TextView version = findViewById(R.id.settings_version);
        try {
            version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("");
        }
    }

    private void openAgreement(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        Router.launchUserAgreementActivity(this, bundle);
    }

    private void showCacheSize() {
        long bytes = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        // Bytes are shown in megabytes with one decimal: 3,670,016 bytes gives 3.5M, and an empty
        // cache gives 0.0M.
        cacheSize.setText(String.format(Locale.CHINA, "%.1fM", bytes / 1024f / 1024f));
    }

    /**
     * Sums file lengths recursively. A null or missing path counts 0, a file counts its length,
     * and a directory counts the sum of its children; a directory whose listFiles returns null
     * counts 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir but keeps dir itself. A null or unlistable dir is skipped,
     * which covers getExternalCacheDir returning null.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subdirectories are emptied first because File.delete removes only empty directories;
            // failed deletes are ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
