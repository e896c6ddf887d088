package com.evterio.base.model;

/**
 * The home page switched to bottom tab tabIndex.
 */
public class SwitchMenuEvent {

    private int tabIndex;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
