/*
 * Plain holder of the anchor details and display switches; every field is public and has its
 * type's default until set.
 */
package com.evterio.mediaplayer.model;

/**
 * 全屏播放时显示的主播信息：头像、名称、点赞数、是否已关注，以及是否显示评论与弹幕
 */
public class DisplayInfo {

    public boolean isAnchorLive;
    public String anchorHead;
    public String anchorName;
    public String roomLikeNum;
    public boolean focused;
    public boolean commentDanmuShow;
}
