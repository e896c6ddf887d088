/*
 * Drives the login screens under Robolectric against the test server's store: password login,
 * SMS-code login that creates an account, registering then resetting a password, and binding a
 * phone to a WeChat profile. Each test starts from an empty session. It builds each screen from
 * the Intent its launch call recorded, types into fields and clicks. It then waits for a saved
 * token or user id before checking UserInfoManager and the store. In every test, a click on
 * agreeLayout comes before each click on login.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleFragment;
import com.evterio.testsupport.TestServer;
import com.evterio.testsupport.Views;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.regist.RegistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Logging in: by password, by SMS code, registering and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before every test so that Uc.store() has a server to read, and clears the saved session
     * so that a token left by an earlier test cannot end a wait on a non-empty token too early.
     */
    @Before
    public void setUp() {
        TestServer.get();
        UserInfoManager.clearUserInfo();
    }

    /** The login page as the 我的 tab opens it. */
    private static LoginActivity openLogin() {
        // launch only records a start request on the host. Uc.nextStarted() takes that Intent, and
        // Uc.start builds the page from it, so the page sees exactly what launch put in.
        LoginActivity.launch(Uc.host(), 0);
        return Uc.start(LoginActivity.class, Uc.nextStarted());
    }

    /**
     * Casts without a check, so a wrong id fails the test with a NullPointerException or a
     * ClassCastException.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Login:// opens the password page; the right password logs in, keeps the session and sets the push alias. */
    @Test
    public void passwordLogin() {
        // The scheme Intent has no component, so Uc.target resolves it through the package
        // manager.
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("login://" + RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(LoginActivity.class.getName(), Uc.target(scheme));
        LoginActivity login = openLogin();
        type(login, R.id.user_name, Uc.PHONE);
        type(login, R.id.user_password, "123456");
        login.findViewById(R.id.agreeLayout).performClick();
        login.findViewById(R.id.login).performClick();
        // Login is answered through the test server, so the id, nickname and push alias are only
        // read once a token is saved.
        TestServer.idleUntil("the login answer", () -> !UserInfoManager.getToken().isEmpty());
        assertEquals(Uc.USER_ID, UserInfoManager.getUserId());
        assertEquals("彩云网友", UserInfoManager.getNickName());
        // After login the push alias is the user id; editProfileAndLogOut checks that logout sets
        // it back to ysxw_jpush.
        assertEquals(Uc.USER_ID, JPushInterface.getAlias());
        assertTrue(login.isFinishing());
    }

    /** The code page: a code sent to a new phone logs in and makes the account; an open 我的圈子 hears of it. */
    @Test
    public void smsCodeLogin() {
        // The circle list is attached before the login so that it is already alive when the login
        // happens; the last wait shows that this same view updated without being recreated.
        FragmentActivity circles = Uc.start(FragmentActivity.class);
        circles.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchOrMineCircleFragment.newInstance("我的圈子")).commitNow();
        assertNotNull(Views.shown(circles.getWindow().getDecorView(), "请您先登录~"));

        String phone = "13900000039";
        LoginActivity login = Uc.loginByCode(phone);
        assertNotNull(Uc.store().userByPhone(phone));
        assertEquals(Uc.store().userByPhone(phone).getString("_id"), UserInfoManager.getUserId());
        assertTrue(login.isFinishing());
        // The fragment is never reopened, so this wait passes only if it reloads by itself after
        // the login.
        TestServer.idleUntil("my circles", () -> Views.shown(circles.getWindow().getDecorView(), "您暂时还没有加入任何圈子～") != null);
    }

    /** 注册 registers a phone with a password; 忘记密码 sets a new one, which then logs in. */
    @Test
    public void registerThenResetPassword() {
        String phone = "13900000040";
        LoginActivity login = openLogin();
        login.findViewById(R.id.regist).performClick();
        RegistActivity register = Uc.start(RegistActivity.class, Uc.nextStarted());
        // Uc.requestCode reads codeKey by reflection on the object it is given, so it is given the
        // fragment in R.id.content, not the activity.
        Fragment page = register.getSupportFragmentManager().findFragmentById(R.id.content);
        type(register, R.id.phone, phone);
        type(register, R.id.yzm, Uc.requestCode(page, register.findViewById(R.id.get_yzm), phone));
        type(register, R.id.password, "abcdef");
        type(register, R.id.password_again, "abcdef");
        register.findViewById(R.id.regist).performClick();
        // Registration also logs in, so the wait is on a saved user id; the start request that
        // follows must go to LoginActivity.
        TestServer.idleUntil("the registration", () -> !UserInfoManager.getUserId().isEmpty());
        assertEquals(Uc.store().userByPhone(phone).getString("_id"), UserInfoManager.getUserId());
        assertEquals(LoginActivity.class.getName(), Uc.target(Uc.nextStarted()));

        // The login page opened at the start is still alive; its switch_type opens the reset page,
        // which is another RegistActivity.
        login.findViewById(R.id.switch_type).performClick();
        RegistActivity reset = Uc.start(RegistActivity.class, Uc.nextStarted());
        page = reset.getSupportFragmentManager().findFragmentById(R.id.content);
        type(reset, R.id.phone, phone);
        type(reset, R.id.yzm, Uc.requestCode(page, reset.findViewById(R.id.get_yzm), phone));
        type(reset, R.id.password, "654321");
        type(reset, R.id.password_again, "654321");
        reset.findViewById(R.id.regist).performClick();
        // A finished reset ends with a new start request, so the wait is on that rather than on
        // the session.
        TestServer.idleUntil("the reset", () -> Uc.nextStarted() != null);

        // Clears the session that registration saved, so that only the new-password login can end
        // the token wait below.
        UserInfoManager.clearUserInfo();
        type(login, R.id.user_name, phone);
        type(login, R.id.user_password, "654321");
        login.findViewById(R.id.agreeLayout).performClick();
        login.findViewById(R.id.login).performClick();
        TestServer.idleUntil("the login with the new password", () -> !UserInfoManager.getToken().isEmpty());
    }

    /** 38 (bind): a WeChat user whose profile has no gender binds a phone and is logged in. */
    @Test
    public void bindPhoneWithoutGender() {
        String phone = "13900000042";
        // The profile JSON passed to launch has no gender key, which is the case this test covers.
        BindActivity.launch(Uc.host(), "{\"id\":\"wx42\",\"source\":\"wechat\",\"name\":\"微信用户\",\"iconurl\":\"\"}");
        BindActivity bind = Uc.start(BindActivity.class, Uc.nextStarted());
        Fragment page = bind.getSupportFragmentManager().findFragmentById(R.id.content);
        type(bind, R.id.user_name, phone);
        // On the bind page the SMS code goes into user_password, not a yzm field.
        type(bind, R.id.user_password, Uc.requestCode(page, bind.findViewById(R.id.get_yzm), phone));
        bind.findViewById(R.id.agreeLayout).performClick();
        bind.findViewById(R.id.login).performClick();
        TestServer.idleUntil("the binding", () -> !UserInfoManager.getToken().isEmpty());
        assertEquals(Uc.store().userByPhone(phone).getString("_id"), UserInfoManager.getUserId());
        assertTrue(bind.isFinishing());
    }
}
