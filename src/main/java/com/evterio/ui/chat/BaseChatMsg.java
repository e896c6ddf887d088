package com.evterio.ui.chat;

/**
 * Base type of the messages a SimpleChatView and its BaseChatAdapter show.
 */
public class BaseChatMsg {
}
