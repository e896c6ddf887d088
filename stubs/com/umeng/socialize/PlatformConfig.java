/*
 * Stand-in for UMeng Share (not served): keeps the app ids and secrets the app registers for each
 * platform, so tests can read them.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /** One platform's registration. */
    public static class Platform {
        public final SHARE_MEDIA media;
        public final String appId;
        public final String appSecret;
        public final String redirectUrl;

        Platform(SHARE_MEDIA media, String appId, String appSecret, String redirectUrl) {
            this.media = media;
            this.appId = appId;
            this.appSecret = appSecret;
            this.redirectUrl = redirectUrl;
        }
    }

    private static final Map<SHARE_MEDIA, Platform> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put(SHARE_MEDIA.WEIXIN, new Platform(SHARE_MEDIA.WEIXIN, appId, appSecret, null));
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret, null));
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put(SHARE_MEDIA.SINA, new Platform(SHARE_MEDIA.SINA, appKey, appSecret, redirectUrl));
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put(SHARE_MEDIA.QQ, new Platform(SHARE_MEDIA.QQ, appId, appKey, null));
    }

    /** The registration for a platform, or null if the app registered none. */
    public static Platform getPlatform(SHARE_MEDIA media) {
        return CONFIGS.get(media);
    }
}
