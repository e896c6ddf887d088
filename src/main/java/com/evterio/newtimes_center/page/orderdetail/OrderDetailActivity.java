/*
 * Hosts OrderDetailFragment under a toolbar. The same activity serves both the order page and the
 * dispatch page, chosen by the pageId extra. Both onCreate and initView read that extra
 * separately, and both fall back to PAGE_ORDER.
 */
package com.evterio.newtimes_center.page.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class OrderDetailActivity extends BaseActivity {

    /**
     * pageId should be OrderDetailFragment.PAGE_ORDER or PAGE_DISPATCH. demandId is passed through
     * to the fragment as the order to load.
     */
    public static void launch(Context context,int pageId, String demandId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("demandId", demandId);
        intent.putExtra("pageId", pageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The default 8738 equals PAGE_ORDER. This means a missing extra gives the read-only order
        // view.
        int pageId=getIntent()!=null?getIntent().getIntExtra("pageId",8738): OrderDetailFragment.PAGE_ORDER;
        OrderDetailFragment fragment = OrderDetailFragment.getInstance(pageId, getIntent() != null ? getIntent().getStringExtra("demandId") : "");
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the earlier fragment with its arguments, and the instance built above is not
        // used.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        int pageId=getIntent()!=null?getIntent().getIntExtra("pageId",8738): OrderDetailFragment.PAGE_ORDER;
        // Only PAGE_DISPATCH gets the dispatch title. Every other value, including the default,
        // gets the order title.
        if(pageId== OrderDetailFragment.PAGE_DISPATCH){
            title.setText("派单详情");
        }else{
            title.setText("点单详情");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
