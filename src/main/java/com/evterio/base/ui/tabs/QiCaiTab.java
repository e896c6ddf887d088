package com.evterio.base.ui.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab strip of the no-scroll tab pages (febase_no_scroll_fragment): a QiCaiTabScrollView
 * bound to the page's ViewPager.
 */
public class QiCaiTab extends QiCaiTabScrollView {

    public QiCaiTab(Context context) {
        super(context);
    }

    public QiCaiTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiCaiTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds one tab per page of the pager's adapter and follows its page changes. The pager
     * must already have its adapter.
     */
    public void findViewPager(ViewPager pager) {
        setViewPager(pager);
    }
}
