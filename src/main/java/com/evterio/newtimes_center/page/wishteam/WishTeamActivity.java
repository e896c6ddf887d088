/*
 * Shows a page with three tab labels over one shared container, and each tab swaps in its own
 * fragment. The first tap on a tab adds its fragment under a fixed tag; later taps hide the
 * current fragment and show the chosen one. onClick keeps the tab visuals, the last selected id
 * and the last shown fragment in step. The second tab is clicked on startup, so its fragment is
 * the first one shown. A WishTeamLocationEvent from EventBus puts three parcelable lists into the
 * location fragment's arguments, and the subscription lasts from onCreate to onDestroy.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamLocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WishTeamActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_wishTeam_Title;
    private TextView rb_centerresult;
    private TextView rb_centerresult2;
    private TextView rb_centerresult3;
    FragmentManager supportFragmentManager;
    private Fragment lastFragment;
    private CenterIntroductionFragment centerIntroductionFragment;
    private NewWishTeamFragment wishTeamFragment;
    private WishServiceTeamLocationFragment wishServiceTeamLocationFragment;
    /**
     * A value of -1 means no tab has been selected yet. onClick uses it to skip the deselect and
     * hide steps on the first selection.
     */
    private int lastViewId = -1;
    /**
     * Each fragment is added under these tags, so after recreation findFragmentByTag returns the
     * restored instance and no duplicate is created.
     */
    private static final String TAG_CENTER = "centerIntroductionFragment";
    private static final String TAG_WISH_TEAM = "wishTeamFragment";
    private static final String TAG_LOCATION = "wishServiceTeamLocationFragment";
    /**
     * One params object is shared by all unselected tabs. A change to it, such as topMargin,
     * applies to every tab that holds it.
     */
    private LinearLayout.LayoutParams layoutParams40;
    private LinearLayout.LayoutParams layoutParams50;

    public static void launch(Context context) {
        Intent intent = new Intent(context, WishTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_team_layout);
        EventBus.getDefault().register(this);
        // A width of 0 with weight 1 splits the row evenly among the three tabs. The selected
        // tab's params are 54dp tall and the others are 44dp.
        layoutParams40 = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(44));
        layoutParams40.weight = 1;
        layoutParams50 = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(54));
        layoutParams50.weight = 1;
        rl_wishTeam_Title = findViewById(R.id.rl_wishTeam_Title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_wishTeam_Title.getLayoutParams();
        // The title bar gets a top margin equal to the status bar height, which moves it below the
        // status bar.
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        rb_centerresult = findViewById(R.id.rb_centerresult);
        rb_centerresult2 = findViewById(R.id.rb_centerresult2);
        rb_centerresult3 = findViewById(R.id.rb_centerresult3);
        supportFragmentManager = getSupportFragmentManager();
        centerIntroductionFragment = (CenterIntroductionFragment) supportFragmentManager.findFragmentByTag(TAG_CENTER);
        wishTeamFragment = (NewWishTeamFragment) supportFragmentManager.findFragmentByTag(TAG_WISH_TEAM);
        wishServiceTeamLocationFragment = (WishServiceTeamLocationFragment) supportFragmentManager.findFragmentByTag(TAG_LOCATION);
        // New instances are created only when the manager has no restored fragment under the
        // matching tag.
        if (centerIntroductionFragment == null) {
            centerIntroductionFragment = CenterIntroductionFragment.newInstance();
        }
        if (wishTeamFragment == null) {
            wishTeamFragment = NewWishTeamFragment.newInstance();
        }
        if (wishServiceTeamLocationFragment == null) {
            wishServiceTeamLocationFragment = WishServiceTeamLocationFragment.newInstance();
        }
        // On recreation the manager re-adds the fragments that were already added. They are hidden
        // here because the first onClick, with lastViewId at -1, hides nothing before it shows the
        // default tab.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            for (Fragment fragment : new Fragment[]{centerIntroductionFragment, wishTeamFragment, wishServiceTeamLocationFragment}) {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        initView();
        initListener();
    }

    private void initListener() {
        rb_centerresult.setOnClickListener(this);
        rb_centerresult2.setOnClickListener(this);
        rb_centerresult3.setOnClickListener(this);
        // This goes through onClick with lastViewId at -1, so the second tab and its fragment
        // become the starting selection.
        rb_centerresult2.performClick();
    }

    private void initView() {
        // A 10dp top margin plus a 44dp height lines an unselected tab up with the selected tab's
        // 54dp height, which has no margin.
        layoutParams40.topMargin = DensityUtil.dp2px(10);
        rb_centerresult.setLayoutParams(layoutParams40);
        rb_centerresult2.setLayoutParams(layoutParams40);
        rb_centerresult3.setLayoutParams(layoutParams40);
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected does nothing, so no transaction is committed
        // twice.
        if (lastViewId == v.getId()) {
            //重复点击不处理
            return;
        }
        int viewId = v.getId();
        if (lastViewId != -1) {
            //非第一次切换，之前选中的变为未选中状态
            TextView last = findViewById(lastViewId);
            last.setSelected(false);
            // The margin is set again before the shared params go back onto every tab except the
            // one just tapped. This also restores the tab that was selected before.
            layoutParams40.topMargin = DensityUtil.dp2px(10);
            if (rb_centerresult.getId() != viewId) {
                rb_centerresult.setLayoutParams(layoutParams40);
            }
            if (rb_centerresult2.getId() != viewId) {
                rb_centerresult2.setLayoutParams(layoutParams40);
            }
            if (rb_centerresult3.getId() != viewId) {
                rb_centerresult3.setLayoutParams(layoutParams40);
            }
            // Only the fragment shown last is hidden. The other fragments were hidden earlier or
            // have not been added.
            if (lastFragment != null) {
                supportFragmentManager.beginTransaction().hide(lastFragment).commitAllowingStateLoss();
            }
        }
        TextView now = findViewById(viewId);
        now.setSelected(true);
        now.setLayoutParams(layoutParams50);
        lastViewId = viewId;
        // Only the three tabs use this listener, so one of the branches below always replaces this
        // placeholder.
        Fragment nowFragment = new Fragment();
        String tag = null;
        if (viewId == R.id.rb_centerresult) {
            nowFragment = centerIntroductionFragment;
            tag = TAG_CENTER;
        } else if (viewId == R.id.rb_centerresult2) {
            nowFragment = wishTeamFragment;
            tag = TAG_WISH_TEAM;
        } else if (viewId == R.id.rb_centerresult3) {
            nowFragment = wishServiceTeamLocationFragment;
            tag = TAG_LOCATION;
        }
        // A fragment that is already added is just shown again. Otherwise it is added under its
        // tag so that a restore can find it.
        if (nowFragment.isAdded()) {
            supportFragmentManager.beginTransaction().show(nowFragment).commitAllowingStateLoss();
        } else {
            supportFragmentManager.beginTransaction().add(R.id.container, nowFragment, tag).commitAllowingStateLoss();
        }
        lastFragment = nowFragment;
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    /**
     * The three lists are stored under the keys centerLists, suoLists and zhanLists as the
     * location fragment's arguments, for that fragment to read.
     */
    @Subscribe
    public void onMyWishTeamLists(WishTeamLocationEvent wishTeamLocationEvent) {
        if (wishTeamLocationEvent != null) {
            if (wishServiceTeamLocationFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("centerLists", wishTeamLocationEvent.getCenterLists());
                bundle.putParcelableArrayList("suoLists", wishTeamLocationEvent.getSuoLists());
                bundle.putParcelableArrayList("zhanLists", wishTeamLocationEvent.getZhanLists());
                wishServiceTeamLocationFragment.setArguments(bundle);
            }
        }
    }
}
