/*
 * Connects a platform android.webkit WebView to a gallery picker, a load progress bar and
 * full-screen video, in the same way as the X5-based client. The differences: the picker allows
 * one item and ignores accept types, and the array callback always receives a single URI.
 * Full-screen video also forces landscape and pads the container, and leaving it forces portrait.
 * The host fragment must forward its onActivityResult here so the stored callbacks are answered
 * and cleared. Title changes are posted on the default EventBus as "setWebViewTitle:" plus the
 * title.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.news.widget.ProgressView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenFileWebChromeClientSys extends WebChromeClient {
    public static final int REQUEST_FILE_PICKER = 1;
    /**
     * Pending single-URI callback from the openFileChooser overloads, set to null once answered or
     * cancelled.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Pending array callback from onShowFileChooser, set to null on the same paths.
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;
    Fragment mContext;
    private Activity mActivity;
    private View customView;
    private FrameLayout fullscreenContainer;
    private CustomViewCallback mCustomViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Preselected items for the picker; replaced by the picker's results in onActivityResult and
     * then emptied.
     */
    private List<LocalMedia> mPhotoList;
    private ProgressView progressView;
    /**
     * One item of any media type may be picked, returned through onActivityResult with request
     * code 0.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
    }

    /**
     * Same launch; acceptType is not consulted.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
    }

    /**
     * Same launch; acceptType and capture are not consulted.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // fileChooserParams are not read, so every media type is offered whatever the page
        // accepts.
        mFilePathCallbacks = filePathCallback;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
        // Returning true tells the web view the chooser is handled, so mFilePathCallbacks has to
        // be answered later in onActivityResult.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // At 100 the bar is hidden; other values only update its progress.
        if (progress == 100) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setProgress(progress);
        }
        super.onProgressChanged(webView, progress);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // -1 is MATCH_PARENT, so an empty full-size frame stands in while video loads.
        FrameLayout frameLayout = new FrameLayout(mActivity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        EventBus.getDefault().post("setWebViewTitle:" + title);

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /**
     * A second custom view is refused by telling its callback it was hidden. Otherwise the
     * container is added, customView stored, landscape requested, the status bar hidden and the
     * callback kept for hideCustomView.
     */
    private void showCustomView(View view, CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 3. Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new WebViewFragment.FullscreenHolder(mActivity);
        // Right padding is 1.58 times the status bar height, truncated: a 24 px bar gives (int)
        // 37.92 = 37 px.
        fullscreenContainer.setPadding(0,0, (int) (StatusBarUtil.getStatusBarHeight(mContext.getContext()) * 1.58),0);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // 4. Store the Android view
        customView = view;

        // 强制横屏
        mContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        this.setStatusBarVisibility(false);
        mCustomViewCallback = callback;
    }

    /**
     * Returns at once when nothing is shown. References are cleared before the web view is
     * notified, so a following show is accepted. Portrait is then requested and the status bar
     * restored.
     */
    private void hideCustomView() {
        if (customView == null)
            return;

        // 1. Remove the custom view
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);

        fullscreenContainer = null;
        customView = null;
        // 3. Show the original view hierarchy
        mCustomViewCallback.onCustomViewHidden();

        // 2. Restore the state to it's original form
        //强制竖屏
        mContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );

        this.setStatusBarVisibility(true);
    }

    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask only that bit changes: 0 shows the status bar and
        // FLAG_FULLSCREEN hides it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The activity is read once here, so the fragment has to be attached by then.
     */
    public OpenFileWebChromeClientSys(BasePageFragment baseMainActivity, ProgressView progressView) {
        mContext = baseMainActivity;
        mActivity = baseMainActivity.getActivity();
        this.progressView = progressView;
        mPhotoList = new ArrayList<>();
    }

    /**
     * With RESULT_OK, code 1 passes the intent's data URI and code 0 reads the picker's results;
     * other codes leave callbacks pending. A non-OK result sends null to each pending callback as
     * a cancellation.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILE_PICKER:
                    if (mFilePathCallback != null) {
                        Uri result = intent == null ? null : intent.getData();
                        mFilePathCallback.onReceiveValue(result);
                        mFilePathCallback = null;
                    }
                    if (mFilePathCallbacks != null) {
                        Uri result = intent == null ? null : intent.getData();
                        mFilePathCallbacks.onReceiveValue(new Uri[]{result});
                        mFilePathCallbacks = null;
                    }
                    break;
                case 0:
                    mPhotoList = PictureSelector.obtainMultipleResult(intent);
                    // One URI is built from the first picked item and handed to both callbacks,
                    // the array callback getting it as a one-element array.
                    Uri result = Uri.parse(mPhotoList.get(0).getPath());
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(result);
                    }
                    if (mFilePathCallbacks != null) {
                        mFilePathCallbacks.onReceiveValue(new Uri[]{result});
                    }
                    mFilePathCallback = null;
                    mFilePathCallbacks = null;
                    // Emptying the list means the next picker opens without preselected items.
                    mPhotoList.clear();
                    break;
            }
        } else {
            if (mFilePathCallback != null)
                mFilePathCallback.onReceiveValue(null);
            if (mFilePathCallbacks != null)
                mFilePathCallbacks.onReceiveValue(null);
            mFilePathCallback = null;
            mFilePathCallbacks = null;
            mPhotoList.clear();
        }

    }

    /**
     * Black backdrop whose onTouchEvent returns true, so touches its children don't handle stop
     * here instead of reaching views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
