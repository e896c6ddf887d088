package com.evterio.base.business.event;

/**
 * Follow state of a short-video author changed on one page; page says which page posted it.
 */
public class ShortVideoFocusFansEvent {
    /**
     * 短视频详情页
     */
    public static final int PAGE_VIDEO_DETAIL = 1;
    /**
     * 作者主页
     */
    public static final int PAGE_FGANSPROFILE_DETAIL = 2;
    public int page;
    public boolean isFocused;
}
