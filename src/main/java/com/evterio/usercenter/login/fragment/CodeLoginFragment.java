/*
 * Runs a phone-number login screen. The user enters a mobile number, asks for an SMS code, ticks
 * the agreement box and submits the number, the code and the codeKey the server returned. The
 * screen can also start WeChat, Sina or QQ login through the IThirdLogin service and then complete
 * that login against the server. Views are bound in onCreateView, most clicks go through onClick,
 * and text watchers enable the code and submit buttons. The login requests later read shared
 * state: codeKey, the agreed flag, the countdown counter and the province, city and district
 * fields. onCreate registers with EventBus and onCreateView registers the third-party login
 * listener, and onDestroy undoes both and clears the countdown Handler.
 */
package com.evterio.usercenter.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.quciklogin.QuickLoginTypeEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener and also the IThirdLogin.ILoginListener. Its start,
 * onComplete, error and onCancel callbacks open or close the progress dialog and hand the platform
 * token to the server login.
 */
public class CodeLoginFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {
    private static String TYPE = "TYPE";
    public static String REGISTTYPE = "REGISTTYPE";
    public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
    /**
     * Sent as the "type" field of the request body built in loginThirdPlatform.
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";


    private ImageView back;
    private TextView regist;
    private TextView getYzm;
    private TextView agreement;
    private TextView secret;
    private TextView pageTitle;
    private EditText phone, yzm;
    private CheckBox agree;
    private LinearLayout agreeLayout;
    /**
     * Copied from the checkbox each time agreeLayout is tapped. While it is false, the submit
     * button and the three platform buttons stop with a toast. A new instance starts false, so the
     * box must be ticked again.
     */
    private boolean agreed;

    private String TAG = "RegistFragment";
    /**
     * Set from data.codeKey in the code-request response and sent unchanged in registorLogin. If
     * the user submits before any response has stored a key, it is still empty.
     */
    private String codeKey = "";
    /**
     * Holds the progress dialog shown on submit or when third-party login starts. Every success
     * and error callback dismisses it if it is not null.
     */
    private CustomProgress dialog;
    private LinearLayout extraLayout;

    /**
     * These start empty and change only when getLocationStr gets a location whose error code
     * equals LOCATIONSUCCESS. Both login success paths copy them into the StatisticsInfo passed to
     * the ILog service.
     */
    private String provice = "";
    private String city = "";
    private String district = "";

    /**
     * Attaches an empty Bundle. No argument is read back anywhere in this class.
     */
    public static CodeLoginFragment newInstance() {
        Bundle bundle = new Bundle();
        CodeLoginFragment fragment = new CodeLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is what lets LoginMethodSkip receive QuickLoginTypeEvent. It is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.uc_fragment_codelogin, container, false);
        back = root.findViewById(R.id.back);
        regist = root.findViewById(R.id.regist);
        getYzm = root.findViewById(R.id.get_yzm);
        pageTitle = root.findViewById(R.id.page_title);
        phone = root.findViewById(R.id.phone);
        yzm = root.findViewById(R.id.yzm);
        extraLayout = root.findViewById(R.id.extralayout);
        // Type 0 marks the phone watcher, which also drives the code button. Type 1 only
        // recomputes the submit button's state, as every watcher does.
        phone.addTextChangedListener(new NewTextWatcher(phone, 0));
        yzm.addTextChangedListener(new NewTextWatcher(yzm, 1));
        agreement = root.findViewById(R.id.agreement);
        agree = root.findViewById(R.id.agree);
        secret = root.findViewById(R.id.secret);
        agreeLayout = root.findViewById(R.id.agreeLayout);

        //其他方式登录
        root.findViewById(R.id.gotoPasswordlogin).setOnClickListener(this);
        root.findViewById(R.id.sina).setOnClickListener(this);
        root.findViewById(R.id.wechat).setOnClickListener(this);
        root.findViewById(R.id.qq).setOnClickListener(this);
        // 忘记密码
        root.findViewById(R.id.switch_type).setOnClickListener(this);

        getYzm.setOnClickListener(this);
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        root.findViewById(R.id.tv_skipregist).setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        // The listener is removed again in onDestroy, so callbacks stop once the fragment is gone.
        IService.getService(IThirdLogin.class).addLoginListener(this);
        regist.setText("登录");
        pageTitle.setText("验证码登录");


        // Both the agreement link and the privacy link open the same activity; the "page" extra, 1
        // or 2, picks the document.
        agreement.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            Router.launchUserAgreementActivity(view.getContext(), bundle);
        });
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                Router.launchUserAgreementActivity(v.getContext(), bundle);
            }
        });


        return root;
    }

    /**
     * Asks the AMap-based LocationManager for a location and keeps province, city and district
     * only on success. Any other outcome, including onLocationFail, leaves the previous values in
     * place.
     */
    public void getLocationStr(){
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                if(location!=null && location.getErrorCode() == LocationManager.LOCATIONSUCCESS){
                    provice=location.getProvince();
                    city=location.getCity();
                    district = location.getDistrict();
                }else if(location!=null){
                    location.getErrorCode();
                }
            }

            @Override
            public void onLocationFail(int errorCode) {

            }
        });
    }




    //获取验证码
    private void getYzm(String mobile) {
        // The token is the MD5 of the app secret joined to the current Unix time in seconds.
        // timeStamp on the next line is in milliseconds, so the two values use different units.
        String token = MD5.Md5((OnAirConsts.APP_SECRECT+ System.currentTimeMillis()/1000));
        long timeStamp = System.currentTimeMillis();
        JSONObject param = new JSONObject();
        try {
            param.put("accessToken", token);
            param.put("timeStamp", timeStamp);
            param.put("phone", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same three fields as the JSON body, with every value as a string. This map is used
        // only to compute the XY-Signature header.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("timeStamp", "" + timeStamp);
        params.put("phone", mobile);

        // 请求头
        Map<String, String> headerMap = new HashMap<>();
        // If signing throws, the exception is printed and the request is still sent with whatever
        // headers were added before the failure.
        try {
            String xySignatureValue = EncryptRequestUtil.getEncryptParamStr(params, timeStamp);
            String xyTimeStampValue = EncryptRequestUtil.getTimestamp() + "";
            String xyNonce = EncryptRequestUtil.getNonce();
            headerMap.put("XY-Signature", xySignatureValue);
            headerMap.put("XY-Timestamp", xyTimeStampValue);
            headerMap.put("XY-Nonce", xyNonce);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "params: " + param.toString());

        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(
                headerMap,
                2,
                Api.getYzm(),
                param.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e(TAG, "获取验证码结果" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // codeKey changes only when the response has a "data" member. A
                            // response without it gives no toast, and the countdown keeps running.
                            // Any parse exception shows the failure toast and stops the countdown.
                            if (obj.has("data")) {
                                JSONObject data = new JSONObject(obj.getString("data"));
                                codeKey = data.getString("codeKey");
                            }
                        } catch (Exception e) {
                            ToastUtils.show("获取验证码失败");
                            // Re-enables the code button at once, so the user does not wait out
                            // the 60 seconds after a failed request.
                            resetYzmCountdown();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        ToastUtils.show("获取验证码失败");
                        resetYzmCountdown();
                    }

                });
    }

    /**
     * Reads both EditTexts when the call is made and sends them with codeKey and the PHONELOGIN
     * type from LoginFragment. The caller opens the dialog first, and both callbacks here close
     * it.
     */
    private void registorLogin() {
        JSONObject param = new JSONObject();
        try {
            param.put("type", LoginFragment.PHONELOGIN);
            param.put("phone", phone.getText().toString());
            param.put("code", yzm.getText().toString());
            param.put("codeKey", codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = param.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                Api.loginFansByPhoneCode(),
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e(TAG, "登录结果" + response);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Success is decided only by an exact match on the message text. Any other
                        // message, such as a wrong-code reply, is shown to the user as it came.
                        UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                        if ("处理成功".equals(userInfo.getMessage())) {
                            ToastUtils.show("登录成功");
                            SaveUserInfoUtils.saveUserInfo(userInfo);
                            // The "loginSuccess" string event is posted before the statistics log
                            // and before the activity finishes. Finishing is followed by
                            // QuickLoginFinishLastEvent(true).
                            EventBus.getDefault().post("loginSuccess");
                            StatisticsInfo statisticsInfo = new StatisticsInfo();
                            statisticsInfo.provice = provice;
                            statisticsInfo.city = city;
                            statisticsInfo.district = district;

                            IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);

                            // This check matters because the response can arrive after the
                            // fragment has been detached.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));
                        } else {
                            ToastUtils.show(userInfo.getMessage());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.show("注册失败！");
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Routes by view id. Only the submit button and the three platform buttons check the
        // agreed flag.
        int id = v.getId();
        if (id == R.id.back || id == R.id.gotologin) {
            getActivity().finish();
        } else if (id == R.id.get_yzm) {
            // Checks run in order: empty input, then CheckUtil's format check. Only a valid number
            // disables the button, schedules the first countdown tick (what 0, the value of
            // TIMECLOCK) and sends the request.
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                // The timer is started before the request is sent, and is reset if the code
                // request fails.
                mHandler.sendEmptyMessageDelayed(0, 1000);
                getYzm.setEnabled(false);
                getYzm(phone.getText().toString());
            } else {
                ToastUtils.show("手机号码格式不正确");
            }
        } else if (id == R.id.regist) {
            // 手机号验证码登录
            if (!agreed) {
                // This toast and return run before any field check, so an unticked box hides
                // empty-field errors.
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else if (TextUtil.isEmpty(yzm.getText().toString())) {
                ToastUtils.show("验证码不能为空");
            } else if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {

                // The code must have at least 4 characters, with no upper bound. For example,
                // "123" gets the format toast and "1234" goes to registorLogin.
                if (yzm.getText().toString().length() > 3) {
                    dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                    registorLogin();
                } else {
                    ToastUtils.show("验证码格式不正确");
                }
            } else {
                ToastUtils.show("手机号码格式不正确");
            }
        } else if (id == R.id.agreeLayout) {
            // Tapping the row flips the box, and agreed then takes its new state; the checkbox
            // itself is the single source of the flag.
            agree.setChecked(!agree.isChecked());
            agreed = agree.isChecked();
        } else if (id == R.id.tv_skipregist) {
            // Passes RegistFragment's REGISTTYPE, not the same-named constant of this class.
            RegistActivity.launch(getActivity(), RegistFragment.REGISTTYPE);
        } else if (id == R.id.gotoPasswordlogin) {
            // 切换到密码登录
            EventBus.getDefault().post("SwitchPasswordLoginApp");
        } else if (id == R.id.wechat) {
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            // The platform result comes back through start, onComplete, error or onCancel below.
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.sina) {
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
        } else if (id == R.id.qq) {
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
        } else if (id == R.id.switch_type) {
            //忘记密码
            RegistActivity.launch(getActivity(), RegistFragment.FINDPASSWORDTYPE);
        }
    }

    @Override
    public void start() {
        // Replaces the dialog reference; a dialog already held there is not dismissed here.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String token) {
        // The dialog from start stays open until the server login in login() answers.
        loginThirdPlatform(token);
    }

    @Override
    public void error(String error) {
        ToastUtils.show(error);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Must match the what value that onClick passes to sendEmptyMessageDelayed, which is 0.
     */
    final int TIMECLOCK = 0x00;
    /**
     * Seconds left on the code button. It is set back to 60 when the countdown ends or is reset.
     */
    int cur = 60;
    // 验证码按钮倒计时
    Handler mHandler = new Handler() {
        // Each tick subtracts one and schedules the next tick one second later. Trace: the first
        // tick arrives 1s after the tap, cur goes 60→59 and the button shows "59s后重发". After 60
        // ticks cur reaches 0, is set back to 60, and the button is re-enabled.
        // hasMessages(TIMECLOCK) is true throughout, which the phone watcher relies on.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMECLOCK:
                    cur--;
                    if (cur == 0) {
                        cur = 60;
                        getYzm.setText("重新获取验证码");
                        getYzm.setEnabled(true);
                        getYzm.setBackgroundResource(R.drawable.uc_bg_login_button);
                    } else {

                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                        getYzm.setText(cur + "s后重发");
                        this.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Removing the pending tick ends the chain; otherwise the next tick would disable the button
     * again. This is called from both failure paths of the code request.
     */
    private void resetYzmCountdown() {
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("重新获取验证码");
        getYzm.setEnabled(true);
        getYzm.setBackgroundResource(R.drawable.uc_bg_login_button);
    }


    /**
     * If the token is not valid JSON, the JSONObject constructor throws before anything is put.
     * The exception is printed, and login then posts the empty body "{}".
     */
    private void loginThirdPlatform(String token) {
        JSONObject param = new JSONObject();
        try {
            // token is the JSON from the third-party login. A missing name, iconurl or sex is sent
            // empty, and the rest of the body with the platform object is still sent.
            JSONObject tokenObject = new JSONObject(token);
            // The access token here is the OnAirConsts constant rather than the MD5 token used for
            // the code request. The timestamp is in milliseconds.
            param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            param.put("timeStamp", System.currentTimeMillis());
            param.put("type", THIRDPLATFORM);
            param.put("name", tokenObject.optString("name"));
            param.put("thumbnail", tokenObject.optString("iconurl"));
            param.put("sex", tokenObject.optString("sex"));
            param.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            param.put("thirdPartyPlatform", tokenObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw token is also passed so that the "user does not exist" branch can hand it to
        // BindActivity.
        login(param.toString(),token);
    }

    private void login(String params,String token){
        // The activity is captured when the request is made, and the callback always uses this
        // reference.
        final Activity activity = getActivity();
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                Api.login(),
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e(TAG, "登录结果" + response);
                        // Set on every successful HTTP response, before the message is checked.
                        FocusChangeApi.getInstance().setRefreshItem(true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Three exact messages are handled. Success saves the data and finishes.
                        // "Third-party user does not exist" finishes and opens BindActivity with
                        // the token. "User is banned from login" shows that message and finishes.
                        // Any other message shows a generic failure toast and leaves the screen
                        // open.
                        UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                        });
                        if ("处理成功".equals(userInfo.getMessage())) {
                            // The raw response and the parsed UserInfo are both saved. The push
                            // alias is set to the user's _id, so getData() must be non-null on
                            // success.
                            SaveUserInfoUtils.saveThirdPlatformInfo(response);
                            SaveUserInfoUtils.saveUserInfo(userInfo);
                            IService.getService(IPush.class).setAlias(activity, userInfo.getData().get_id());
                            EventBus.getDefault().post("loginSuccess");
                            // The activity is finished before the statistics log and the
                            // QuickLoginFinishLastEvent are sent, just as in registorLogin.
                            activity.finish();
                            StatisticsInfo statisticsInfo = new StatisticsInfo();
                            statisticsInfo.provice = provice;
                            statisticsInfo.city = city;
                            statisticsInfo.district = district;
                            IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                            EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));
                        } else if ("第三方用户不存在".equals(userInfo.getMessage())) {
                            activity.finish();
                            BindActivity.launch(activity, token);
                        } else if ("该用户已被禁止登录".equals(userInfo.getMessage())) {
                            ToastUtils.show(userInfo.getMessage());
                            activity.finish();
                        } else {
                            ToastUtils.show("登录失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.show("登录失败！");
                    }

                });
    }


    /**
     * Subscriber for QuickLoginTypeEvent. It maps WX, SINA and QQ to the same IThirdLogin.login
     * calls as the buttons; any other method is ignored. It also needs the EventBus registration
     * made in onCreate.
     */
    @Subscribe
    public void LoginMethodSkip(QuickLoginTypeEvent event){
        if(event!=null){
            switch (event.getMethod()){
                case WX:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
                    break;
                case SINA:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
                    break;
                case QQ:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
                    break;
            }
        }
    }


    /**
     * Only TYPE_PHONE triggers extra behaviour. Any other type just recomputes the submit button
     * from both fields.
     */
    class NewTextWatcher implements TextWatcher {
        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;

        private EditText editText;
        private int type;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the bound EditText rather than s; within onTextChanged they hold the same
            // text.
            String input = editText.getText().toString();

            // Example: with 10 characters the code button is disabled. With 11 it is enabled, but
            // only if no countdown tick is pending.
            if (type == TYPE_PHONE) {
                // 11 or more characters enables the code button unless a countdown is running.
                // The format itself is checked again in onClick.
                if (input.length() >= 11 && !mHandler.hasMessages(TIMECLOCK)) {
                    getYzm.setEnabled(true);
                    getYzm.setBackgroundResource(R.drawable.uc_bg_login_button);
                } else {
                    getYzm.setEnabled(false);
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
            // Submit is enabled only with exactly 11 phone characters and at least 4 code
            // characters. With a 12-character phone, submit stays off even though the code button
            // turns on.
            if (phone.getText().length() == 11 && yzm.getText().length() >= 4) {
                regist.setBackgroundResource(R.drawable.uc_bg_login_button);
                regist.setEnabled(true);
            } else {
                regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                regist.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes all pending ticks, so the Handler stops touching getYzm once the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        IService.getService(IThirdLogin.class).removeLoginListener();
        EventBus.getDefault().unregister(this);
    }

}
