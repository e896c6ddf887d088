/*
 * A list cell that holds three alternative sub-views and shows only the one that matches the data
 * it is given. setTopicData chooses between the person topic view and the big-picture topic view
 * based on the model's special type, and setLiveData shows the live view. setSrc and setType only
 * store values that are passed on later, so they must be called before the matching set…Data call
 * to affect that binding.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;

public class ItemBigPicView extends LinearLayout {

    private ItemInteractLivePicView liveBigPicView;
    private ItemPersonTopicView personTopicView;
    private ItemTopicBigPicView topicBigPicView;
    /**
     * Passed to the live view as its type; stays empty until setType is called.
     */
    private String list = "";
    private String src;


    public ItemBigPicView(Context context) {
        this(context, null);
    }

    public ItemBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        topicBigPicView = findViewById(R.id.item_topic_view);
        liveBigPicView = findViewById(R.id.item_live_view);
        personTopicView = findViewById(R.id.item_person_topic_view);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopicData(TopicInfoModel model, int position) {
        // The live view is hidden on every topic binding, because a reused cell may last have
        // shown live data.
        liveBigPicView.setVisibility(GONE);
        // The constant comes first, so a null special type falls through to the big-picture branch
        // instead of throwing.
        if ("person".equals(model.getSpecialType())) {
            topicBigPicView.setVisibility(GONE);
            personTopicView.setVisibility(VISIBLE);
            personTopicView.setTopicData(model);
        } else {
            topicBigPicView.setVisibility(VISIBLE);
            personTopicView.setVisibility(GONE);
            // The stored src is forwarded before the topic data so the sub-view has it when it
            // binds.
            topicBigPicView.setSrc(src);
            topicBigPicView.setTopicData(model, position);

        }
    }

    public void setLiveData(LiveInfoModel model, int position) {
        liveBigPicView.setVisibility(VISIBLE);
        topicBigPicView.setVisibility(GONE);
        personTopicView.setVisibility(GONE);
        liveBigPicView.setType(list);
        liveBigPicView.setViewType(4);
        liveBigPicView.setLiveData(model, position);
    }

    public void setType(String type) {
        list = type;
    }
}
