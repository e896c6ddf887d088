package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 节目下的视频
 */
public class ProgramShortVideoResult extends BaseBodyDataModel<ShortVideoModel> {
}
