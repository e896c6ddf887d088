/*
 * Shows a view as a system overlay window through the WindowManager, with one LayoutParams object
 * that every setter changes in place. Callers set the size, view and gravity with offsets before
 * init. init adds the view at once if overlay permission is held, or after FloatActivity.request
 * reports success. The update methods then push new offsets through updateViewLayout, which needs
 * the view to be attached already. mX and mY mirror the last offsets, so getX and getY answer
 * without asking the window.
 */
package com.evterio.live.floatUtil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

class FloatPhone extends FloatView {

    /**
     * Used both to get the WindowManager and for the permission check and request in init.
     */
    private final Context mContext;
    private final WindowManager mWindowManager;
    /**
     * Changes to these params reach the screen only through addView in init or updateViewLayout in
     * the update methods.
     */
    private final WindowManager.LayoutParams mLayoutParams;

    private View mView;
    /**
     * mX and mY are kept equal to mLayoutParams.x and y by every setter that touches position.
     */
    private int mX;
    private int mY;

    FloatPhone(Context mContext) {
        this.mContext = mContext;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
    }

    @Override
    public void setSize(int width, int height) {
        mLayoutParams.width = width;
        mLayoutParams.height = height;
    }


    @Override
    public void setView(View view) {
        int type;
        // From Android O (API 26), app overlays must use TYPE_APPLICATION_OVERLAY; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 悬浮窗不获取焦点，窗口外的触摸事件交给下层窗口处理
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.type = type;
        mLayoutParams.windowAnimations = 0;
        // The view is only stored here; it is attached later in init.
        mView = view;

    }

    private void initLayoutParams() {
        // Preset that also watches outside touches and always uses TYPE_APPLICATION_OVERLAY,
        // unlike the type chosen by SDK level in setView.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mLayoutParams.dimAmount = 0.0f;
        mLayoutParams.alpha = 1.0f;
    }

    @Override
    public void setGravity(int gravity, int x, int y) {
        // Offsets are measured from the gravity edge; for example, START|TOP with x=100 and y=200
        // puts the window 100px from the left and 200px from the top.
        mLayoutParams.gravity = gravity;
        mX = x;
        mLayoutParams.x = x;
        mY = y;
        mLayoutParams.y = y;
    }

    @Override
    public void init() {
        // Without permission the add waits for FloatActivity.request; if it fails, nothing is
        // attached.
        if (Util.hasPermission(mContext)) {
            mLayoutParams.format = PixelFormat.RGBA_8888;
            mWindowManager.addView(mView, mLayoutParams);
        } else {
            FloatActivity.request(mContext, new PermissionListener() {
                @Override
                public void onSuccess() {
                    mLayoutParams.format = PixelFormat.RGBA_8888;
                    mWindowManager.addView(mView, mLayoutParams);
                }

                @Override
                public void onFail() {

                }
            });
        }
    }


    @Override
    public void dismiss() {
        // A null parent means the view is not attached, and removeView would throw for a view the
        // WindowManager does not hold.
        if (mView.getParent() != null) {
            mWindowManager.removeView(mView);
        }
    }

    @Override
    public void updateXY(int x, int y) {
        mX = x;
        mY = y;
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // Needs the view to have been added by init first.
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    @Override
    void updateX(int x) {
        mX = x;
        mLayoutParams.x = x;
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    @Override
    void updateY(int y) {
        mY = y;
        mLayoutParams.y = y;
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    @Override
    int getX() {
        return mX;
    }

    @Override
    int getY() {
        return mY;
    }
}
