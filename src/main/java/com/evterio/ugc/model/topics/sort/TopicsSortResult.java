/*
 * Response model whose body data is a list of TopicSort entries.
 */
package com.evterio.ugc.model.topics.sort;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

public class TopicsSortResult extends BaseBodyDataModel<List<TopicSort>>{
}
