/*
 * Hosts a ChatFragment in a plain container and passes the intent extras on as the fragment's
 * arguments.
 */
package com.evterio.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.live.fragments.ChatFragment;

/**
 * chat:// 打开的聊天页：放入 ChatFragment，页面参数原样交给它。
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_fragment_container);
        // After a recreation the fragment manager restores the fragment itself, so adding a new
        // one here would show two.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
