/*
 * Hosts the order screen: a toolbar in the main color with a back arrow, two tab labels and one
 * container in which an order-entry fragment and a dispatch-result fragment are shown one at a
 * time. onCreate reuses any fragments the FragmentManager restored under their tags, then
 * simulates a tap on the first tab. onClick hides the current fragment and shows the chosen one,
 * adding it first if needed, so each keeps its views and input while hidden. currentFragment is
 * the only record of which tab is showing.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 需求点单：“在线点单”（填写需求）和“派单结果”（已办结的点单及评价）两个标签，切换时隐藏另一个，各自保留内容
 */
public class NeedsOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOnlineOrder;
    private TextView tvDispatchResult;
    private OnlineOrderFragment onlineOrderFragment;
    private DispatchResultFragment dispatchResultFragment;
    private Fragment currentFragment;
    /**
     * The tags let onCreate find the same fragments again after the activity is recreated, so no
     * second copy is added to the container.
     */
    private static final String TAG_ONLINE = "onlineOrderFragment";
    private static final String TAG_DISPATCH = "dispatchResultFragment";

    public static void launch(Context context) {
        Intent intent = new Intent(context, NeedsOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_order);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("需求点单");
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        tvOnlineOrder = findViewById(R.id.tv_online_order);
        tvDispatchResult = findViewById(R.id.tv_dispatch_result);
        tvOnlineOrder.setOnClickListener(this);
        tvDispatchResult.setOnClickListener(this);
        FragmentManager manager = getSupportFragmentManager();
        onlineOrderFragment = (OnlineOrderFragment) manager.findFragmentByTag(TAG_ONLINE);
        dispatchResultFragment = (DispatchResultFragment) manager.findFragmentByTag(TAG_DISPATCH);
        // A new fragment is only created here; adding it to the container is left to onClick.
        if (onlineOrderFragment == null) {
            onlineOrderFragment = new OnlineOrderFragment();
        }
        if (dispatchResultFragment == null) {
            dispatchResultFragment = new DispatchResultFragment();
        }
        // After recreation currentFragment is null, so onClick would not hide a restored result
        // fragment; hiding it here leaves only the first tab's fragment visible after the
        // simulated tap.
        if (dispatchResultFragment.isAdded()) {
            manager.beginTransaction().hide(dispatchResultFragment).commitAllowingStateLoss();
        }
        // Goes through onClick so the first tab is marked selected and its fragment is shown or
        // added by the same path as a user tap.
        tvOnlineOrder.performClick();
    }

    @Override
    public void onClick(View v) {
        Fragment target = v == tvDispatchResult ? dispatchResultFragment : onlineOrderFragment;
        // A tap on the tab already shown does nothing, which avoids a redundant transaction.
        if (target == currentFragment) {
            return;
        }
        tvOnlineOrder.setSelected(target == onlineOrderFragment);
        tvDispatchResult.setSelected(target == dispatchResultFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Each fragment is added only once; later switches only toggle its visibility.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.container, target, target == onlineOrderFragment ? TAG_ONLINE : TAG_DISPATCH);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = target;
    }
}
