package com.evterio.ui.chat;

/**
 * Told by SimpleChatView whether the "new messages" hint should show, with its text, e.g.
 * (true, "3条新消息") while the user reads older messages, (false, "") once back at the bottom.
 */
public interface NewMsgsCountListenr {
    void onNewMsgsCountShow(boolean isShow, String msgsCount);
}
