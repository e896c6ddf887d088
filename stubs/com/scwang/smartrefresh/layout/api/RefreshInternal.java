/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the callbacks a SmartRefreshLayout makes on its
 * header and footer views while they are pulled, released, running and finished.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    /** The view the layout shows. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the layout knows the height (px) and the furthest it may be dragged. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** While the finger drags it: percent = offset / height. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** While it moves back on its own after the finger let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** The finger let go far enough: the refresh / load is about to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh / load has started. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh / load has finished; returns how many ms to wait before it is closed. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
