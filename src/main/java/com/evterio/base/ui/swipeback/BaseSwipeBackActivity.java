/*
 * Base activity for swipe-back screens that wires up an MVP presenter, records every live instance
 * and the resumed one in static fields, and runs runtime permission requests through a listener.
 * onCreate adds the instance to the shared list, sets the layout, creates and attaches the
 * presenter, binds the proxy, then calls initView and initData in that order; onDestroy undoes
 * these steps. requestRuntimePermission asks only for permissions not yet granted, using request
 * code 1, and onRequestPermissionsResult reports the outcome to the same listener.
 */
package com.evterio.base.ui.swipeback;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.listener.PermissionListener;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.ActivityProxy;
import com.evterio.base.mvp.proxy.ActivityProxyImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract  class BaseSwipeBackActivity<P extends BasePresenter> extends SwipeBackActivity implements BaseView {
    protected ActivityProxy mActivityProxy;
    /**
     * Shared by instances of every subclass; each access in this class is synchronized on the list
     * itself, adding in onCreate and removing in onDestroy.
     */
    public static List<Activity> mActivities = new LinkedList<Activity>();
    protected P mPresenter;
    /**
     * Set in onResume and cleared in onPause, so it refers to an instance only while that instance
     * is resumed.
     */
    private static Activity mCurrentActivity;
    /**
     * Holds the listener from the latest requestRuntimePermission call; a later call replaces it,
     * so pending results are reported to the newer listener.
     */
    private PermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (mActivities) {
            mActivities.add(this);
        }
        // The layout is set before the hooks run, so initView can look up views from it.
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        // createPresenter may return null; the presenter is then neither attached here nor
        // detached in onDestroy.
        if(mPresenter != null){
            mPresenter.attachView(this);
        }
        mActivityProxy = createProxy();
        initView();
        initData();
    }

    /**
     * Builds the proxy only once and binds the presenter at that point; onDestroy calls
     * unbindPresenter on the same instance.
     */
    private ActivityProxy createProxy() {
        if (mActivityProxy == null) {
            mActivityProxy = new ActivityProxyImpl(this);
            mActivityProxy.bindPresenter();
        }

        return mActivityProxy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseSwipeBackActivity.mCurrentActivity = this;
    }


    @Override
    protected void onPause() {
        super.onPause();
        BaseSwipeBackActivity.mCurrentActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (mActivities) {
            mActivities.remove(this);
        }
        mActivityProxy.unbindPresenter();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
    }

    /**
     * 执行运行时权限
     */
    protected void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Example: with camera granted and microphone not, only the microphone permission is sent
        // to the system dialog.
        mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            mPermissionListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and an empty grantResults array produces no callback at
        // all; permissions[i] is paired with grantResults[i].
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    mPermissionListener.onGranted();
                } else {
                    mPermissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * The loading, error and toast callbacks do nothing here; subclasses override them to show
     * feedback.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showToast(String msg){
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    /**
     * 获取视图Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


}
