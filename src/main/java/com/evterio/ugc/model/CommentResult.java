package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 评论列表的返回体，data 为评论
 */
public class CommentResult extends BaseBodyDataModel<List<CommentInfo>> {
}
