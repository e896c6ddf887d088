/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the states a SmartRefreshLayout goes through,
 * reported to its header and footer through onStateChanged.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
