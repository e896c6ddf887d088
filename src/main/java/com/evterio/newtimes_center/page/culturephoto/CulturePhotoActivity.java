/*
 * Hosts a UGC list fragment under a toolbar and adds a publish button. The fragment is obtained
 * through ARouter by route path and added to the container only on first creation. Publishing
 * checks login at tap time: logged-in users go to the create screen with the column id in the
 * bundle, and everyone else goes to login.
 */
package com.evterio.newtimes_center.page.culturephoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 文明随拍：投稿栏目（WordKeyTypeManger.PAGE_SOUCENAME）的 UGC 列表（ARouter 的 UGC 列表页，类型
 * Router.NEW_TIMES_UGC），右上角“投稿”进入发布页，投到 PAGE_SOUCEID 栏目。
 */
public class CulturePhotoActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; the title, column id and list type all come from
     * constants.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CulturePhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_photo);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText(WordKeyTypeManger.PAGE_SOUCENAME);
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        findViewById(R.id.tv_culture_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap rather than once in onCreate, so a user who logs in
                // and comes back can publish on the next tap.
                if (IService.getService(IUserData.class).isLogined()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Router.WORD_TYPE, WordKeyTypeManger.PAGE_SOUCEID);
                    Router.launchUgcCreateActivity(CulturePhotoActivity.this, bundle);
                } else {
                    Router.launchLoginActivity(CulturePhotoActivity.this);
                }
            }
        });
        // The route result is cast to Fragment and null-checked below, so a null result leaves the
        // container empty instead of crashing.
        Fragment listFragment = (Fragment) ARouter.getInstance().build(AroutePath.UGC_LIST_FRAGMENT)
                .withString("PAGE_TYPE", Router.NEW_TIMES_UGC)
                .navigation();
        // On recreation the fragment manager restores the earlier list fragment. Adding this newly
        // built one would stack a second copy, so it is discarded in that case.
        if (savedInstanceState == null && listFragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commitAllowingStateLoss();
        }
    }
}
