package com.evterio.news.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 一页评论
 */
public class CommentResult extends BaseBodyDataModel<List<CommentInfo>> {
}
