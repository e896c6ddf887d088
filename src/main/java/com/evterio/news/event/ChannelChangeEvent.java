/*
 * Public fields carry the result of a channel edit to whoever receives the event.
 */
package com.evterio.news.event;

import com.evterio.base.business.model.ChannelItem;

import java.util.List;

/**
 * 频道编辑结果事件：是否有变化、要切换到的频道位置、新的频道列表（或其json）
 */
public class ChannelChangeEvent {
    public boolean changed;
    /**
     * Starts at -1, so no target position is implied unless the sender sets one.
     */
    public int position = -1;
    public List<ChannelItem> channelItemList;
    public String data;
}
