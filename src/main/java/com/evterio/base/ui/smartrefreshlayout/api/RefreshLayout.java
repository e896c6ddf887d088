package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * The app's refresh layout as its listeners see it: the same operations as the library's
 * RefreshLayout (finishRefresh, autoRefresh, ...), which it extends.
 */
public interface RefreshLayout extends com.scwang.smartrefresh.layout.api.RefreshLayout {
}
