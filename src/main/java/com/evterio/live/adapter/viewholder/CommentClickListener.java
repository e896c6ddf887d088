/*
 * MessagesAdapter calls onShowFans on avatar or name taps and onReply on content taps.
 */
package com.evterio.live.adapter.viewholder;

import com.evterio.live.model.ChatMsg;

/**
 * 聊天列表中的点击：点发言人（发言人 id、身份），点消息（回复这条消息）
 */
public interface CommentClickListener {

    void onShowFans(String commentId, String identity);

    void onReply(ChatMsg msg);
}
