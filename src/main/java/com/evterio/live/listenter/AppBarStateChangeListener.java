package com.evterio.live.listenter;

/**
 * The live rooms' name for the shared AppBarLayout state listener; see
 * com.evterio.base.business.listener.AppBarStateChangeListener.
 */
public abstract class AppBarStateChangeListener extends com.evterio.base.business.listener.AppBarStateChangeListener {
}
