/*
 * Carries only an int type, which stays 0 until a sender sets it.
 */
package com.evterio.news.event;

/**
 * 评论有更新事件，type为更新的类型（1：新增评论）
 */
public class CommentsUpdateEvent {
    public int type;
}
