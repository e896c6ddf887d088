/*
 * Drives the login, registration and log-off screens under Robolectric and checks what each
 * refused action leaves behind. Before each test, TestServer.get() runs and the stored user info
 * is cleared. Each test then fills the screen's EditTexts and clicks a button. It then calls
 * TestServer.idleUntil, which waits until the latest toast shows the expected server message. The
 * assertions read UserInfoManager, the next started intent and Uc.store() to check that the
 * refusal changed nothing it should not.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.testsupport.TestServer;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.logoff.LogOffActivity;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the login jobs rest on: a wrong password, a wrong SMS code, an expired token. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.get();
        // Clearing before every test means the assertions below never see a user stored by an
        // earlier test.
        UserInfoManager.clearUserInfo();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity.launch(Uc.host(), 0);
        LoginActivity login = Uc.start(LoginActivity.class, Uc.nextStarted());
        ((EditText) login.findViewById(R.id.user_name)).setText(Uc.PHONE);
        ((EditText) login.findViewById(R.id.user_password)).setText("1234567");
        login.findViewById(R.id.agreeLayout).performClick();
        login.findViewById(R.id.login).performClick();
        // The toast 密码错误 (wrong password) is the sign that the refusal has arrived. The token must
        // still be empty after it, so no session was stored.
        TestServer.idleUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserInfoManager.getToken());
    }

    @Test
    public void wrongCodeRegistersNothing() {
        String phone = "13900000098";
        RegistActivity.launch(Uc.host(), RegistFragment.REGISTTYPE);
        RegistActivity register = Uc.start(RegistActivity.class, Uc.nextStarted());
        Fragment page = register.getSupportFragmentManager().findFragmentById(R.id.content);
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        String code = Uc.requestCode(page, register.findViewById(R.id.get_yzm), phone);
        ((EditText) register.findViewById(R.id.yzm)).setText(code.equals("111111") ? "222222" : "111111");
        ((EditText) register.findViewById(R.id.password)).setText("abcdef");
        ((EditText) register.findViewById(R.id.password_again)).setText("abcdef");
        register.findViewById(R.id.regist).performClick();
        TestServer.idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused registration must not have created an account under this phone number.
        assertNull(Uc.store().userByPhone(phone));
    }

    /** An expired session: the server refuses the token, the app logs out and asks for a login. */
    @Test
    public void expiredTokenLogsOut() {
        Uc.store().expireToken(Uc.login(Uc.USER_ID));
        LogOffActivity logOff = Uc.start(LogOffActivity.class);
        ((EditText) logOff.findViewById(R.id.yzm)).setText("123456");
        logOff.findViewById(R.id.tv_confirm_logoff).performClick();
        // The toast 登录已失效，请重新登录 says the login has expired and asks for a new login. The test
        // waits for it before checking the local state.
        TestServer.idleUntil("the logout", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserInfoManager.getUserId());
        // The next activity start must carry a data URI whose scheme is login.
        assertEquals("login", Uc.nextStarted().getData().getScheme());
        // Only the local user id is dropped. The account for USER_ID stays in Uc.store().users, so
        // the confirmed log-off removed no account.
        assertTrue(Uc.store().users.containsKey(Uc.USER_ID));
    }
}
