/*
 * A single callback carrying the whole ChatMsg, so the receiver has both sender and content.
 */
package com.evterio.live.adapter.viewholder;

import com.evterio.live.model.ChatMsg;

/**
 * 聊天页面把"回复某条消息"交给直播间，由直播间打开评论框
 */
public interface CommentReplyListener {

    void onReply(ChatMsg msg);
}
