/*
 * Shows an introduction text for the center. On data init it asks its presenter for the content
 * with an empty argument, and the reply comes back through queryDataListSuccess, which writes it
 * into the text view bound in initViews.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.wishteam.contract.CenterIntroductionContract;
import com.evterio.newtimes_center.page.wishteam.presenter.CenterIntroductionPresenterImpl;

public class CenterIntroductionFragment extends BaseFragment<CenterIntroductionPresenterImpl> implements CenterIntroductionContract.CenterIntroductionView {

    public static CenterIntroductionFragment newInstance() {
        return new CenterIntroductionFragment();
    }



    @Override
    protected CenterIntroductionPresenterImpl createPresenter() {
        return new CenterIntroductionPresenterImpl();
    }

    @Override
    protected void initData() {
        // The reply is handled in queryDataListSuccess, which writes into
        // tv_center_introduction_text, so initViews has to have bound that view by then.
        mPresenter.queryActivitysList("");
    }

    TextView tv_center_introduction_text;
    @Override
    protected void initViews(View view) {
        tv_center_introduction_text = view.findViewById(R.id.tv_center_introduction_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center_introduction;
    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void queryDataListSuccess(String s) {
        // A null or empty reply keeps whatever text is already shown instead of blanking it.
        if(!TextUtils.isEmpty(s)){
            tv_center_introduction_text.setText(s);
        }

    }
}
