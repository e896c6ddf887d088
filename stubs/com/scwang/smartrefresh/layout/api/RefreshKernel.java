/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the handle a SmartRefreshLayout gives its header
 * and footer in onInitialized, leading back to the layout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
