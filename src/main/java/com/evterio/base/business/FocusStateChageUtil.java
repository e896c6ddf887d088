package com.evterio.base.business;

/**
 * Carries a follow change made on a media number or article page back to the focus list row
 * (page, position) it was opened from.
 */
public class FocusStateChageUtil {

    private static final FocusStateChageUtil INSTANCE = new FocusStateChageUtil();

    /**
     * Which list opened the page, e.g. "medianum".
     */
    private String page;
    private int position = -1;
    private String userId;
    private boolean focusStateChange;
    private boolean currentFocusState;

    private FocusStateChageUtil() {
    }

    public static FocusStateChageUtil getInstance() {
        return INSTANCE;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFocusStateChange() {
        return focusStateChange;
    }

    public void setFocusStateChange(boolean focusStateChange) {
        this.focusStateChange = focusStateChange;
    }

    public boolean isCurrentFocusState() {
        return currentFocusState;
    }

    public void setCurrentFocusState(boolean currentFocusState) {
        this.currentFocusState = currentFocusState;
    }
}
