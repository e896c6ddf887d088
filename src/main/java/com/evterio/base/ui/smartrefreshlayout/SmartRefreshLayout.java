/*
 * Extends the library's refresh layout so one listener object hears both refresh starts and header
 * drags. setOnMultiPurposeListener stores the listener and routes the library's refresh callback
 * to it, and onHeaderMoving forwards drag movement to the same stored listener.
 */
package com.evterio.base.ui.smartrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The app's refresh layout: the library's SmartRefreshLayout (hosting the list, pulling the header,
 * refreshing), with one multi-purpose listener that hears both the header pulls and the refreshes.
 */
public class SmartRefreshLayout extends com.scwang.smartrefresh.layout.SmartRefreshLayout implements RefreshLayout {

    private SimpleMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        // A null listener also clears the refresh listener. The callback reads the field when it
        // fires and passes this layout, so the listener receives the app's RefreshLayout type.
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                multiPurposeListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    /** Same as setEnableAutoLoadMore. */
    public void setEnableAutoLoadmore(boolean enabled) {
        setEnableAutoLoadMore(enabled);
    }

    @Override
    protected void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        super.onHeaderMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        // The library's own handling runs first. Only drags by the user reach the listener, and
        // only when the header is the app's RefreshHeader type; extendHeight is maxDragHeight
        // minus headerHeight, so a 100 px header with a 300 px maximum gives 200.
        if (isDragging && multiPurposeListener != null && getRefreshHeader() instanceof RefreshHeader) {
            multiPurposeListener.onHeaderPulling((RefreshHeader) getRefreshHeader(), percent, offset,
                    headerHeight, maxDragHeight - headerHeight);
        }
    }
}
