package com.evterio.live.model;

/**
 * 主播的收益（只在数据中心/收益的契约中出现，调用方未读取字段）
 */
public class IncomesInfo {
}
