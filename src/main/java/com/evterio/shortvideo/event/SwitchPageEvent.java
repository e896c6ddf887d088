package com.evterio.shortvideo.event;

/**
 * 短视频详情与作者页之间切换：switchPage 为要显示的页（0 视频，1 作者）
 */
public class SwitchPageEvent {
    public int switchPage;
}
