/*
 * Fragment that only supplies its layout resource to BaseFragment. It returns no presenter, and
 * its data-loading, view-setup and toast hooks are empty, so it shows the inflated layout with no
 * behaviour.
 */
package com.evterio.live.fragments;

import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;

public class ChatFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    public void showToast(String message) {

    }


}
