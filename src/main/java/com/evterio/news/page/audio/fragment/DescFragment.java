/*
 * Shows a program description as HTML in a WebView. getInstance stores the text under the "desc"
 * argument, and initViews reads it back and loads it. There is no presenter and no data loading,
 * and toasts are ignored.
 */
package com.evterio.news.page.audio.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.R;

public class DescFragment extends BaseFragment {


    public static DescFragment getInstance(String pro_desc) {
        DescFragment descFragment = new DescFragment();
        Bundle bundle = new Bundle();
        bundle.putString("desc", pro_desc);
        descFragment.setArguments(bundle);
        return descFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.desc_fragment_layout;
    }

    @Override
    protected void initViews(View view) {
        WebView wvText = view.findViewById(R.id.wv_program_desc);
        // The fragment has to be created through getInstance, because getArguments() returns null
        // for a fragment built without arguments and this call would then throw.
        String desc = getArguments().getString("desc");
        wvText.getSettings().setDefaultTextEncodingName("UTF -8");
        wvText.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showToast(String msg) {

    }
}
