package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * A header of the app's refresh layout: the library's RefreshHeader callbacks (onPulling,
 * onStartAnimator, onFinish, onStateChanged, ...), which it extends.
 */
public interface RefreshHeader extends com.scwang.smartrefresh.layout.api.RefreshHeader {
}
