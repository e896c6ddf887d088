/*
 * Two public string fields, both null until the sender fills them.
 */
package com.evterio.news.event;

/**
 * 让直播详情页的播放器改播一条视频：封面 imgUrl，地址 videoPath
 */
public class VideoPlayEvent {
    public String imgUrl;
    public String videoPath;
}
