/*
 * Opens a list page for one navigation entry. launch packs the name and the page, company and
 * product ids into intent extras. onCreate reads them back under the same keys, puts the name in
 * the toolbar title and hands a ChannelItem of type "page" to a CommonListFragment placed in the
 * container. The keys written in launch and read in onCreate must match exactly, including the
 * lowercase "companyid" and "productid".
 */
package com.evterio.news.page.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.page.list.CommonListFragment;

public class NavigationActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The toolbar takes the app's main color, and its navigation icon acts as the back button.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        Intent intent = getIntent();
        if(intent != null) {
            String name = intent.getStringExtra("name");
            String companyId = intent.getStringExtra("companyid");
            String productId = intent.getStringExtra("productid");
            title.setText(name);
            String pageId = intent.getStringExtra("pageId");
            ChannelItem channelItem = new ChannelItem();
            channelItem.setType("page");
            channelItem.setPageId(pageId);
            // The same page id fills both the page id and the item's _id.
            channelItem.set_id(pageId);
            channelItem.setCompanyId(companyId);
            channelItem.setProductId(productId);
            CommonListFragment commonListFragment = CommonListFragment.newInstance(channelItem, 0);
            // The fragment is added only when an intent is present and no saved state is being
            // restored. commitAllowingStateLoss lets the add go ahead even after state has been saved.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, commonListFragment).commitAllowingStateLoss();
            }
        }
    }
    /**
     * Starts the screen from any Context. A null argument is stored as a null extra, and onCreate
     * reads it back as null.
     */
    public static void launch(Context context, String name, String pageId, String companyId, String productId){
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("pageId", pageId);
        intent.putExtra("companyid", companyId);
        intent.putExtra("productid", productId);
        context.startActivity(intent);
    }
}
