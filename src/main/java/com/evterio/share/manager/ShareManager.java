/*
 * Shows a share sheet and carries the user's choice through to the share SDK, and also passes
 * third-party login requests on to it. share() stores the ShareInfo and, through doShare, builds
 * and shows a ShareNormalDialog; choosing a platform loads the share image with Glide, flattens it
 * onto white with changeColor, and passes everything to the UMengShareApi singleton. SDK callbacks
 * come back through ShareListenerImpl and are forwarded to whichever IShare listeners are set at
 * that moment. The shareInfo field is shared by doShare, compressBitmap and the success callback,
 * so share() must run first.
 */
package com.evterio.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.share.view.ShareNormalDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;

public class ShareManager implements IShare, IThirdLogin {

    /**
     * Each add method overwrites its slot, so at most one listener of each kind is held; remove
     * methods set the slot back to null, and every forwarding path checks for null before calling.
     */
    private IShare.IShareListener iShareListener;

    private IShare.IActionListener iActionListener;

    private IShare.IDeleteListener iDeleteListener;

    private IShare.IReportListener iReportListener;

    private IShare.IFloatViewListener iFloatViewListener;

    private IThirdLogin.ILoginListener iLoginListener;

    /**
     * Set by share() and read later, asynchronously, by compressBitmap and
     * ShareListenerImpl.onSuccess, so a second share() before the first completes changes what
     * those see.
     */
    private ShareInfo shareInfo;

    @Override
    public void share(Activity activity, ShareInfo shareInfo) {
        // The field must be assigned before doShare, because the dialog's click path reads the
        // field rather than the parameter.
        this.shareInfo = shareInfo;
        doShare(activity, shareInfo);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Passes activity results straight to the SDK, which needs them to finish login and share
        // flows that open another app.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addShareListener(IShareListener shareListener) {
        iShareListener = shareListener;
    }


    @Override
    public void addActionListener(IActionListener actionListener) {
        iActionListener = actionListener;
    }

    @Override
    public void addDeleteListener(IDeleteListener deleteListener) {
        iDeleteListener = deleteListener;
    }

    @Override
    public void addReportListener(IReportListener reportListener) {
        iReportListener = reportListener;
    }

    @Override
    public void addFloatViewListener(IFloatViewListener floatViewListener) {
        iFloatViewListener = floatViewListener;
    }

    @Override
    public void removeShareListener() {
        iShareListener = null;
    }

    @Override
    public void removeActionListener() {
        iActionListener = null;
    }

    @Override
    public void removeDeleteListener() {
        iDeleteListener = null;
    }

    /**
     * Public so the inner callback can reach it; it reports success together with the ShareInfo
     * stored by the last share() call.
     */
    public void notifyShareSuccess(Platform platform, ShareInfo shareInfo) {
        if (iShareListener != null)
            iShareListener.onSuccess(platform, shareInfo);
    }

    /**
     * Adapts SDK share callbacks, which arrive through UMengShareApi, to the IShare listener held
     * by the outer instance when each callback fires.
     */
    private class ShareListenerImpl implements ShareListener {
        @Override
        public void startShare(Platform platform) {
            if (iShareListener != null)
                iShareListener.start(platform);
        }

        @Override
        public void onSuccess(Platform platform) {
            notifyShareSuccess(platform, shareInfo);
            // Only success clears the singleton's listener; after an error or cancel it stays
            // installed until the next platform click replaces it.
            UMengShareApi.getInstance().setListener(null);
        }

        @Override
        public void onError(Platform platform, Throwable error) {
            if (iShareListener != null)
                iShareListener.onError();
        }

        @Override
        public void onCancel(Platform platform) {
            if (iShareListener != null)
                iShareListener.onCancel();
        }

    }

    private ShareNormalDialog shareNormalDialog;


    /**
     * Time in milliseconds when the dialog was last allowed to open; 0 means it has never opened.
     */
    private long prelongTime;

    /**
     * Limits dialog opens to at most one per 750 ms: the first call sets the time and passes; a
     * call 500 ms later fails and leaves the stored time unchanged; a call at 800 ms passes and
     * becomes the new reference.
     */
    private boolean isCanShowDialog() {
        if (prelongTime == 0) {
            prelongTime = new Date().getTime();
            return true;
        }
        long temptime = new Date().getTime();
        long time = temptime - prelongTime;
        // Rejected calls do not move the reference time, so repeated taps cannot keep the dialog
        // blocked indefinitely.
        if (time < 750) {
            return false;
        }
        prelongTime = temptime;
        return true;
    }

    private void doShare(final Activity activity, final ShareInfo shareInfo) {
        if (!isCanShowDialog()) {
            return;
        }
        // A new dialog is created for each share; the field is overwritten, so the click handlers
        // dismiss whichever dialog was created last.
        shareNormalDialog = new ShareNormalDialog(activity);
        shareNormalDialog.setListener(new ShareNormalDialog.OnItemClick() {
            @Override
            public void onClick(Platform platform) {
                // The listener is installed on the singleton before the image load starts, so it
                // is in place when the share request is sent.
                ShareListener shareListener = new ShareListenerImpl();
                UMengShareApi.getInstance().setListener(shareListener);
                compressBitmap(activity, platform);
                shareNormalDialog.dismiss();
            }

            @Override
            public void copy() {
                if (iActionListener != null)
                    iActionListener.copy();
                shareNormalDialog.dismiss();
            }

            @Override
            public void openFloatVideo(boolean isChecked) {
                if (null != iFloatViewListener) {
                    iFloatViewListener.floatCheck(isChecked);
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void delete() {
                if (iDeleteListener != null)
                    iDeleteListener.onDelete();
                shareNormalDialog.dismiss();
            }

            @Override
            public void report() {
                if (iReportListener != null)
                    iReportListener.report();
                shareNormalDialog.dismiss();
            }
        });
        shareNormalDialog.show();
        //是否可以复制
        shareNormalDialog.copyVisibility(shareInfo.copyShow);
        //是否可以删除
        shareNormalDialog.deleteVisibility(shareInfo.deleteShow);
        //是否可以举报
        shareNormalDialog.reportVisibility(shareInfo.reportShow);
        //是否可以删除或举报展示
        shareNormalDialog.otherVisibility(shareInfo.showBottom && (shareInfo.deleteShow || shareInfo.reportShow));
        //是否展示直播视频画中画设置入口
        shareNormalDialog.videoSettingVisibility(shareInfo.showVideoSetting);
        //是否可以分享展示
        shareNormalDialog.shareVisibility(shareInfo.showTop);
    }

    @Override
    public void login(Activity activity, Platform platform) {
        // Starts the authorization request, then installs a wrapper that forwards each callback to
        // whichever iLoginListener is set when that callback fires.
        UMengShareApi.getInstance().login(activity, platform);
        UMengShareApi.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void start() {
                if (iLoginListener != null)
                    iLoginListener.start();
            }

            @Override
            public void onComplete(String str) {
                if (iLoginListener != null)
                    iLoginListener.onComplete(str);
            }

            @Override
            public void error(String msg) {
                if (iLoginListener != null)
                    iLoginListener.error(msg);
            }

            @Override
            public void onCancel() {
                if (iLoginListener != null)
                    iLoginListener.onCancel();
            }
        });
    }

    @Override
    public void addLoginListener(ILoginListener iLoginListener) {
        this.iLoginListener = iLoginListener;
    }

    @Override
    public void removeLoginListener() {
        iLoginListener = null;
    }

    private void compressBitmap(final Activity activity, final Platform platform) {
        // A stored imgUrl preference overrides the ShareInfo image; shareInfo.imgUrl is used only
        // when the preference is empty, and the shareTopic flag makes no difference here.
        String imgUrl = SpManager.getInstance().get("imgUrl", "");
        if (shareInfo.shareTopic) {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = shareInfo.imgUrl;
            }
        } else {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = shareInfo.imgUrl;
            }
        }

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide loads asynchronously and tied to the activity; the share itself is sent only from
        // one of the two callbacks below, so it waits for the image.
        Glide.with(activity)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Writes the flattened bitmap onto the shared ShareInfo, which
                        // UMengShareApi then prefers over the stored image URL as the thumbnail.
                        shareInfo.bitmap = changeColor(resource);
                        UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the share still goes out, with whatever bitmap the ShareInfo
                        // already holds, possibly null, in which case a fallback image is chosen
                        // later.
                        UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
                    }
                });
    }

    //改变图片的背景
    public static Bitmap changeColor(Bitmap bitmap) {
        // Returns null for null input; otherwise it makes a new opaque ARGB_8888 bitmap with each
        // pixel blended over white by its alpha, and the source bitmap is left unchanged.
        if (bitmap == null) {
            return null;
        } else {
            // 通过像素数组把透明部分与白色背景混合
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Pixels are stored row by row: the outer loop walks rows (x runs up to the height)
            // and the inner loop walks columns, so index i equals x * width + j.
            int count = width * height;
            int[] pixels = new int[count];
            int i = 0;
            int j;
            // 得到像素数组
            for (int x = 0; x < height; x++) {
                for (j = 0; j < width; j++) {
                    // getPixel takes (column, row), hence j first and x second.
                    pixels[i] = bitmap.getPixel(j, x);
                    //按透明度与白色混合
                    pixels[i] = getMixtureWhite(pixels[i]);
                    i++;
                }
            }
            //读取这些像素数组，形成新的bitmap，重建bitmap
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
    }

    private static int getMixtureWhite(int alphaColor) {
        // Splits the ARGB color, blends each of the three channels with white using the same
        // alpha, and rebuilds the color with Color.rgb, which always sets alpha to 255.
        int alpha = Color.alpha(alphaColor);
        int red = Color.red(alphaColor);
        int green = Color.green(alphaColor);
        int blue = Color.blue(alphaColor);
        return Color.rgb(getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha),
                getSingleMixtureWhite(blue, alpha));
    }

    private static int getSingleMixtureWhite(int color, int alpha) {
        // Integer blend over white: alpha 128 and channel 0 gives 0*128/255 + 255 - 128 = 127;
        // alpha 255 keeps the channel; alpha 0 gives 255.
        int newColor = color * alpha / 255 + 255 - alpha;
        if (newColor > 255) {
            newColor = 255;
        }
        return newColor;
    }

}
