/*
 * Response model whose body data is a TopicsList.
 */
package com.evterio.ugc.model.topics;

import com.evterio.base.model.BaseBodyDataModel;

public class TopicsResult extends BaseBodyDataModel<TopicsList> {


}
