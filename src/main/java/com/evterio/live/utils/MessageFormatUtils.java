/*
 * Builds a ChatMsg from the JSON body of an IM message, then fills an empty speaker id, speaker
 * name and comment id from the IM message itself. Two type checks decide whether a message goes
 * into the chat list and whether it is shown as danmu.
 */
package com.evterio.live.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evterio.live.model.ChatMsg;
import com.yunshi.im.model.Msg;

/**
 * 把直播间 IM 消息转成 ChatMsg。消息体是 JSON（字段同 ChatMsg，type 区分消息种类）；
 * 消息体里没有发言人时用 IM 消息的发送人。
 */
public class MessageFormatUtils {

    /**
     * 转换 IM 消息；消息为空或消息体不是 JSON 对象时返回 null
     */
    public static ChatMsg format(Msg msg) {
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            return null;
        }
        ChatMsg chatMsg;
        try {
            chatMsg = JSON.parseObject(msg.getContent(), ChatMsg.class);
        } catch (JSONException e) {
            return null;
        }
        // A null result from the parser is treated the same way as a parse failure.
        if (chatMsg == null) {
            return null;
        }
        // Each fallback fills only an empty field, so values sent in the body take priority over
        // the values in the IM message.
        if (TextUtils.isEmpty(chatMsg.doCommentId)) {
            chatMsg.doCommentId = msg.getUserId();
        }
        if (TextUtils.isEmpty(chatMsg.doCommentName)) {
            chatMsg.doCommentName = msg.getNickName();
        }
        if (TextUtils.isEmpty(chatMsg.commentId)) {
            chatMsg.commentId = msg.getMsgId();
        }
        return chatMsg;
    }

    /**
     * 在聊天列表中显示的消息：普通消息、评论、礼物、公告
     */
    public static boolean showMsgInList(int type) {
        // Any type other than 0, 1, 2 or 4 returns false, so those messages are kept out of the
        // chat list.
        return type == 0 || type == 1 || type == 2 || type == 4;
    }

    /**
     * 作为弹幕显示在播放器上的消息：普通消息、评论
     */
    public static boolean showMsgInDanmuView(int type) {
        return type == 0 || type == 1;
    }
}
