/*
 * Connects a Tencent X5 WebView to a gallery picker, a load progress bar and full-screen video.
 * Each file-chooser callback from the page stores the web view's ValueCallback and launches
 * PictureSelector with request code 0. The hosting fragment must forward its onActivityResult here
 * so the stored callback receives the chosen URIs and is then cleared. Progress and title events
 * drive the given ProgressView and post a prefixed title string on the default EventBus.
 * Custom-view callbacks place the video view in a container over the activity's decor view and
 * toggle the fullscreen window flag, with a non-null customView marking that state.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.widget.ProgressView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenFileWebChromeClient extends WebChromeClient {
    /**
     * onActivityResult handles this code by passing intent.getData() straight through, while the
     * pickers in this class launch with code 0.
     */
    public static final int REQUEST_FILE_PICKER = 1;
    /**
     * Pending single-URI callback from the openFileChooser overloads, set to null once a result or
     * cancellation is delivered.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Pending array callback from onShowFileChooser, set to null on the same paths as
     * mFilePathCallback.
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;
    Fragment mContext;
    private Activity mActivity;
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Passed to selectionMedia so the picker opens with these items preselected; onActivityResult
     * replaces it with the picker's results and then empties it.
     */
    private List<LocalMedia> mPhotoList;
    private ProgressView progressView;

    /**
     * Up to 9 items of any media type may be picked, and the result comes back through
     * onActivityResult with request code 0.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(9)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
    }

    /**
     * Same launch as the one-argument overload; acceptType is not consulted.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(9)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
    }

    /**
     * Same launch again; acceptType and capture are not consulted.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(9)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        String[] types = fileChooserParams.getAcceptTypes();
        String type = "";
        if (types != null && types.length > 0) {
            type = types[0];
        }
        int selectModel = PictureMimeType.ofAll();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("video/*")) {
                selectModel = PictureMimeType.ofVideo();
            } else if (type.equals("image/*")) {
                selectModel = PictureMimeType.ofImage();
            }
        }
        PictureSelector.create(mContext)
                .openGallery(selectModel)
                .maxSelectNum(9)
                .selectionMedia(mPhotoList)//添加到相册集合
                .forResult(0);
        // Returning true tells the web view the chooser is handled, so mFilePathCallbacks has to
        // be answered later in onActivityResult.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // At 100 the bar is hidden instead of being drawn full; any other value only updates the
        // drawn progress.
        if (progress == 100) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setProgress(progress);
        }
        super.onProgressChanged(webView, progress);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // -1 is MATCH_PARENT, so an empty full-size frame is shown while video loads instead of a
        // spinner.
        FrameLayout frameLayout = new FrameLayout(mActivity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Subscribers receive the title as a prefixed string, e.g. a page titled "News" posts
        // "setWebViewTitle:News".
        EventBus.getDefault().post("setWebViewTitle:" + title);

    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /**
     * While a view is already shown, the new one is refused by telling its callback it was hidden.
     * Otherwise the container goes onto the decor view first, then customView is stored, the
     * status bar is hidden and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 3. Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new WebViewFragment.FullscreenHolder(mActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // 4. Store the Android view
        customView = view;

        this.setStatusBarVisibility(false);
        mCustomViewCallback = callback;
    }

    /**
     * Does nothing when no custom view is up. Clearing both references before notifying the web
     * view lets the next onShowCustomView be accepted.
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
        this.setStatusBarVisibility(true);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: 0 clears it to show the
        // status bar, FLAG_FULLSCREEN sets it to hide the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * getActivity() is read once here, so the fragment has to be attached when this client is
     * built for the window calls made later to work.
     */
    public OpenFileWebChromeClient(BasePageFragment baseMainActivity, ProgressView progressView) {
        mContext = baseMainActivity;
        mActivity = baseMainActivity.getActivity();
        this.progressView = progressView;
        mPhotoList = new ArrayList<>();
    }

    /**
     * With RESULT_OK, code 1 passes the intent's data URI and code 0 reads PictureSelector's
     * results; any other code leaves the callbacks pending. Any other result code sends null to
     * each pending callback, which the web view treats as a cancelled choice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILE_PICKER://相册图片返回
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
                    // The single-URI callback only gets the path of the first picked item.
                    mPhotoList = PictureSelector.obtainMultipleResult(intent);
                    if (mFilePathCallback != null) {
                        Uri result = Uri.parse(mPhotoList.get(0).getPath());
                        mFilePathCallback.onReceiveValue(result);
                    }
                    if (mFilePathCallbacks != null) {
                        if (mPhotoList != null) {
                            // Each picked item's path becomes one URI, e.g. three picked photos
                            // yield an array of three URIs in the picker's order.
                            Uri[] result = new Uri[mPhotoList.size()];
                            for (int i = 0; i < mPhotoList.size(); i++) {
                                result[i] = Uri.parse(mPhotoList.get(i).getPath());
                            }
                            mFilePathCallbacks.onReceiveValue(result);
                        }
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
     * Black full-screen backdrop. onTouchEvent returns true so touches its children don't handle
     * stop here instead of reaching views beneath.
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
