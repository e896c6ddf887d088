/*
 * Shows one course special: a clickable title row, an optional top divider and a nested view that
 * lists the special's articles. setData stores the info that the title-row click reads to open the
 * course topic detail screen, so a tap before the first non-null binding does nothing. A null
 * argument leaves the view as it was last bound.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.SpecialListInfo;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.topic.CourseTopicDetailActivity;

import java.util.List;

public class ItemCourseSpecialListView extends LinearLayout {

    private TextView mSpecialTitleTv;
    private LinearLayout mSpecialTitleLayout;
    private CourseSpecialView mCourseSpecialView;
    /**
     * Last non-null info passed to setData; the title-row click reads its id, name, remark and
     * thumbnail.
     */
    private SpecialListInfo mSpecialListInfo;
    private View topLine;

    public ItemCourseSpecialListView(Context context) {
        this(context, null);
    }

    public ItemCourseSpecialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_topiclist_item_special, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mSpecialTitleLayout = findViewById(R.id.ll_type_line);
        mCourseSpecialView = findViewById(R.id.item_courseSpecialView);
        mSpecialTitleTv = findViewById(R.id.tv_type_title);
        topLine = findViewById(R.id.topline);
        mSpecialTitleLayout.setOnClickListener(v -> {
            // Guards against taps that arrive before any data has been bound.
            if (null != mSpecialListInfo)
                CourseTopicDetailActivity.launch(context, mSpecialListInfo.get_id(), mSpecialListInfo.getName(), mSpecialListInfo.getRemark(), mSpecialListInfo.getThumbnailUrl(), true);
        });
    }

    public void setData(SpecialListInfo specialListInfo) {
        if (null != specialListInfo) {
            mSpecialListInfo = specialListInfo;
            mSpecialTitleLayout.setVisibility(VISIBLE);
            // The divider shows only when the info reports that another module follows.
            if (specialListInfo.isHasNextModel()) {
                topLine.setVisibility(VISIBLE);
            } else {
                topLine.setVisibility(GONE);
            }
            mSpecialTitleTv.setText(specialListInfo.getName());
            List<ArticlesListInfo> articleList = specialListInfo.getArticleList();
            // A null or empty article list hides the nested view instead of binding it with
            // nothing.
            if (null != articleList && !articleList.isEmpty()) {
                mCourseSpecialView.setVisibility(VISIBLE);
                mCourseSpecialView.setData(articleList);
            } else {
                mCourseSpecialView.setVisibility(GONE);
            }
        }
    }

}
