/*
 * Opens a screen for one team by its id. It hosts a WishTeamDetailsFragment built from the "id"
 * extra and sets up a toolbar with a title, a back action and the main color.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class WishTeamDetailsActivity extends BaseActivity {
    public static void launch(Context context , String id){
        Intent intent =new Intent(context,WishTeamDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String id = getIntent().getStringExtra("id");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the manager restores the
        // existing one, and adding it again would put two copies in the container.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.container, WishTeamDetailsFragment.newInstance(id)).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("中心概况");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        // The toolbar uses the same main color that was passed to the status bar setup in
        // onCreate.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
