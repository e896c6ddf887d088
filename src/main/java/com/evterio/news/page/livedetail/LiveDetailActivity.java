/*
 * Entry screen for a live broadcast that only picks and adds a fragment. It takes the live id from
 * the "liveId" extra, or from the "id" extra when that is empty. The intent data's scheme then
 * chooses LiveImageDetailFragment for liveimagedetail and LiveDetailFragment for anything else,
 * including no data.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

/**
 * 直播详情页：livedetail:// 显示视频直播（LiveDetailFragment），liveimagedetail:// 显示图文直播
 * （LiveImageDetailFragment）。直播 id 在 "liveId" 里。
 */
public class LiveDetailActivity extends BaseActivity {

    public static final String LIVE_ID = "liveId";

    public static void launch(Context context, String liveId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_commonnews_detail_layout);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String liveId = getIntent().getStringExtra(LIVE_ID);
        if (TextUtils.isEmpty(liveId)) {
            liveId = getIntent().getStringExtra("id");
        }
        Uri data = getIntent().getData();
        if (data != null && "liveimagedetail".equals(data.getScheme())) {
            // Commits even after state has been saved, accepting that this add may be lost.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LiveImageDetailFragment.newInstance(liveId)).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LiveDetailFragment.newInstance(liveId)).commitAllowingStateLoss();
        }
    }
}
