/*
 * Contract for the topic picker: the presenter fetches categories and the view receives them
 * through setTopicsSort.
 */
package com.evterio.ugc.ugcdetail.select_topic;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.ugc.model.topics.sort.TopicSort;

import java.util.List;

public class SelectTopicsConstant {
    interface myPresenter {
        void getTopicsSorts();
    }

    interface myView extends BaseView {
        void setTopicsSort(List<TopicSort> dataList);
    }
}
