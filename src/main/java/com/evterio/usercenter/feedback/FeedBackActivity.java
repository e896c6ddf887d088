/*
 * Hosts the feedback form. onCreate sets a light status bar, inflates the common layout, styles
 * the title bar, and then reuses or creates the FeedBackFragment in R.id.container. Activity
 * results are forwarded to that fragment, because the image picker it opens reports back to this
 * activity. feedBackFragment must be set before any result arrives, and onCreate guarantees this
 * on every path.
 */
package com.evterio.usercenter.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

/**
 * @Description 用户反馈
 */
public class FeedBackActivity extends AppCompatActivity {
    /**
     * Kept so onActivityResult can reach the fragment, whether it was restored or newly created.
     */
    private FeedBackFragment feedBackFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * A new fragment is added only when none was restored into the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content view, on the decor view, so status-bar icons are drawn dark from
        // the first frame.
        setStatusTitelColor();
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // After recreation the restored fragment is found here, and is reused instead of being
        // replaced.
        feedBackFragment = (FeedBackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (feedBackFragment == null) {
            feedBackFragment = new FeedBackFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, feedBackFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        rlTitle.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("意见反馈");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Makes the status bar transparent, and then pads the title bar by the status-bar height
        // so its content is not covered.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, rlTitle);
    }

    private void setStatusTitelColor() {
        // SDK 23 is the first level that supports SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; on older
        // devices the icons keep their default color.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is started with the activity as its context, so its result lands here and
        // must be passed on for the fragment to update its photo list.
        feedBackFragment.onResult(requestCode, resultCode, data);
    }
}
