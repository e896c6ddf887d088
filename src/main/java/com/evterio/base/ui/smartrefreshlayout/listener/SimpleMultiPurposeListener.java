package com.evterio.base.ui.smartrefreshlayout.listener;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * Listener for the app's SmartRefreshLayout that hears the header being pulled and the refresh
 * starting; subclasses override the callbacks they need, the rest do nothing.
 */
public class SimpleMultiPurposeListener {

    /**
     * The header is being dragged: offset px of headerHeight px, percent = offset / headerHeight;
     * extendHeight is how far past headerHeight it may still be dragged.
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** A refresh started (pulled and released, or autoRefresh()). */
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
