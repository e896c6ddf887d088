package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 帖子列表的返回体，data 为帖子列表
 */
public class PostsResult extends BaseBodyDataModel<List<PostModel>> {
}
