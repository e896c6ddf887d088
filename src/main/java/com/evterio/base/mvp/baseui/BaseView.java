package com.evterio.base.mvp.baseui;

/**
 * What every MVP screen offers its presenter: loading state, errors and short messages.
 * The screen-specific view interfaces extend this one.
 */
public interface BaseView {

    void showLoading();

    void dismissLoading();

    void showError(String msg);

    void showToast(String msg);
}
