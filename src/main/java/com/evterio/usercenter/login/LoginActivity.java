/*
 * Hosts the login screens in one container. It starts with the password login fragment and
 * replaces it when a switch message arrives on EventBus. It stays registered on the bus from
 * onCreate until onDestroy. It closes itself on a QuickLoginFinishLastEvent whose isFinish is
 * true, and it forwards activity results to the IShare service.
 */
package com.evterio.usercenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.CodeLoginFragment;
import com.evterio.usercenter.login.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页（login://）：先显示账号密码登录，两种登录方式之间按页面发来的
 * "SwitchCodeLoginApp" / "SwitchPasswordLoginApp" 切换；一键登录完成后关闭。
 */
public class LoginActivity extends BaseActivity {

    private static final String SWITCH_CODE_LOGIN = "SwitchCodeLoginApp";
    private static final String SWITCH_PASSWORD_LOGIN = "SwitchPasswordLoginApp";

    /**
     * @param flags 加在 Intent 上的标志，0 为不加
     */
    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_login_layout);
        EventBus.getDefault().register(this);
        // Runs only on a fresh start. After recreation, the fragment manager restores the fragment
        // that was showing, and adding one here would replace it.
        if (savedInstanceState == null) {
            show(LoginFragment.newInstance());
        }
    }

    private void show(Fragment fragment) {
        // replace drops the current login fragment. commitAllowingStateLoss lets the switch go
        // through even after state is saved, but the switch is then lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Every String posted on the default bus reaches this method, including unrelated ones such as
     * logoutSuccess. Only the two switch values trigger an action; all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchLoginType(String message) {
        if (SWITCH_CODE_LOGIN.equals(message)) {
            show(CodeLoginFragment.newInstance());
        } else if (SWITCH_PASSWORD_LOGIN.equals(message)) {
            show(LoginFragment.newInstance());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishLast(QuickLoginFinishLastEvent event) {
        if (event != null && event.isFinish()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方平台授权登录的结果交给分享/登录服务
        IShare share = IService.getService(IShare.class);
        // Nothing happens when no IShare service is registered.
        if (share != null) {
            share.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
