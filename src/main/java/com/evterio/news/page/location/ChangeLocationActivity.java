/*
 * Hosts a NewChangeLocationFragment in the container view; launch starts this activity with an
 * empty extras bundle.
 */
package com.evterio.news.page.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class ChangeLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        NewChangeLocationFragment fragment = new NewChangeLocationFragment();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added, and the instance built above then goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ChangeLocationActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
