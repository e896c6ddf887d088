package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.ArrayList;

/**
 * 热搜词列表
 */
public class SearchTopNewsItemResult extends BaseBodyDataModel<ArrayList<SearchTopNewsModel>> {
}
