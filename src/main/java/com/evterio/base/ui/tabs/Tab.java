package com.evterio.base.ui.tabs;

/**
 * Callbacks and styles shared by the tab strips (TabScrollView, QiCaiTabScrollView).
 */
public class Tab {

    /**
     * LEFT draws the nine-patch bar under the left part of the tab; CENTER draws a rounded bar
     * centred under the tab text.
     */
    public enum TabStyle {
        LEFT,
        CENTER
    }

    public interface TabClickListener {
        void onClick(int position);
    }

    public interface TabSelectListener {
        void onTabSelect(int position);
    }

    public interface TabScrollStateChangedListener {
        void onTabScrollStateChanged(int state);
    }
}
