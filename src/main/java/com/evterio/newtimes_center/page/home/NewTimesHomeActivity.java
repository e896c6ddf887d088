/*
 * Entry screen of the center. If its extras carry a company id, it writes the id, product id and
 * name to SP before building the view. The toolbar title is then read back from SP, and the home
 * fragment is added on first creation. Because the values persist, a later launch without extras
 * shows the last saved center.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 新时代文明实践中心首页（newtimeshome://）：链接带来的中心公司、产品、名称存入 SP（中心各页面的接口
 * 都用它们），再显示 NewTimesHomeFragment。
 */
public class NewTimesHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Bundle extras = getIntent().getExtras();
        // Only the company id key gates the writes. Product id and name are stored as whatever
        // getString returns, which is null when they are missing.
        if (extras != null && extras.containsKey(Router.NEW_TIMES_COMPANY_ID)) {
            SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", extras.getString(Router.NEW_TIMES_COMPANY_ID));
            SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", extras.getString(Router.NEW_TIMES_PRODUCT_ID));
            SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", extras.getString(Router.NEW_TIMES_COMPANY_NAME));
        }
        // This runs after the SP writes so the title picks up the company name that was just
        // saved.
        initView();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewTimesHomeFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        String companyName = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYNAME", "");
        // The name is used as a prefix: a saved "X" gives "X新时代文明实践中心", and an empty or missing
        // name falls back to the bare title.
        title.setText(TextUtils.isEmpty(companyName) ? "新时代文明实践中心" : companyName + "新时代文明实践中心");
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
