/*
 * Bottom tab bar that inflates its own layout and drives an attached ViewPager. Tapping one of
 * four tab layouts maps the tapped view's id to a page index and moves the pager there. It then
 * leaves only that tab's image selected and releases all JZVideoPlayer videos. Taps are ignored
 * until setViewPager is called, and the home image starts out selected.
 */
package com.evterio.firsteye.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.utils.ViewUtils;
import com.evterio.firsteye.R;

import java.util.HashMap;

public class TabView extends FrameLayout {
	/**
	 * Static, so the last tapped index is shared by every TabView instance.
	 */
	private static int currentClickTab = 0;
	/**
	 * These values go straight to setCurrentItem, so they must match the pager's page order.
	 */
	public static int TAB_HOME = 0;
	public static int TAB_VIDEO = 1;
	public static int TAB_CATEGORY = 2;
	public static int TAB_ME = 3;

	private ImageView tabImgHome;
	private ImageView tabImgSecond;
	private ImageView tabImgThird;
	private ImageView tabImgFourth;
	private ImageView tabImgMine;
	private ImageView homeTabImage;
	private View rootView;

	private ViewPager viewPager;

	/**
	 * Maps each clickable layout id to its page index; filled by initTabResource.
	 */
	private HashMap<Integer, Integer> tabIndex = new HashMap<>();
	private HashMap<Integer, String> tabText = new HashMap<>();

	public TabView(@NonNull Context context) {
		this(context, null);
	}

	public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// With this as the root, inflate attaches the layout to the view and returns this, so
		// lookups go through the view itself.
		rootView = inflate(context, R.layout.fecor_tab_view_layout, this);
		init(context);
	}

	private void init(Context context) {
		initView(rootView);
		initListener(rootView);
		initTabResource();
	}




	private void initTabResource() {
		tabText.put(TAB_HOME, "新闻");
		tabText.put(TAB_VIDEO, "云直播");
		tabText.put(TAB_CATEGORY, "七彩号");
		tabText.put(TAB_ME, "我的");

        tabIndex.put(R.id.tabHomeLayout, TAB_HOME);
        tabIndex.put(R.id.tabSecondLayout, TAB_VIDEO);
        tabIndex.put(R.id.tabThirdLayout, TAB_CATEGORY);
        tabIndex.put(R.id.tabMineLayout, TAB_ME);
	}

	private void initView(View rootView) {
		tabImgHome = (ImageView) rootView.findViewById(R.id.tabImgHome);
		tabImgSecond = (ImageView) rootView.findViewById(R.id.tabImgSecond);
		tabImgThird = (ImageView) rootView.findViewById(R.id.tabImgThird);
		tabImgMine = (ImageView) rootView.findViewById(R.id.tabImgMine);
		/*默认设置第一个Tab */
		tabImgHome.setSelected(true);
	}

	private void initListener(View rootView) {
		ViewUtils.bindClick(rootView, R.id.tabHomeLayout, clickListener);
		ViewUtils.bindClick(rootView, R.id.tabSecondLayout, clickListener);
		ViewUtils.bindClick(rootView, R.id.tabThirdLayout, clickListener);
		ViewUtils.bindClick(rootView, R.id.tabMineLayout, clickListener);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
	}

	private View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (TabView.this.viewPager == null) {
				return;
			}
            // The four ids bound in initListener are the four keys of tabIndex, so each bound tap
            // finds an index.
            TabView.currentClickTab = tabIndex.get(view.getId());
			TabView.this.viewPager.setCurrentItem(TabView.currentClickTab);
			tabSelect(TabView.currentClickTab);
			JZVideoPlayer.releaseAllVideos(); // 切换tab后就不在播放列表的那个视频
		}
	};

	/**
	 * All four images are cleared first, so at most one stays selected. A position other than the
	 * four constants leaves none selected.
	 */
	private void tabSelect(int position) {
		unSelectedAll();
		if (position == TAB_HOME) {
			tabImgHome.setSelected(true);
		} else if (position == TAB_VIDEO) {
			tabImgSecond.setSelected(true);

		} else if (position == TAB_CATEGORY) {
            tabImgThird.setSelected(true);

		} else if (position == TAB_ME) {
			tabImgMine.setSelected(true);
		}
	}

	private void unSelectedAll() {
		tabImgHome.setSelected(false);
		tabImgSecond.setSelected(false);
		tabImgThird.setSelected(false);
		tabImgMine.setSelected(false);

	}

}
