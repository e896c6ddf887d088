/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a footer shown below the content while it is
 * pulled up and while more data loads.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Told when the list has (or no longer has) no more data; returns whether it shows that. */
    boolean setNoMoreData(boolean noMoreData);
}
