/*
 * Closes the user's account in two steps. A tap on the code button starts a 60-second countdown on
 * mHandler and requests an SMS code, saving the returned codeKey. Confirming sends the typed code,
 * that codeKey, and the user's id and phone with the token header. On success, or on the
 * invalid-token code, the local login is cleared through signOut. The handler is emptied in
 * onDestroy so the countdown stops with the activity.
 */
package com.evterio.usercenter.logoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.FinishActivityEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号：向绑定的手机号发验证码，验证通过后服务端注销账号，本地退出登录并关闭注销协议页
 */
public class LogOffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 服务端对未知或过期 token 的返回码
     */
    private static final int CODE_TOKEN_INVALID = 1003;

    private TextView getYzm;
    private EditText yzm;
    /**
     * Filled in by the code request and sent with the log-off request. It stays empty until a code
     * reply with a codeKey arrives, and it keeps the last key if a later request fails.
     */
    private String codeKey = "";
    /**
     * Seconds left on the resend countdown. It is reset to 60 when it reaches 0.
     */
    private int cur = 60;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LogOffActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_logoff_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        TextView phone = findViewById(R.id.phone);
        String phoneNum = IService.getService(IUserData.class).getPhoneNum();
        // 中间四位以星号显示，如 138****0000
        phone.setText(phoneNum != null && phoneNum.length() == 11
                ? phoneNum.substring(0, 3) + "****" + phoneNum.substring(7) : phoneNum);
        getYzm = findViewById(R.id.get_yzm);
        yzm = findViewById(R.id.yzm);
        getYzm.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_confirm_logoff).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.get_yzm) {
            // The button is disabled and the countdown started before the request, so the wait
            // applies even if sending the code fails.
            getYzm.setEnabled(false);
            mHandler.sendEmptyMessageDelayed(0, 1000);
            requestCode();
        } else if (id == R.id.tv_confirm_logoff) {
            // Only emptiness is checked here; the value is sent exactly as typed.
            if (TextUtils.isEmpty(yzm.getText().toString())) {
                ToastUtils.show("验证码不能为空");
            } else {
                logOff();
            }
        }
    }

    // 验证码按钮倒计时
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One tick runs per second. Starting from 60, the button shows 59s, then 58s, and so
            // on. The tick that reaches 0 restores the text, re-enables the button and sets cur
            // back to 60 without scheduling another tick.
            cur--;
            if (cur == 0) {
                cur = 60;
                getYzm.setText("重新获取验证码");
                getYzm.setEnabled(true);
            } else {
                getYzm.setText(cur + "s后重发");
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private void requestCode() {
        JSONObject params = new JSONObject();
        // accessToken is an MD5 of the app-secret constant followed by the current time in
        // seconds, while timeStamp is sent in milliseconds.
        params.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000));
        params.put("timeStamp", System.currentTimeMillis());
        params.put("phone", IService.getService(IUserData.class).getPhoneNum());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getYzm(), params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject data = object == null ? null : object.getJSONObject("data");
                // A reply without data.codeKey counts as a failure, and shows the server's message
                // when the reply parsed.
                if (data != null && data.containsKey("codeKey")) {
                    codeKey = data.getString("codeKey");
                } else {
                    ToastUtils.show(object == null ? "验证码发送失败" : object.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("验证码发送失败");
            }
        });
    }

    private void logOff() {
        JSONObject params = new JSONObject();
        params.put("id", IService.getService(IUserData.class).getUserId());
        params.put("phone", IService.getService(IUserData.class).getPhoneNum());
        params.put("code", yzm.getText().toString());
        params.put("codeKey", codeKey);
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), 2, Api.logOff(), params.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // -1 stands for an unparseable reply, which falls through to the generic failure
                // branch.
                int code = object == null ? -1 : object.getIntValue("code");
                if (code == 0) {
                    signOut();
                    ToastUtils.show("账号已注销");
                    // Broadcasts a FinishActivityEvent to bus subscribers before this page closes.
                    EventBus.getDefault().post(new FinishActivityEvent(true));
                    finish();
                } else if (code == CODE_TOKEN_INVALID) {
                    // 登录已失效：退出登录后重新登录
                    signOut();
                    ToastUtils.show("登录已失效，请重新登录");
                    Router.launchLoginActivity(LogOffActivity.this);
                    finish();
                } else {
                    // Any other code keeps the user signed in and on this page, so the code can be
                    // retried.
                    ToastUtils.show(object == null ? "注销失败" : object.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("注销失败");
            }
        });
    }

    /**
     * 清除本地登录信息，推送别名改回默认，通知各页面已退出登录
     */
    private void signOut() {
        IService.getService(IUserData.class).loginOut();
        IService.getService(IPush.class).setAlias(this, "ysxw_jpush");
        EventBus.getDefault().post("logoutSuccess");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued countdown ticks so that handleMessage does not touch views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
