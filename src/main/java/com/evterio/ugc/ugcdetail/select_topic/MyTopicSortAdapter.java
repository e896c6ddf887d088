/*
 * Shows each topic category as one plain text row whose text color and background follow the
 * item's select flag, so the activity highlights a category by flipping the flag and notifying
 * that row.
 */
package com.evterio.ugc.ugcdetail.select_topic;

import com.evterio.ugc.R;
import com.evterio.ugc.model.topics.sort.TopicSort;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyTopicSortAdapter extends BaseQuickAdapter<TopicSort, BaseViewHolder> {

    public MyTopicSortAdapter(List<TopicSort> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicSort item) {
        helper.setText(android.R.id.text1,item.getName());
        helper.setTextColor(android.R.id.text1,mContext.getResources().getColor(item.isSelect()?R.color.color_3E85FF:R.color.color_333333));
        helper.setBackgroundColor(android.R.id.text1,mContext.getResources().getColor(item.isSelect()?R.color.white:R.color.color_F5F5F5));
    }
}
