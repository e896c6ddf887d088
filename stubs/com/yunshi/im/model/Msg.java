/*
 * Stand-in for the yunshi IM SDK (not served): one message of a live room. The body is the JSON
 * text the sender put in it.
 */
package com.yunshi.im.model;

public class Msg {

    private String msgId;
    private String roomId;
    private String userId;
    private String nickName;
    private String content;
    private long time;

    public Msg() {
    }

    public Msg(String roomId, String userId, String nickName, String content) {
        this.roomId = roomId;
        this.userId = userId;
        this.nickName = nickName;
        this.content = content;
        this.time = System.currentTimeMillis();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Msg{msgId=" + msgId + ", roomId=" + roomId + ", userId=" + userId + ", nickName=" + nickName
                + ", content=" + content + ", time=" + time + "}";
    }
}
