/*
 * Stand-in for UMeng Share (not served): no platform app is installed here, so profile requests
 * answer onStart then onError, as the SDK does when the platform's app is absent. Requests and
 * activity results are recorded.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {

    /** The action code reported with profile (login) requests. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final List<SHARE_MEDIA> profileRequests = new ArrayList<>();
    private int lastRequestCode;
    private int lastResultCode;
    private Intent lastResultData;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No platform app is installed in this environment. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        profileRequests.add(platform);
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("未安装" + platform + "客户端"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastResultData = data;
    }

    public List<SHARE_MEDIA> getProfileRequests() {
        return profileRequests;
    }

    public int getLastRequestCode() {
        return lastRequestCode;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }

    public Intent getLastResultData() {
        return lastResultData;
    }
}
