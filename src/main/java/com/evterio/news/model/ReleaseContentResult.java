package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 相关推荐（queryRecommend）返回的文章列表
 */
public class ReleaseContentResult extends BaseBodyDataModel<List<ArticleInfo>> {
}
