/*
 * Holds the anchor's live room that CreateLiveRoomPresenter parses from the "data" field of the
 * room check or create reply: its id and name.
 */
package com.evterio.live.model;

/**
 * 主播创建（或查询到）的直播间
 */
public class LiveInfo {

    private String roomId;
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
