package com.evterio.base.service.interact;

/**
 * 浏览量统计的对象
 */
public class PvInfo {
    /**
     * 资源 id
     */
    public String id;
    /**
     * 资源名称
     */
    public String name;
    /**
     * 统计类型，如 "videoLivePv"
     */
    public String type;
}
