/*
 * Opens a topic's detail screen. newInstance packs a UgcTopicsBean and a page type into the
 * intent, and onCreate reads them back, titles the toolbar and, on a fresh launch only, adds a
 * TopicsDetailsFragment and reports a page view. The lifecycle methods adjust the static
 * JZVideoPlayer orientation settings and release playback when the screen is paused.
 */
package com.evterio.ugc.ugcdetail.topic_detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;
import com.evterio.ugc.model.NotesResult;
import com.evterio.ugc.network.Api;

import java.util.HashMap;
import java.util.Map;

public class TopicsDetailsActivity extends BaseActivity {
    public static final String TOPICINFO_KEY = "topicinfo";
    public static final String TOPICID_KEY = "topicid_key";
    public static final String TOPICSTITLE_KEY = "topicstitle_key";
    private String pageType;
    private UgcTopicsBean mTopic = new UgcTopicsBean();
    /**
     * These bundle keys must match the ones onCreate reads; the page type travels under the
     * literal "PAGE_TYPE".
     */
    public static void newInstance(Context context, UgcTopicsBean topicsBean, String pageType) {
        Intent intent = new Intent(context, TopicsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(TOPICINFO_KEY, topicsBean);
        bundle.putString("PAGE_TYPE", pageType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_details);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Bundle bundle = getIntent().getExtras();
        // Without extras, mTopic stays the empty default bean, and neither the title nor the
        // fragment is set up.
        if (bundle != null) {
            mTopic = bundle.getParcelable(TOPICINFO_KEY);
            pageType = bundle.getString("PAGE_TYPE");
            initTitle();
            // On recreation the fragment manager restores the existing fragment, so adding it
            // again would stack a second copy; the page-view report likewise goes out once per
            // fresh launch.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_topics_content, TopicsDetailsFragment.newInstance(mTopic, pageType)).commitAllowingStateLoss();
                addPv();
            }
        }
    }

    /**
     * Sends a page-view count to the endpoint chosen by pageType, with beCountId set to the topic
     * id and fixed values pageNum 10 and currentPage 1. The reply is parsed as NotesResult, and
     * errors are only printed.
     */
    private void addPv() {
        String url = Api.queryTopicPv(pageType);
        Map<String, String> requestBodyMap = new HashMap<>();
        requestBodyMap.put("pageNum", String.valueOf(10));
        requestBodyMap.put("currentPage","1");
        requestBodyMap.put("beCountId", mTopic.getId());
        DefaultHttpManager.getInstance().callForStringData(false, 1, url, requestBodyMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                NotesResult model = JSON.parseObject(result, NotesResult.class);
                if (null != model) {
                    model.getCode();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Must run after mTopic is read from the extras, because the title shows mTopic's title; the
     * navigation button finishes the activity.
     */
    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(mTopic.getTitle());

    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * When JZVideoPlayer.backPress() returns true the player has handled the press, so the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        if(JZVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases all videos once the screen is paused, and sets fullscreen back to landscape so the
     * static portrait setting from onResume does not outlive this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
