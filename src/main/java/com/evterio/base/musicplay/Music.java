/*
 * Mutable description of one playable item: its kind, id, title, audio path and cover, plus a
 * duration that starts at 0. PlayService passes path to the player and later writes the duration
 * into this same object, so every holder of the reference sees the new value.
 */
package com.evterio.base.musicplay;

/**
 * 一条可播放的音频：新闻语音、节目或广播
 */
public class Music {

    /**
     * The kind is only stored here; PlayService plays every kind the same way, from its path.
     */
    public enum Type {
        /**
         * 新闻（文章语音播报）
         */
        NEWS,
        /**
         * 音频节目
         */
        PROGRAM,
        /**
         * 广播（直播流）
         */
        BROADCAST
    }

    private Type type;
    /**
     * 文章或节目的 id
     */
    private String id;
    private String title;
    /**
     * 音频地址
     */
    private String path;
    /**
     * 封面地址
     */
    private String coverPath;
    /**
     * 时长（毫秒），准备好播放后由 PlayService 填入
     */
    private long duration;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Returns 0 until PlayService stores a value, so a progress display that uses it must treat 0
     * as unknown.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
