/*
 * Hosts the two-tab QiCaiPagerAdapter inside a non-scrolling tab fragment and reports the channel
 * control as hidden. After the base setup in onPageInit, it attaches a page listener that only
 * logs the index of each selected page.
 */
package com.evterio.qicaihao;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabNoScrollFragment;

public class QiCaiTabFragment extends BaseTabNoScrollFragment {
    private QiCaiPagerAdapter videoAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager makes the tab pages nested fragments owned by this fragment
        // rather than by the activity.
        videoAdapter = new QiCaiPagerAdapter(getChildFragmentManager());
        return videoAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        // Of the three callbacks, only onPageSelected does anything; it writes the new position to
        // the error log under the tag "TAG".
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.e("TAG", "position" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestTab() {
    }

    @Override
    public int getChennelControlVisible() {
        // Returns View.GONE to the base class as the visibility of the channel control.
        return View.GONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
