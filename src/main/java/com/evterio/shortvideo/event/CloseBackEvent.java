package com.evterio.shortvideo.event;

/**
 * 返回键：短视频详情页先收起评论，否则关闭页面
 */
public class CloseBackEvent {
}
