/*
 * Package-private callback interface declaring three no-argument hooks: show, hide and post-hide.
 */
package com.evterio.live.floatUtil;

interface LifecycleListener {

    void onShow();

    void onHide();

    void onPostHide();
}
