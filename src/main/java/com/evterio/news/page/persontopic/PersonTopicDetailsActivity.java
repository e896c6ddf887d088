/*
 * Hosts the person-topic fragment: onCreate builds it from six string extras and adds it to the
 * container only on first creation. On pause the activity releases all videos, and on back it lets
 * the video player handle the press first.
 */
package com.evterio.news.page.persontopic;

import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

import cn.jzvd.JZVideoPlayer;

/**
 * 人物专题页（persontopicdetail://）：在 container 里显示 PersonTopicDetailsFragment，
 * 参数取自 Router.launchPersonTopicDetailsActivity 的 bundle（TOPIC_ID、TOPIC_USER_HEAD、
 * TOPIC_USER_NAME、TOPIC_USER_BIO、TOPIC_USER_DES、TOPIC_COMPANYID）。
 */
public class PersonTopicDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_commonnews_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        PersonTopicDetailsFragment fragment = PersonTopicDetailsFragment.newInstance(
                intent.getStringExtra("TOPIC_ID"),
                intent.getStringExtra("TOPIC_USER_HEAD"),
                intent.getStringExtra("TOPIC_USER_NAME"),
                intent.getStringExtra("TOPIC_USER_BIO"),
                intent.getStringExtra("TOPIC_USER_DES"),
                intent.getStringExtra("TOPIC_COMPANYID"));
        // commitAllowingStateLoss lets the add go through even after state was saved, accepting
        // that it may not be restored.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 列表里正在播放的视频随页面离开而释放
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports it consumed the press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
