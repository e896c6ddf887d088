/*
 * Hosts a WenzhengFragment inside a page layout and relays this page's show and hide events to it.
 * onCreateView inflates the layout, hides the search button, sizes the status bar spacer and adds
 * the child fragment. When the stored gray flag is on, it also turns the whole view gray.
 * onPageShow and onPageHide use wenzhengFragment, which is only assigned once onCreateView has
 * run.
 */
package com.evterio.news.wenzheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.page.search.SearchActivity;

public class WenzhengMainFragment extends BasePageFragment {


    /**
     * Assigned in addHomeFragment; null until onCreateView has run.
     */
    private WenzhengFragment wenzhengFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment_homemain_redlayout2, container, false);
        initViews(rootView);
        addHomeFragment();
        // Reads a boolean preference with default false, so a missing key leaves the colours
        // unchanged.
        boolean isGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if(isGray){
            ViewUtils.setViewGray(rootView);
        }
        return rootView;
    }


    private void addHomeFragment() {
        wenzhengFragment = new WenzhengFragment();
        // commitAllowingStateLoss lets the add proceed even after state has been saved, accepting
        // that the transaction may not survive a restore.
        getChildFragmentManager().beginTransaction().add(R.id.contentView, wenzhengFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // Forwarding lets the child resume its current web page as well.
        wenzhengFragment.onPageShow();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Forwarding lets the child pause its current web page too.
        wenzhengFragment.onPageHide();
    }

    private void initViews(View parent) {
        View searchImage = parent.findViewById(R.id.searchImage);
        // A click would launch search with an empty query, but the button is set GONE on the next
        // line.
        searchImage.setOnClickListener(v -> {SearchActivity.launch(getContext(), "");});
        searchImage.setVisibility(View.GONE);
        showStatusBar(parent);
    }


    private void showStatusBar(View parent) {
        View viewStatusBarPlace = parent.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = viewStatusBarPlace.getLayoutParams();
        // The spacer takes the status bar height, so content below it starts under the status bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewStatusBarPlace.setLayoutParams(layoutParams);
    }

}
