package com.evterio.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Pager adapter over fragments: subclasses build the page for a position in getPage. When the
 * current page changes, the PageShowNotify set on it hears which page was left and which is shown.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    private PageShowNotify pageShowNotify;
    private Object currentPage;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract Fragment getPage(int position);

    @Override
    public Fragment getItem(int position) {
        return getPage(position);
    }

    public void setPageShowNotify(PageShowNotify pageShowNotify) {
        this.pageShowNotify = pageShowNotify;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object == currentPage) {
            return;
        }
        Object lastPage = currentPage;
        currentPage = object;
        if (pageShowNotify != null) {
            if (lastPage instanceof BasePageFragment) {
                pageShowNotify.onPageHide((BasePageFragment) lastPage);
            }
            if (object instanceof BasePageFragment) {
                pageShowNotify.onPageShow((BasePageFragment) object);
            }
        }
    }
}
