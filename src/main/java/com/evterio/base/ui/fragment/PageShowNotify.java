package com.evterio.base.ui.fragment;

/**
 * Told by a {@link BasePagerAdapter} which page became the current one and which stopped being it.
 */
public interface PageShowNotify {

    void onPageShow(BasePageFragment fragment);

    void onPageHide(BasePageFragment fragment);
}
