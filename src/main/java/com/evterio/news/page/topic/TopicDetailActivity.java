/*
 * Full-screen host for a TopicDetailFragment that also handles the app-wide video player's
 * lifecycle. The launch overloads pack extras into the Intent. onCreate reads them back and adds
 * the fragment into R.id.container on a fresh start. Pause, back and destroy are passed on to
 * JZVideoPlayer, so playback pauses, leaves its own view first, and is released with the screen.
 */
package com.evterio.news.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class TopicDetailActivity extends BaseActivity {
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    public static void launch(Context context, String topicId, String userName, String userId, String companyId,
                              String title, String desc, String image, boolean isTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_USER_NAME, userName);
        intent.putExtra(TOPIC_USER_ID, userId);
        intent.putExtra(TOPIC_COMPANY_ID, companyId);
        intent.putExtra(TOPIC_TITLE, title);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, image);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    /**
     * Omits user name, user id and company id, so onCreate reads those as null.
     */
    public static void launch(Context context, String topicId, String title, String desc,
                              String image, boolean isTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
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
        //沉浸式
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String topicUserName = getIntent().getStringExtra(TOPIC_USER_NAME);
        String topicUserId = getIntent().getStringExtra(TOPIC_USER_ID);
        String topicCompanyId = getIntent().getStringExtra(TOPIC_COMPANY_ID);
        String title = getIntent().getStringExtra(TOPIC_TITLE);
        String desc = getIntent().getStringExtra(TOPIC_DESC);
        String image = getIntent().getStringExtra(TOPIC_IMAGE);
        // Defaults to true when the extra is missing.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC, true);
        // A recreated activity gets its fragment back from the fragment manager, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, TopicDetailFragment.newInstance(topicId,
                    topicUserName, topicUserId, topicCompanyId, title, desc, image, isTopic)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when a source is active. Any exception is swallowed so the pause still
        // completes.
        if (JZMediaManager.getCurrentDataSource() != null) {
            try {
                JZVideoPlayer.goOnPlayOnPause();
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player so playback does not outlive this screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
