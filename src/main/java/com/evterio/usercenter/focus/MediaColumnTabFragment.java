/*
 * Hosts the two tabs of the followed list under the tab strip supplied by BaseTabFragment, with a
 * MediaFocusAdapter created in getPagerAdapter as the pager adapter. Position 0 is the
 * followed-columns list and position 1 the followed media accounts; handleTabLocation restyles the
 * inherited indicator layout and tab strip.
 */
package com.evterio.usercenter.focus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.usercenter.R;

import org.greenrobot.eventbus.EventBus;

public class MediaColumnTabFragment extends BaseTabFragment {
    

	private MediaFocusAdapter focusAdapter;

	@Override
	protected void onPageInit() {
		super.onPageInit();
		
	}


	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected BasePagerAdapter getPagerAdapter() {
		focusAdapter = new MediaFocusAdapter(getChildFragmentManager());
		return focusAdapter;
	}
	
	
	class MediaFocusAdapter extends BasePagerAdapter {

        public MediaFocusAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        protected Fragment getPage(int position) {
        	// Only position 1 gives the media list; every other position, including 0, gives the
        	// column list, and each page receives its position as the tab_pos argument.
        	if (position == 1) {
                return FocusMediaListFragment.getFragment(position);
            } else {
                return FocusColumnListFragment.getFragment(position);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
        	// Titles follow the same split as getPage, and the spaces padding each one are part of
        	// the text shown.
        	String title = "";
            if (position == 0) {
            	title = "    我听    ";
            } else {
            	title = "    媒体号    ";
            }
            return title;
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		JZVideoPlayer.releaseAllVideos();
	}
	

	@Override
	public void handleTabLocation() {
		// The indicator layout is made to fill its FrameLayout parent before the tab strip is
		// centred in it.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		indecatorLayout.setLayoutParams(lp);
		tab.setIsIndPatch(false);
		tab.setBoldSelected(true);
		tab.setTabTextSize(18);
		tab.setParentBackgroundColor(getResources().getColor(R.color.color_f8fafe));
		tab.setStyleForCenterInParent();
	}

	@Override
	protected void onPageShow() {
		super.onPageShow();
	}

	@Override
	public int getBottomLine() {
		return 8;
	}
	
	

}
