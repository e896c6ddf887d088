/*
 * Stand-in for the yunshi IM SDK (not served): a page that listens to the live room it joined.
 */
package com.yunshi.im.listener;

import com.yunshi.im.model.Msg;

public interface YSIMEventListener {

    /** The key the listener is registered under. */
    String getKey();

    /** code 0 means the room was joined. */
    void onJoinLiveRoom(int code, String msg);

    void onMessageReceived(Msg msg);
}
