package com.evterio.base.business;

/**
 * Marks that a follow state changed (follow, unfollow, login or logout), so the follow lists
 * reload when they are shown again.
 */
public class FocusChangeApi {

    private static final FocusChangeApi INSTANCE = new FocusChangeApi();

    private boolean refreshItem;

    private FocusChangeApi() {
    }

    public static FocusChangeApi getInstance() {
        return INSTANCE;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
