/*
 * Shows a course introduction as three sections: title, list name and description. setData fills
 * the text views and sets each section's visibility from the bean, and a null bean hides all
 * three.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.CourseSpecialIntroductionBean;

public class ItemCourseSpecialIntroductionView extends LinearLayout {

    private TextView mCourseTitleTv;
    private TextView mCourseListNameTv;
    private TextView mCourseDescriptionTv;
    /**
     * The description and list-name texts sit inside these containers, so visibility is toggled on
     * the containers while the title view is toggled directly.
     */
    private RelativeLayout mDescriptionLayout;
    private RelativeLayout mListNameLayout;

    public ItemCourseSpecialIntroductionView(Context context) {
        this(context, null);
    }

    public ItemCourseSpecialIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.item_course_special_video_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        // Child views can only be looked up after inflate has attached the layout to this view.
        mCourseDescriptionTv = findViewById(R.id.coursedescription);
        mCourseListNameTv = findViewById(R.id.courselistname);
        mCourseTitleTv = findViewById(R.id.coursetitle);
        mDescriptionLayout = findViewById(R.id.descriptionLayout);
        mListNameLayout = findViewById(R.id.listname);

    }

    public void setData(CourseSpecialIntroductionBean bean) {
        if (bean != null) {
            String coursedescription = bean.getCourseDescription();
            String coursetitle = bean.getCourseTitle();
            String courselistname = bean.getCourseListName();
            // Each section is shown when it has text and hidden otherwise, so a reused view
            // reflects the current bean.
            mDescriptionLayout.setVisibility(TextUtils.isEmpty(coursedescription) ? GONE : VISIBLE);
            mCourseTitleTv.setVisibility(TextUtils.isEmpty(coursetitle) ? GONE : VISIBLE);
            mListNameLayout.setVisibility(TextUtils.isEmpty(courselistname) ? GONE : VISIBLE);
            // Text is set even for hidden sections, so text left from a previous bean is always
            // replaced.
            mCourseTitleTv.setText(coursetitle);
            mCourseDescriptionTv.setText(coursedescription);
            mCourseListNameTv.setText(courselistname);
        } else {
            // A null bean hides the sections but keeps their old text; it only becomes visible
            // again once a later bean shows the sections and overwrites the text.
            mDescriptionLayout.setVisibility(GONE);
            mCourseTitleTv.setVisibility(GONE);
            mListNameLayout.setVisibility(GONE);
        }
    }

}
