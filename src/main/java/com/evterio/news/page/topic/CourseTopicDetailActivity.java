/*
 * Opens the course topic detail screen. Two static launch methods put topic fields into Intent
 * extras. onCreate reads the extras back and hosts a CourseTopicDetailFragment built from them.
 * The shorter launch sets no user name, user id or company id, so onCreate reads those as null and
 * passes null to the fragment.
 */
package com.evterio.news.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CourseTopicDetailActivity extends BaseActivity {
    /**
     * These extra keys are shared by both launch methods and onCreate, so a key written under one
     * name must be read under the same name.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    /**
     * 课程专题列表详情
     * @param context
     * @param topicId
     * @param name
     * @param userId
     * @param companyId
     * @param title
     * @param desc
     * @param image
     * @param isTopic
     */
    public static void launch(Context context, String topicId, String name, String userId, String companyId,
                              String title, String desc, String image, boolean isTopic) {
        Intent intent = new Intent(context, CourseTopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_USER_NAME, name);
        intent.putExtra(TOPIC_USER_ID, userId);
        intent.putExtra(TOPIC_COMPANY_ID, companyId);
        intent.putExtra(TOPIC_TITLE, title);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, image);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    /**
     * 课程专题列表详情
     * @param context
     * @param topicId
     * @param title
     * @param desc
     * @param image
     * @param isTopic
     */
    public static void launch(Context context, String topicId, String title, String desc, String image, boolean isTopic) {
        // Only the topic id, title, description, image and topic flag are set here.
        Intent intent = new Intent(context, CourseTopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_TITLE, title);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, image);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String name = getIntent().getStringExtra(TOPIC_USER_NAME);
        String userId = getIntent().getStringExtra(TOPIC_USER_ID);
        String companyId = getIntent().getStringExtra(TOPIC_COMPANY_ID);
        String title = getIntent().getStringExtra(TOPIC_TITLE);
        String desc = getIntent().getStringExtra(TOPIC_DESC);
        String image = getIntent().getStringExtra(TOPIC_IMAGE);
        // Defaults to true if the extra is absent. Both launch methods always set it.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC, true);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CourseTopicDetailFragment.newInstance(topicId, name, userId, companyId, title,
                            desc, image, isTopic)).commitAllowingStateLoss();
        }
    }
}
