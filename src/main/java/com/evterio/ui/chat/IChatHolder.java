package com.evterio.ui.chat;

/**
 * Marks the view holders of a chat list (see BaseChatViewHolder).
 */
public interface IChatHolder {
}
