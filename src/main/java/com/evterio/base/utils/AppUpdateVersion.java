package com.evterio.base.utils;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.R;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.UpdateVersionDialog;
import com.evterio.base.utils.update.DownloadApk;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Checks the server for a newer Android build and offers it in an UpdateVersionDialog.
 * <p>
 * GET {@code <publicUrl>api/xy/app/v1/queryAppVersion?appCode...&platform=android&versionCode=..&versionName=..}
 * answers {@code {"code":0,"data":{"versionCode":int,"versionName":"","downloadUrl":"","updateContent":"","forceStatus":"1|2"}}}
 * (data null when nothing is published). A higher versionCode than the installed one shows the
 * dialog ("1" = optional, anything else = forced). "更新" asks for storage permission (request code
 * {@link #STORAGE_REQUEST_CODE}, answered in the activity's onPermissionsGranted, which calls
 * downFile()) and then downloads the APK through DownloadApk as
 * {@code Download/<app_update_name>_<installed versionName>.apk}.
 */
public class AppUpdateVersion {

    public static final int STORAGE_REQUEST_CODE = 2222;

    private final Activity activity;
    private UpdateVersionDialog dialog;
    private String downloadUrl;

    public AppUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    public static String getCheckUrl() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppVersion" + OnAirConsts.faBuAppCode();
    }

    /**
     * @param showResult also tell the user when the installed version is the newest or the check failed
     */
    public void checkUpdateVersion(final boolean showResult) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("versionCode", String.valueOf(ApplicationUtils.getVersionCode(activity)));
        params.put("versionName", ApplicationUtils.getVersionName(activity));
        DefaultHttpManager.getInstance().callForStringData(1, getCheckUrl(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = null;
                try {
                    result = JSON.parseObject(data);
                } catch (RuntimeException e) {
                    Logger.e("AppUpdateVersion", "bad version answer: " + data);
                }
                JSONObject version = result != null && result.getIntValue("code") == 0 ? result.getJSONObject("data") : null;
                if (version != null && version.getIntValue("versionCode") > ApplicationUtils.getVersionCode(activity)
                        && !TextUtils.isEmpty(version.getString("downloadUrl"))) {
                    showUpdateDialog(version);
                } else if (showResult) {
                    ToastUtils.show(result == null ? "检查更新失败" : "已是最新版本");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (showResult) {
                    ToastUtils.show("检查更新失败");
                }
            }
        });
    }

    private void showUpdateDialog(JSONObject version) {
        if (activity.isFinishing()) {
            return;
        }
        downloadUrl = version.getString("downloadUrl");
        dialog = new UpdateVersionDialog(activity);
        dialog.setForceStatus(version.getString("forceStatus"));
        String content = version.getString("updateContent");
        dialog.setMessage(TextUtils.isEmpty(content) ? "发现新版本" + nullToEmpty(version.getString("versionName")) : content);
        dialog.setUpdateLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downFile();
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, STORAGE_REQUEST_CODE,
                            PermissionUtils.getStoragePermission()).setRationale("下载新版本需要存储权限").build());
                }
            }
        });
        dialog.show();
    }

    /**
     * Downloads the offered APK (after the storage permission is granted).
     */
    public void downFile() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (dialog != null) {
            dialog.updateStatus(true);
        }
        String fileName = activity.getString(R.string.app_update_name) + "_"
                + ApplicationUtils.getVersionName(activity) + ".apk";
        DownloadApk.downloadApk(activity, downloadUrl, activity.getString(R.string.app_update_name), fileName);
        ToastUtils.show("正在后台下载新版本");
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
