package com.evterio.live.model;

/**
 * 主播数据中心的统计数据（只在数据中心/收益的契约中出现，调用方未读取字段）
 */
public class StatsInfo {
}
