package com.evterio.base.business;

/**
 * Carries the fan count, view count and follow state of a member, changed on its page, back to
 * the member row (itemPosition) it was opened from.
 */
public class FocusCountApi {

    private static final FocusCountApi INSTANCE = new FocusCountApi();

    private int itemPosition = -1;
    private boolean refreshItem;
    private int focusCount;
    private int viewCount;
    /**
     * 1 when the member is followed.
     */
    private int isAttention;

    private FocusCountApi() {
    }

    public static FocusCountApi getInstance() {
        return INSTANCE;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
