package com.evterio.base.mvp.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.mvp.proxy.ActivityProxy;
import com.evterio.base.mvp.proxy.ActivityProxyImpl;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.ToastUtils;

/**
 * Base of the MVP screens. onCreate sets the layout from getLayoutId(), creates the presenter
 * (createPresenter, may be null) and attaches the screen to it, lets the proxy create the
 * {@link com.evterio.base.mvp.inject.InjectPresenter} presenters, then runs initView and
 * initData. onDestroy detaches them all.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    protected ActivityProxy mActivityProxy;
    private CommonLoadingDialog mLoadingDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mActivityProxy = new ActivityProxyImpl<>(this);
        mActivityProxy.bindPresenter();
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share and third-party login answers come back through the activity.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mActivityProxy.unbindPresenter();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommonLoadingDialog(this);
            mLoadingDialog.setCancelable(true);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        ToastUtils.show(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The screen's presenter, or null for a screen without one.
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
