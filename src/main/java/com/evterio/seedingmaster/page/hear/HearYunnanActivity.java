/*
 * Hosts a single HearHomeFragment in its container and can be started from any Context through
 * launch. Pressing back both finishes the screen and stops whatever the shared play service is
 * currently playing, cancelling its notification.
 */
package com.evterio.seedingmaster.page.hear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class HearYunnanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hear_yunnan);
        // On recreation the FragmentManager restores the existing fragment, so adding only when
        // there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_hearYuannan,new HearHomeFragment()).commitAllowingStateLoss();
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context,HearYunnanActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The stop runs after the normal back handling, and only when the play service reports a
        // playing item.
        super.onBackPressed();
        PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService.getPlayingMusic() != null) {
            playService.stop();
            Notifier.cancel();
        }
    }
}
