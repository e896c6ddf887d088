/*
 * Base activity that wraps every subclass layout in a shell holding a status-bar placeholder strip
 * above a content frame, with an optional upload progress bar laid over that content. onCreate
 * installs the shell and colors the strip, and subclasses then call setContentView, which inflates
 * into the frame instead of replacing the window content. While the publish service reports a
 * running upload, onResume registers the activity as its progress listener, and the listener
 * callbacks forward to the overlay. The activity is also kept in the activity collector from
 * onCreate to onDestroy, and share results are handed to the share service.
 */
package com.evterio.base.ui;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.R;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseActivity  extends SwipeBackActivity implements ProgressListener{

    ////显示一个view的高度，占住状态栏的位置
    private View mViewStatusBarPlace;
    //内容区域控件
    private FrameLayout mFrameLayoutContent;
    /**
     * Created lazily by addUploadProgressView and kept for reuse; it stays null when the overlay
     * is not enabled, which turns showProgressView, showTopMessage and every progress callback
     * into a no-op.
     */
    private UploadProgressView uploadProgressView;


    /**
     * Both flags are read only inside setContentView, so isAddUploadProgressView must be called
     * before it to take effect.
     */
    private boolean isAddProgressView = false;
    private boolean isMargin = false;

    protected void setImmersiveStatusBar(boolean darkFont, int color) {
    }

    /**
     * 设置纯色的状态栏
     */
    protected void setStatusBar(boolean darkFont, int color) {
        // Makes the window draw under the status bar first, so the placeholder view's color is
        // what shows in that area.
        setTranslucentStatus();
        // Dark icons are requested on API 23+, MIUI or Flyme, and the color passes through
        // unchanged. Elsewhere a -1 becomes 0, fully transparent in ARGB. For example, onCreate's
        // call (true, -1) gives an opaque white strip on API 23, since -1 as ARGB is white, but a
        // transparent one on an older device that is neither MIUI nor Flyme. A false darkFont
        // skips all of this and uses the color as given.
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= 23) {
                setStatusBarFontIconDark(true);
            } else  if (OsUtil.isMIUI()) {
                setStatusBarFontIconDark(true);
            } else if (OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            } else {
                // 其他情况, 返回默认颜色
                color = color == -1 ? 0 : color;
            }
        }
        setStatusBarPlaceColor(color);
    }

    /**
     * 设置状态栏占位视图颜色
     */
    private void setStatusBarPlaceColor(int color) {
        // The view is null only if this is called before onCreate has looked it up.
        if (mViewStatusBarPlace != null) {
            this.mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    /**
     * 设置是否显示状态栏占位视图
     */
    protected boolean showStatusBarPlaceView() {
        return true;
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight() {
        // Reads the platform's own status_bar_height dimension by name; it returns 0 when no id is
        // found, which leaves the placeholder collapsed.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 创建透明的状态栏
     */
    private void setTranslucentStatus() {
        // On Lollipop and later, content is laid out behind a fully transparent, system-drawn
        // status bar. KitKat uses the older translucent flag instead. Below KitKat nothing
        // changes, so the placeholder sits below the normal bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除透明状态栏,这行代码需要在setStatusBarColor上面，否则可能不生效
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(0x00000000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏字体图标为深色，需要 MIUIV6 以上
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    private void setStatusBarFontIconDark(boolean dark) {
        // 小米 ROM
        try {
            // Each vendor attempt has its own try block, so a missing MIUI class or Meizu field
            // throws, is printed and ignored, and the next approach still runs. On a stock device
            // both fail, and only the API 23 branch has an effect.
            Window window = getWindow();
            Class<?> clazz = getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 魅族 ROM
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Reads the static bit and this window's meizuFlags, sets or clears the bit, then
            // writes the attributes back so the window applies the change.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // android M 以上原生
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dark) {
            // Replaces the whole system UI visibility set, so the LAYOUT_STABLE flag set in
            // setTranslucentStatus is no longer included; when dark is false nothing is done here.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the shell through super so the overridden setContentView below is bypassed.
        // Subclasses must call setContentView after super.onCreate, because the content frame is
        // only found here.
        super.setContentView(R.layout.statusbar_activity_layout);
        ActivityCollector.addActivity(this);

        Log.e("=======activity:",this.getClass().getName()+showStatusBarPlaceView());
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.frame_layout_content_place);
        // A subclass returning false from showStatusBarPlaceView hides the strip, and setStatusBar
        // is then never called, leaving the window's status bar untouched.
        if (showStatusBarPlaceView()) {
            mViewStatusBarPlace.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
            // Sized to the system status bar height so content starts just below the bar the
            // window now draws over.
            layoutParams.height = getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(layoutParams);
            setStatusBar(true,-1);
        } else {
            mViewStatusBarPlace.setVisibility(View.GONE);
        }
    }

    /**
     * Saturation 0 turns the color matrix into a grayscale filter, and applying it as the paint of
     * a hardware layer greys the view together with all its children.
     */
    public void setViewGray(View cusView){
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        cusView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root's layout_ attributes, and addView then gives
        // the view the frame's default params.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        mFrameLayoutContent.addView(view);
        // The progress view is added after the content so it draws on top within the frame. A
        // second setContentView with the overlay enabled would re-add the same instance, which
        // Android rejects while it still has a parent.
        if(isAddProgressView) {
            addUploadProgressView();
        }
        ///重新刷新左右滑动。
        getSwipeBackLayout().setEnabled(enableSwipeBack());
    }

    //是否使用侧滑功能 默认为false
    protected boolean enableSwipeBack(){return  false;}

    protected void isAddUploadProgressView(boolean isAdd,boolean isMargin) {
        this.isAddProgressView = isAdd;
        this.isMargin = isMargin;
    }


    private void addUploadProgressView() {
        if (uploadProgressView == null) {
            uploadProgressView = new  UploadProgressView(this);
        }
        // getLayoutParams returns the FrameLayout.LayoutParams needed by the margin step only
        // after this addView, so that step must follow it.
        mFrameLayoutContent.addView(uploadProgressView);

        if(isMargin) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) uploadProgressView.getLayoutParams();
            lp.topMargin = getStatusBarHeight();
            uploadProgressView.setLayoutParams(lp);
        }

        // Starts hidden; onResume shows it when a publish is running.
        showProgressView(false);
    }

    /**
     * Every show or hide also asks the overlay to refresh its top message.
     */
    protected void showProgressView(boolean isShow) {
        if (uploadProgressView == null) {
            return;
        }
        if (isShow) {
            uploadProgressView.setVisibility(View.VISIBLE);
        } else {
            uploadProgressView.setVisibility(View.GONE);
        }

        showTopMessage();
    }

    protected void showTopMessage() {
        if (uploadProgressView != null) {
            uploadProgressView.showTopMessage();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengAnalyticsApi.onResume(this);
        // The listener is set only while a publish runs, so the activity in front receives
        // updates; otherwise the listener is cleared and the overlay hidden.
        if (IService.getService(IPublish.class).isPublishing()) {
            IService.getService(IPublish.class).setProgressListener(this);
            showProgressView(true);
        } else {
            showProgressView(false);
            IService.getService(IPublish.class).setProgressListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAnalyticsApi.onPause(this);
        // onResume sets the listener again while a publish is still running.
        IService.getService(IPublish.class).setProgressListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the share service, including request codes this activity
        // started for other purposes.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses image requests tied to this activity and removes it from the collector, pairing
        // with addActivity in onCreate.
        ImageBinder.pauseRequests(this);
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void updateProgress(int total, int current,List<String> errorList ,int progress) {
        // These three ProgressListener callbacks forward to the overlay and do nothing when it was
        // never added.
        if (uploadProgressView != null) {
            uploadProgressView.updateProgress(total,  current,errorList,progress);
        }
    }

    @Override
    public void complete(boolean isReview) {
        if (uploadProgressView != null) {
            uploadProgressView.complete(isReview);
        }
    }

    @Override
    public void uploadSuccess(boolean isSuccess) {
        if (uploadProgressView != null) {
            uploadProgressView.uploadSuccess(isSuccess);
        }
    }
}
