/*
 * Hosts WishTeamOrganFragment in a container under a toolbar. The toolbar is tinted with the app's
 * main color, and its back icon behaves like the back key.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class WishTeamOrganActivity extends BaseActivity {
	/**
	 * Starts the screen from any Context without extras.
	 */
	public static void launch(Context context){
		Intent intent = new Intent(context, WishTeamOrganActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_team_organ);
		initTitle();
		// After a recreation the FragmentManager restores the fragment that was already added, so
		// adding only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, WishTeamOrganFragment.newInstance())
					.commitAllowingStateLoss();
		}
	}

	private void initTitle(){
		Toolbar toolBar = findViewById(R.id.toolbar);
		TextView title = findViewById(R.id.title);
		title.setText("志愿组织");
		toolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		toolBar.setNavigationIcon(R.mipmap.icons_dark_back);
		toolBar.setBackgroundColor(MainColorUtils.getMainColor(this));
		// Hides the separator line under the toolbar.
		findViewById(R.id.line).setVisibility(View.GONE);

	}
}
