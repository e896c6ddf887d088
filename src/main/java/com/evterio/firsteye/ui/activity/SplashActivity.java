/*
 * Shows a full-screen splash layout, then opens HomeActivity and closes itself. This happens after
 * two seconds or when the skip image is tapped, whichever comes first.
 */
package com.evterio.firsteye.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.firsteye.R;

public class SplashActivity extends BaseActivity {

    private ImageView skip;
    private Runnable finishTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fecore_activity_splash_layout);
        skip = (ImageView) findViewById(R.id.skip);
        addListener();
    }

    private void addListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the pending task stops the timer from opening HomeActivity a second
                // time after a tap.
                skip.removeCallbacks(finishTask);
                finishSelf();
            }
        });
        // The Runnable is stored as it is posted so the click handler can cancel the same
        // instance; 2000 ms is the splash length.
        skip.postDelayed(finishTask = new Runnable() {
            @Override
            public void run() {
                finishSelf();
            }
        }, 2000);
    }

    private void finishSelf() {
        HomeActivity.launch(this);
        finish();
    }
}
