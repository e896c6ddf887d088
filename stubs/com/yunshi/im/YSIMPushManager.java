/*
 * Stand-in for the yunshi IM SDK (not served): an in-process message bus with no server. A page
 * joins a live room; every message sent to that room is handed, on the main thread, to each
 * registered listener. Joins, leaves and sent messages are recorded.
 */
package com.yunshi.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yunshi.im.listener.YSIMEventListener;
import com.yunshi.im.listener.YSIMListenerManager;
import com.yunshi.im.model.Msg;

import java.util.ArrayList;
import java.util.List;

public class YSIMPushManager {

    /** One join as the app asked for it. */
    public static class Join {
        public final String server;
        public final String appCode;
        public final String companyId;
        public final String userId;
        public final String nickName;
        public final String token;
        public final String roomId;
        public final String roomName;

        Join(String server, String appCode, String companyId, String userId, String nickName, String token,
             String roomId, String roomName) {
            this.server = server;
            this.appCode = appCode;
            this.companyId = companyId;
            this.userId = userId;
            this.nickName = nickName;
            this.token = token;
            this.roomId = roomId;
            this.roomName = roomName;
        }
    }

    private static YSIMPushManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Join> joins = new ArrayList<>();
    private final List<String> leaves = new ArrayList<>();
    private final List<Msg> sent = new ArrayList<>();
    private Join current;

    public static synchronized YSIMPushManager getInstance() {
        if (instance == null) {
            instance = new YSIMPushManager();
        }
        return instance;
    }

    /** Joins a room, leaving the one joined before; the listeners hear code 0. */
    public void joinLiveRoom(Context context, String server, String appCode, String companyId, String userId,
                             String nickName, String token, String roomId, String roomName) {
        if (current != null) {
            leaveRoom();
        }
        current = new Join(server, appCode, companyId, userId, nickName, token, roomId, roomName);
        joins.add(current);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (YSIMEventListener listener : YSIMListenerManager.getListeners()) {
                    listener.onJoinLiveRoom(0, "加入直播间成功");
                }
            }
        });
    }

    public void leaveRoom() {
        if (current != null) {
            leaves.add(current.roomId);
            current = null;
        }
    }

    /** True while no room is joined. */
    public boolean isClosed() {
        return current == null;
    }

    /**
     * Sends a message to a room. It reaches the listeners only while that room is joined here;
     * a message without a room goes to the joined one.
     */
    public void sendMessage(final Msg msg) {
        sent.add(msg);
        if (current == null) {
            return;
        }
        if (msg.getRoomId() == null) {
            msg.setRoomId(current.roomId);
        }
        if (!msg.getRoomId().equals(current.roomId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (YSIMEventListener listener : YSIMListenerManager.getListeners()) {
                    listener.onMessageReceived(msg);
                }
            }
        });
    }

    /** The room joined now, or null. */
    public String getRoomId() {
        return current == null ? null : current.roomId;
    }

    public List<Join> getJoins() {
        return joins;
    }

    public List<String> getLeaves() {
        return leaves;
    }

    public List<Msg> getSentMessages() {
        return sent;
    }
}
