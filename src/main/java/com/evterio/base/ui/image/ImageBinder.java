/*
 * Static helpers that put images into views through Glide and report image sizes through
 * callbacks, plus a path that pulls a first frame out of a video on a plain thread. The shared
 * state is defaultDrawable. saveUrlToDrawable fills it asynchronously, and bind, bindToTarget,
 * bindRoundImage and loadImageBlurTransformation then use it as their placeholder instead of the
 * passed resource id. Many entry points first check isValidContextForGlide and
 * ProcessUtils.isMainProcess and return silently when either fails. Sizes are reported through
 * UpdateImageViewWH and GetWHListener and never on failure. Blur is done either by BlurBitmap on
 * WorkThreadPool or by RenderScript in rsBlur.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.utils.BlurBitmap;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.base.utils.WorkThreadPool;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.HashMap;

public class ImageBinder {

    /**
     * App-wide placeholder, null until a load started by saveUrlToDrawable completes, and set back
     * to null when that method gets an empty url. Loads started before it is set fall back to
     * their resId placeholder.
     */
    private static Drawable defaultDrawable;

    /**
     * Only static members are used, so no instance is made.
     */
    private ImageBinder() {}

    /**
     * Returns false for null, or for an Activity that is destroyed or finishing; every other
     * context, application contexts included, passes. Callers use it to avoid starting a Glide
     * load bound to an Activity that is going away.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // isDestroyed exists from API 17 on; below that an Activity is accepted without
            // checking isFinishing either.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void bind(ImageView imageView, String imageUrl, int resId) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        // In any process other than the one ProcessUtils calls main, nothing is loaded and the
        // view keeps what it shows.
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        // The shared default, once fetched, wins over the caller's resId for every call of bind.
        if (defaultDrawable == null){
            options.placeholder(resId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }else {
            options.placeholder(defaultDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        // Glide ties the request to the lifecycle of the view's context, so the load stops when
        // that Activity is destroyed.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Same checks and caching as bind, but always uses resId as placeholder and ignores
     * defaultDrawable.
     */
    public static void bindNoCommonDefaultImg(ImageView imageView, String imageUrl, int resId) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * cutType 11 gets a placeholder and centerCrop; any other value loads with no placeholder and
     * no transform, so the ImageView's own scale type decides the layout.
     */
    public static void bindToTarget(ImageView imageView, String imageUrl, int resId, int cutType) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        if (cutType == 11) {
            if (defaultDrawable == null){
                options.placeholder(resId)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }else {
                options.placeholder(defaultDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }
            options.centerCrop();
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        }else {
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Runs without the context or process checks; errorId is shown when the load fails.
     */
    public static void bindImage(ImageView imageView, String imageUrl, int resId,int errorId){
        RequestOptions options = new RequestOptions();
        options.placeholder(resId)
                .error(errorId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads the 640 size variant that ImageSizeUtils derives from the url, works out a display box
     * from its aspect ratio and hands it to the callback; nothing is set on imageView, which only
     * supplies the context. A failed load never reaches the callback.
     */
    public static void bindToImageViewWH(final ImageView imageView, String imageUrl, UpdateImageViewWH updateImageViewWH) {
        String loadedImageSize = ImageSizeUtils.getLoadedImageSize(imageUrl, 640);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(loadedImageSize)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Box bounds: width cap is two thirds of the screen width, height cap is
                        // half of it. With a 1080 screen they are 720 and 540.
                        float waitCutWidth = DPUtils.getScreenWidth(imageView.getContext()) * 2 / 3;
                        float waitCutHeight = DPUtils.getScreenWidth(imageView.getContext()) / 2;
                        int result_w, result_h, area;
                        float imageWidth = resource.getWidth();
                        float imageHeight = resource.getHeight();
                        // s is width over height. With a 1080 screen, 300x600 gives s 0.5, so
                        // 270x540 with area 2; 800x400 gives s 2, so 540x270 with area 2; 1600x400
                        // gives s 4, so a fixed 720x240 with area 1. A square image (s 1) takes
                        // the first matching branch, giving 540x540.
                        float s = imageWidth / imageHeight;
                        if (s < 0){
                            result_w = (int) (waitCutHeight / 3);
                            result_h = (int) waitCutHeight;
                            area = 1;
                        }else if (0f<=s && s<=1){//长图
                            result_w = (int) (waitCutHeight * s);
                            result_h = (int) waitCutHeight;
                            area = 2;
                        }else if (1f<=s && s<=3){//扁图
                            result_w = (int) (waitCutHeight);
                            result_h = (int) (waitCutHeight / s);
                            area = 2;
                        }else if (s > 3){
                            result_w = (int) waitCutWidth;
                            result_h = (int) (waitCutWidth / 3);
                            area = 1;
                        }else{
                            result_h = (int) imageHeight;
                            result_w = (int) imageWidth;
                            area = 1;
                        }
                        // Glide delivers onResourceReady on the main thread, so the callback may
                        // touch views.
                        updateImageViewWH.updateSuccessWH(result_w,result_h,area);
                    }
                });
    }

    /**
     * Only when both w and h are 0 is the image loaded and measured; otherwise the given values
     * are reported at once on the calling thread, so (0, 300) reports 0x300.
     */
    public static void getImageWH(final View view,String imageUrl, final int w, final int h, final GetWHListener getWHListener) {
        if (w == 0 && h == 0) {
            if (!isValidContextForGlide(view.getContext())) {
                return;
            }
            if (!ProcessUtils.isMainProcess()){
                return;
            }
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            getWHListener.getWHSuccess(resource.getWidth(), resource.getHeight());
                        }
                    });
        } else {
            getWHListener.getWHSuccess(w, h);
        }
    }


    /**
     * Always loads and measures, with no context or process checks.
     */
    public static void getImageWH(final View view, String imageUrl, final GetWHListener getWHListener) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            getWHListener.getWHSuccess(resource.getWidth(), resource.getHeight());
                        }
                    });
    }

    /**
     * Decodes a local resource id as an animated GIF; the resource must hold GIF data.
     */
    public static void bindLocalGif(ImageView imageView, int resId, int placeHolderResId) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asGif()
                .load(resId)
                .apply(options)
                .into(imageView);
    }
    /**
     * Loads a local drawable resource through Glide so the placeholder and caching match the url
     * loads.
     */
    public static void bindLocalDrawable(ImageView imageView, int resId, int placeHolderResId) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(options)
                .into(imageView);
    }


    /**
     * Applies GlideRoundTransform with the given radius on top of the shared or passed
     * placeholder; no context or process checks.
     */
    public static void bindRoundImage(ImageView imageView, String imageUrl, int placeHolderResId, int radius) {
        RequestOptions options = new RequestOptions();
        if (defaultDrawable == null){
            options.placeholder(placeHolderResId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }else {
            options.placeholder(defaultDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        options.transform(new GlideRoundTransform(imageView.getContext(), radius));
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads the 320 size variant. DATA caches the fetched bytes rather than the transformed
     * result, so the circle transform runs again on each decode from disk.
     */
    public static void bindCircleImage(ImageView imageView, String imageUrl, int placeHolderResId) {
        String loadedImageSize = ImageSizeUtils.getLoadedImageSize(imageUrl, 320);
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext())
                .load(loadedImageSize)
                .apply(options)
                .into(imageView);
    }

    /**
     * Relies on Glide to turn the video path into a still image. thumbnail(1.0f) starts a second
     * request for the same path at full size, shown if it finishes before the main one.
     */
    public static void bindThumbFromVideo(ImageView imageView,String path,int placeHolderId){
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(imageView.getContext())
                .load(path)
                .apply(options)
                .thumbnail(1.0f)
                .into(imageView);
    }

    /**
     * Passing null selects the logging listener of the four-argument overload.
     */
    public static void bindGifFromNet(ImageView imageView, String url, int placeHolderId) {
        bindGifFromNet(imageView, url, placeHolderId, null);
    }

    public static void bindGifFromNet(ImageView imageView, String url, int placeHolderId, RequestListener requestListener) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The default listener only logs. Both methods return false, so Glide still does its
        // normal work: setting the GIF on the view or showing the placeholder on failure.
        if (requestListener == null) {
            requestListener = new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    Log.e("ImageBinder", "--- failed:" + e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.e("ImageBinder", "--- ready:" + resource);
                    return false;
                }
            };
        }
        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .apply(options)
                .listener(requestListener)
                .into(imageView);
    }

    /**
     * Loads a center-cropped bitmap without the fade animation, blurs it off the main thread and
     * sets the result on imageView. No context or process checks.
     */
    public static void loadImageBlurTransformation(final ImageView imageView, String imageUrl, int placeHolderId) {
        RequestOptions options = new RequestOptions();
        if (defaultDrawable == null){
            options.placeholder(placeHolderId);
        }else {
            options.placeholder(defaultDrawable);
        }
       options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop()
                .dontAnimate()
                .centerCrop();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        WorkThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // BlurBitmap.blur runs on a WorkThreadPool thread. The view is
                                // changed only inside the Runnable posted through HandlerUtils,
                                // not on the worker.
                                final Bitmap newBitmap = BlurBitmap.blur(imageView.getContext(), resource);
                                HandlerUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(newBitmap);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Loads url as an animated GIF, center-cropped, with a placeholder; no corner transform is
     * applied here.
     */
    public static void bindRoundGifFromNet(ImageView imageView, String url, int placeHolderId) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Pauses the RequestManager of the application context, so Activity-bound loads started with
     * Glide.with(activity) are not paused by it.
     */
    public static void pauseRequests(Context context) {
        if (!isValidContextForGlide(context)) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        Glide.with(context.getApplicationContext()).pauseRequests();
    }

    /**
     * Has no context or process checks, so it runs even where pauseRequests returned early.
     */
    public static void resumeRequests(Context context) {
        Glide.with(context.getApplicationContext()).resumeRequests();
    }

    /**
     * Cancels any pending load for the view and lets Glide reuse the resource it held.
     */
    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }
    public static void bindLocalFile(ImageView imageView, String path, int placeHolderId) {

        RequestOptions options = new RequestOptions();
        options
                .placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext()).load("file://" + path)

                .apply(options)
                .into(imageView);
    }
    /**
     * area is 1 or 2, as chosen by the ratio branches in bindToImageViewWH.
     */
    public interface UpdateImageViewWH {
        void updateSuccessWH(int w, int h, int area);
    }

    /**
     * Receives pixel sizes of a decoded bitmap, or the w and h given to getImageWH unchanged.
     */
    public interface GetWHListener {
        void getWHSuccess(int w, int h);
    }

    /**
     * An empty or null url clears the default at once. Otherwise the bitmap is fetched
     * asynchronously and becomes the default only when ready, so earlier calls keep the old value,
     * or their resId. A failed load leaves the old value in place.
     */
    public static void saveUrlToDrawable(Context context,String url){
        if (TextUtils.isEmpty(url)){
            defaultDrawable = null;
            return;
        }
        if (!isValidContextForGlide(context)) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Wrapping with the context's Resources gives the drawable that screen's
                        // density.
                        defaultDrawable = new BitmapDrawable(context.getResources(),resource);
                    }
                });
    }

    /**
     * errorId is passed as the placeholder. A bitmap that fits within the view's current width and
     * height is shown as is; a larger one is cropped and scaled first, so the view should already
     * be laid out.
     */
    public static void cutOutImage(final ImageView imageView, String imgUrl, int errorId, final int cutType) {
        RequestOptions options = new RequestOptions();
        options.placeholder(errorId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource.getWidth() <= imageView.getWidth() && resource.getHeight() <= imageView.getHeight()) {
                            imageView.setImageBitmap(resource);
                        } else {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            int targetHeight = imageView.getHeight();
                            int targetWidth = imageView.getWidth();

                            float scale;
                            float transX = 0;
                            float transY = 0;

                            Matrix matrix = new Matrix();
                            // Cut type 11 is a centre crop. With a 1200x600 bitmap and a 400x400
                            // view, scale is 400/600, transX is (1200 - 400*600/400)/2 = 300, so a
                            // 600x600 middle region is cut and scaled to 400x400.
                            if (cutType == 11) {
                                // A landscape bitmap is scaled to fill the height and cropped
                                // equally on left and right; portrait is the mirror case, and a
                                // square one is only scaled to the width.
                                if (width > height) {//横图
                                    scale = ((float) targetHeight) / height;
                                    // The offset is worked out in int arithmetic before it becomes
                                    // a float, so any odd half pixel is dropped.
                                    transX = (width - targetWidth * height / targetHeight) / 2;
                                } else if (width < height) {
                                    scale = ((float) targetWidth) / width;
                                    transY = (height - targetHeight * width / targetWidth) / 2;
                                } else {
                                    scale = ((float) targetWidth) / width;
                                }
                                matrix.postScale(scale, scale);
                            } else {
                                // Any other cut type does no crop and halves both sides, so
                                // 1200x600 becomes 600x300.
                                matrix.postScale(0.5f, 0.5f);
                            }
                            // Cuts the region left after removing transX from each side and transY
                            // from top and bottom, then applies the scale; true asks for filtered
                            // scaling.
                            resource = Bitmap.createBitmap(resource, (int) transX, (int) transY, (int) (width - 2 * transX), (int) (height - 2 * transY), matrix, true);
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }


    /**
     * frame(1000000) asks Glide's video decoder for the frame at 1,000,000 microseconds, one
     * second in. The placeholder also serves as the error image, and flag chooses a blurred or
     * plain frame.
     */
    public static void loadCoverImage(final ImageView view,String path, int placeHolderId,final boolean flag) {

        RequestOptions options = new RequestOptions();

        options
                .placeholder(placeHolderId)
                .error(placeHolderId)
                .frame(1000000)
                .centerCrop();


        Glide.with(view.getContext())
                .asBitmap()
                .load(path)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (flag){
                            // Blurs an eighth-size copy with radius 5, so an 800x600 frame becomes
                            // 100x75 and the ImageView scales it back up.
                            Bitmap bitmap = ImageBinder.rsBlur(view.getContext(), resource, 5, 0.125f);
                            view.setImageBitmap(bitmap);
                        }else {
                            view.setImageBitmap(resource);
                        }
                    }
                });

    }

    /**
     * Same options as loadCoverImage, but the caller's target receives the bitmap. No context
     * validity check.
     */
    public static void loadNetImageToBitmap(Context context, String path, int placeHolderId, SimpleTarget target) {

        RequestOptions options = new RequestOptions();

        options
                .placeholder(placeHolderId)
                .error(placeHolderId)
                .frame(1000000)
                .centerCrop();


        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .into(target);

    }

    /**
     * Shrinks the bitmap by scale before blurring, which makes the blur cheaper and lets a small
     * radius soften more of the picture. ScriptIntrinsicBlur accepts radii above 0 up to 25.
     */
    private static Bitmap rsBlur(Context context, Bitmap source, int radius, float scale) {

        int width = Math.round(source.getWidth() * scale);
        int height = Math.round(source.getHeight() * scale);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(source, width, height, false);
        // The output shares the scaled bitmap, so the blurred pixels are copied back into it and
        // no third bitmap is made.
        Bitmap outputBitmap = inputBitmap;
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blurScript.setInput(input);
        blurScript.setRadius(radius);
        blurScript.forEach(output);
        output.copyTo(outputBitmap);
        // Must come after copyTo, since destroying the RenderScript context frees the allocations
        // being read.
        rs.destroy();


        return outputBitmap;

    }

    /**
     * Shows the first frame of a video, picking the scale type from the frame's height. The tag
     * "videoUrl_resId", for example "v.mp4_12", is set on the view so a result arriving after the
     * view was reused can be dropped; resId is used only in the tag.
     */
    public static void bindSelfAdaptionForVideoFrame0(ImageView im, String videoUrl, int resId) {
        if (!isValidContextForGlide(im.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()){
            return;
        }
        String tag = videoUrl+"_"+resId;
        im.setTag(tag);
        new MyImageLoader().showImageByThread(im, videoUrl, tag);
    }







    /**
     * One instance per call holds the target view and its expected tag. A worker thread extracts
     * the frame and the Handler applies it.
     */
    private static class MyImageLoader {

        private ImageView imageView;
        private String myviewtags;

        public void showImageByThread(ImageView imageView, final String videoUrl, String myviewtags) {
            this.imageView = imageView;
            this.myviewtags = myviewtags;
            // A new raw thread is started for every call.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap thumb = getBitmap(videoUrl);
                    // The bitmap, possibly null, travels to the Handler in msg.obj.
                    Message msg = Message.obtain();
                    msg.obj = thumb;
                    handler.sendMessage(msg);
                }
            }.start();
        }

        /**
         * A Handler built without a Looper binds to the thread that constructs the loader, so
         * bindSelfAdaptionForVideoFrame0 must be called on a thread with a Looper, normally the
         * main one.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bitmap thumb = (Bitmap) msg.obj;
                // Tags are compared by reference, so only the same String instance set by the
                // starting call matches. A later call on the same view sets a new instance, and
                // the older result is dropped even when the text is equal.
                if (imageView.getTag() == myviewtags) {
                    if (thumb == null) {
                        return;
                    }
                    int height = thumb.getHeight();
                    // With a 1080 screen width, a frame 1920 high is center-cropped and one 720
                    // high is fitted.
                    if (height > ScreenUtils.getScreenWidth(imageView.getContext())) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    imageView.setImageBitmap(thumb);
                }
            };
        };

        public Bitmap getBitmap(String videoUrl) {
            return getVideoThumb(videoUrl);
        }
    }


    /**
     * setDataSource with a headers map treats path as a URL, so network videos work;
     * getFrameAtTime(0) returns a frame at or near the start. A RuntimeException, such as one for
     * a bad path, is printed and null is returned.
     */
    public  static Bitmap getVideoThumb(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            bitmap = retriever.getFrameAtTime(0l);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path. release declares IOException in the SDK
            // this builds against, so it needs its own catch.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
