/*
 * Stand-in for UMeng Share (not served): no platform app is opened. share() records the platform
 * and the page (title, text, URL, image) and answers the listener with onStart, then onResult for
 * that platform.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> SHARED = new ArrayList<>();

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARED.add(this);
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    /** Every share made in this process, oldest first. */
    public static List<ShareAction> getSharedActions() {
        return SHARED;
    }

    /** The last share made, or null. */
    public static ShareAction getLastShare() {
        return SHARED.isEmpty() ? null : SHARED.get(SHARED.size() - 1);
    }
}
