/*
 * Wraps the share SDK behind a process-wide singleton used both for sharing a web link and for
 * third-party login. Creating the singleton registers platform app keys once; sharePlatform builds
 * a UMWeb with title, description and thumbnail from the ShareInfo and stored preferences, then
 * sends it. Share results and authorization results are converted back into IShare.Platform and
 * forwarded to the ShareListener or ILoginListener held at callback time. Callers set a listener
 * before starting the matching request.
 */
package com.evterio.share.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.R;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.manager.ShareManager;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengShareApi {

    public static final String TAG = UMengShareApi.class.getSimpleName();

    private static UMengShareApi shareApi;

    /**
     * Single share-callback slot, replaced by setListener; the anonymous share callback reads it
     * when each event arrives, not when the share starts.
     */
    private ShareListener listener;

    private IThirdLogin.ILoginListener loginListener;

    /**
     * Holder-class initialization creates the instance lazily on first call, and class-loading
     * rules make that creation happen once even across threads.
     */
    public static UMengShareApi getInstance() {
        return UMengShareApiHolder.INSTANCE;
    }

    private static class UMengShareApiHolder {
        public static final UMengShareApi INSTANCE = new UMengShareApi();
    }

    private UMengShareApi() {
        // Platform keys are registered when the singleton is built, so they are in place before
        // any share or login.
        initPlatform();
    }

    public void initPlatform() {
        PlatformConfig.setWeixin(OnAirConsts.WECHAT_APP_ID, OnAirConsts.WECHAT_APP_SECREAT);
        PlatformConfig.setSinaWeibo(OnAirConsts.SINA_APP_ID, OnAirConsts.SINA_APP_SECREAT, "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(OnAirConsts.QQ_APP_ID, OnAirConsts.QQ_APP_SECREAT);
    }

    public void sharePlatform(final Activity activity, IShare.Platform platform, ShareInfo shareInfo) {
        // The link target is always pathUrl; only title, description and thumbnail differ between
        // the branches below.
        UMWeb web = new UMWeb(shareInfo.pathUrl);
        Log.e("分享", "-shareInfo.pathUrl-" + shareInfo.pathUrl);
        // Web shares use the ShareInfo title and description as they are, with the provided bitmap
        // or the app icon as a PNG thumbnail.
        if (shareInfo.isWebShare) {
            UMImage umImage;
            if (shareInfo.bitmap != null) {
                umImage = new UMImage(activity, shareInfo.bitmap);
            } else {
                umImage = new UMImage(activity, R.mipmap.app_icon);
            }
            umImage.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(umImage);
            web.setTitle(shareInfo.title);
            web.setDescription(shareInfo.description);
        } else {
            // Stored defaults read from preferences; which one wins over the ShareInfo value
            // differs by branch.
            String imgUrl = SpManager.getInstance().get("imgUrl", "");
            String shareTitle = SpManager.getInstance().get("shareTitle", "");
            String descriptionStr = SpManager.getInstance().get("description", "");
            // For shareAction, a non-empty description is placed into a fixed sentence template;
            // otherwise the stored description is used, then a fixed fallback text.
            if (shareInfo.shareAction) {
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    web.setDescription("我是" + shareInfo.description + "，发布了一条动态，邀请你来看！");
                } else {
                    web.setDescription(TextUtils.isEmpty(descriptionStr) ? "精彩云南，与你分享！" : descriptionStr);
                }
            } else if (shareInfo.shareTopic) {
                // For shareTopic the ShareInfo description comes first, then the stored one, then
                // the fallback.
                if (TextUtils.isEmpty(shareInfo.description)) {
                    web.setDescription(TextUtils.isEmpty(descriptionStr) ? "精彩云南，与你分享！" : descriptionStr);
                } else {
                    web.setDescription(shareInfo.description);
                }
            } else {
                // For all other shares the stored description wins, then the ShareInfo
                // description, then the fallback.
                if (TextUtils.isEmpty(descriptionStr))
                    web.setDescription(!TextUtils.isEmpty(shareInfo.description) ? shareInfo.description : "精彩云南，与你分享！");
                else
                    web.setDescription(descriptionStr);
            }
            UMImage image = null;

            // Thumbnail priority: a bitmap already on the ShareInfo, then the stored image URL,
            // then the app icon; the URL is used only when no bitmap is present.
            if (!TextUtils.isEmpty(imgUrl) && shareInfo.bitmap == null) {
                image = new UMImage(activity, imgUrl);
                image.compressFormat = Bitmap.CompressFormat.PNG;
            } else if (shareInfo.bitmap != null) {
                image = new UMImage(activity, shareInfo.bitmap);
                image.compressFormat = Bitmap.CompressFormat.PNG;
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
                // The icon is passed through the white-blending step so any transparent areas
                // become white.
                bitmap = ShareManager.changeColor(bitmap);
                image = new UMImage(activity, bitmap);
            }

            web.setThumb(image);
            // Topics ignore the stored title; other shares prefer it, and both fall back to the
            // ShareInfo title and then a fixed text.
            if (shareInfo.shareTopic) {
                web.setTitle(!TextUtils.isEmpty(shareInfo.title) ? shareInfo.title : "七彩云端");
            } else {
                if (TextUtils.isEmpty(shareTitle))
                    web.setTitle(!TextUtils.isEmpty(shareInfo.title) ? shareInfo.title : "七彩云端");
                else
                    web.setTitle(shareTitle);
            }

        }

        SHARE_MEDIA shareMedia = formatSHAREMEDIA(platform);
        // Sends the share; each SDK callback converts the SHARE_MEDIA back to IShare.Platform
        // before forwarding, so an unmapped platform reaches the listener as null.
        new ShareAction(activity).withMedia(web).setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //分享开始
                if (listener != null) {
                    listener.startShare(formatPlatform(share_media));
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                //分享结果
                if (listener != null) {
                    listener.onSuccess(formatPlatform(share_media));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                //分享错误
                if (listener != null) {
                    listener.onError(formatPlatform(share_media), throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                //分享取消
                if (listener != null) {
                    listener.onCancel(formatPlatform(share_media));
                }
            }
        }).share();
    }

    /**
     * Only WECHAT, WECHAT_CIRCLE, SINA and QQ are mapped; any other value leaves the result null.
     */
    private SHARE_MEDIA formatSHAREMEDIA(IShare.Platform platform) {
        SHARE_MEDIA shareMedia = null;
        switch (platform) {
            case WECHAT:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case WECHAT_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
        }
        return shareMedia;
    }

    /**
     * Reverse of formatSHAREMEDIA for the same four platforms; anything else returns null.
     */
    private IShare.Platform formatPlatform(SHARE_MEDIA share_media) {
        IShare.Platform shareMedia = null;
        switch (share_media) {
            case WEIXIN:
                shareMedia = IShare.Platform.WECHAT;
                break;
            case WEIXIN_CIRCLE:
                shareMedia = IShare.Platform.WECHAT_CIRCLE;
                break;
            case SINA:
                shareMedia = IShare.Platform.SINA;
                break;
            case QQ:
                shareMedia = IShare.Platform.QQ;
                break;
        }
        return shareMedia;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 登录回调
     *
     * @param loginListener
     */
    public void setLoginListener(final IThirdLogin.ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 三方登录
     *
     * @param activity
     */
    public void login(Activity activity, IShare.Platform platform) {
        // Requests user profile info for the mapped platform; results come back through
        // authListener below.
        UMShareAPI.get(activity).getPlatformInfo(activity, formatSHAREMEDIA(platform), authListener);
    }

    /**
     * Shared authorization callback that logs each stage and forwards it to the current
     * loginListener, if any.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e(TAG, "授权开始");
            if (loginListener != null) {
                loginListener.start();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> result) {
            Log.e(TAG, "授权结果");
            String userId = "";
            String userName = "";
            String sex = "";
            String iconUrl = "";
            // The platform's string form is lower-cased below for the source field; for example a
            // value printing as WEIXIN becomes weixin and is then rewritten to wechat.
            String sourcePlatform = platform.toString();
            String uid = result.get("uid");
            String iconurl = result.get("iconurl");
            String name = result.get("name");
            String gender = result.get("gender");

            userId = uid;
            userName = name;
            sex = gender;
            iconUrl = iconurl;

            JSONObject jsonObject = new JSONObject();
            try {
                // Keys missing from the SDK result map are null, and org.json drops a key whose
                // put value is null, so such fields are left out of the JSON.
                jsonObject.put("id", userId);
                if (sourcePlatform.toLowerCase().equals("weixin")) {
                    jsonObject.put("source", "wechat");
                } else {
                    jsonObject.put("source", sourcePlatform.toLowerCase());
                }
                jsonObject.put("name", userName);
                jsonObject.put("sex", sex);
                jsonObject.put("iconurl", iconUrl);
                if (loginListener != null) {
                    loginListener.onComplete(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e(TAG, "授权出错");
            if (loginListener != null) {
                // Forwards the throwable's message, which may be null.
                loginListener.error(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e(TAG, "授权取消");
            if (loginListener != null) {
                loginListener.onCancel();
            }
        }
    };

}
