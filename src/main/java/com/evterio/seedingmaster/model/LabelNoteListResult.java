package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 某个标签（主播）下帖子的返回体，data 为帖子列表
 */
public class LabelNoteListResult extends BaseBodyDataModel<List<PostModel>> {
}
