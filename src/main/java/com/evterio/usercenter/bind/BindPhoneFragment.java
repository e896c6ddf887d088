/*
 * Collects a phone number and an SMS verification code to register an account from a third-party
 * login. In onClick, the code button starts a 60-second countdown driven by mHandler and calls
 * getYzm, whose response stores codeKey. Once the agreement box is ticked and the input passes
 * checks, the login button shows a progress dialog and calls regist. regist sends the third-party
 * info from newInstance together with the phone, code and codeKey. On success it saves the user,
 * sets a push alias, finishes the activity and posts a QuickLoginFinishLastEvent. NewTextWatcher
 * recolours the code button and swaps the login button background as the fields change.
 */
package com.evterio.usercenter.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the raw third-party info string that
     * onCreateView reads back.
     */
    private static String USERINFO = "userInfo";

    /**
     * Keeping the string in the arguments bundle lets the fragment manager hand it back when it
     * recreates the fragment, so info is restored without extra saved state.
     */
    public static BindPhoneFragment newInstance(String userInfo) {
        Bundle args = new Bundle();
        args.putString(USERINFO, userInfo);

        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private CustomProgress dialog;
    private ImageView back;
    private EditText userName;
    private EditText userPassword;
    private TextView login;
    private TextView getYzm;
    private String info; //三方信息
    private TextView agreement;
    private TextView secret;
    private CheckBox agree;
    /**
     * Starts false each time the fragment is created. Only clicks on agreeLayout change it, and
     * they also toggle the checkbox so the two stay in step.
     */
    private boolean agreed;
    private LinearLayout agreeLayout;

    private String TAG = "BindPhoneFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_fragment_bind_phone, container, false);

        // This reads the bundle that newInstance created, so the fragment must be built through
        // newInstance for getArguments to be present.
        info = getArguments().getString(USERINFO);
        back = view.findViewById(R.id.back);
        getYzm = view.findViewById(R.id.get_yzm);
        login = view.findViewById(R.id.login);
        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);
        agreement = view.findViewById(R.id.agreement);
        secret = view.findViewById(R.id.secret);
        agree = view.findViewById(R.id.agree);
        agreeLayout = view.findViewById(R.id.agreeLayout);

        back.setOnClickListener(this);
        login.setOnClickListener(this);
        getYzm.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        // The agreement screen gets a "page" value: the agreement link passes 1 and the secret
        // link passes 2.
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                Router.launchUserAgreementActivity(v.getContext(), bundle);
            }
        });

        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                Router.launchUserAgreementActivity(v.getContext(), bundle);
            }
        });

        // Type 0 marks the phone field, which also recolours the code button. Type 1 only triggers
        // the shared login-button check.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending ticks stops the countdown from touching getYzm after the view is gone,
        // and resetting cur makes a new view start from a full 60 seconds.
        mHandler.removeCallbacksAndMessages(null);
        cur = 60;
    }

    /**
     * Server-issued key from the latest code request, which regist sends back with the entered
     * code. It stays empty until a code response with data arrives, and each later response
     * overwrites it.
     */
    private String codeKey = "";

    /**
     * 发送验证码
     */
    private void getYzm(String phone) {
        // The token hashes the app secret followed by the time in seconds, while timeStamp stays
        // in milliseconds. For example, 5,000,123 ms gives the suffix 5000 and timeStamp 5000123.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000);
        long timestamp = System.currentTimeMillis();
        // The same three values go into the JSON body and into params. params only feeds the
        // signature header and is never sent as the body.
        JSONObject object = new JSONObject();
        try {
            object.put("accessToken", accessToken);
            object.put("timeStamp", timestamp);
            object.put("phone", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("timeStamp", timestamp + "");
        params.put("phone", phone);

        // If signing throws, the exception is printed and the request is still sent, carrying only
        // the headers put before the failure.
        Map<String, String> header = new HashMap<>();
        try {
            // The signature uses the body's millisecond timestamp, while XY-Timestamp comes from a
            // separate getTimestamp call.
            header.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(params, timestamp));
            header.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            header.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }


        DefaultHttpManager.getInstance()
                .postJsonStringForDataByHeader(header, 2, Api.getYzm(), object.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {

                        Log.e(TAG, "获取验证码结果" + response);
                        try {
                            // Only data.codeKey is read. A reply without data leaves codeKey
                            // unchanged and the countdown running. A malformed body, or data
                            // lacking codeKey, lands in the catch, which reports the failure and
                            // re-enables the button.
                            JSONObject object = new JSONObject(response);
                            if (object.has("data")) {
                                JSONObject dataObj = new JSONObject(object.getString("data"));
                                codeKey = dataObj.getString("codeKey");
                            }
                        } catch (Exception e) {
                            ToastUtils.show("获取验证码失败");
                            resetYzmCountdown();
                        }


                    }

                    // On failure a message is shown and the countdown stops, so a new code can be requested.
                    @Override
                    public void onResponseError(Throwable ex) {
                        ToastUtils.show("获取验证码失败");
                        resetYzmCountdown();
                    }
                });
    }

    /**
     * Each tick schedules the next one, so removing the pending TIMECLOCK message ends the chain.
     * cur returns to 60 for the next start.
     */
    private void resetYzmCountdown() {
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("重新获取验证码");
        getYzm.setEnabled(true);
    }

    /**
     * The only message kind mHandler handles. It marks one countdown tick.
     */
    final int TIMECLOCK = 0;
    /**
     * Seconds left on the code button. Each tick decrements it, and it is reset to 60 when the
     * countdown ends or is cancelled.
     */
    int cur = 60;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * fragment. Starting from 60, the first tick shows "59s后重发" and reposts after one second, down
     * to 1s. The 60th tick brings cur to 0, resets it and re-enables the button.
     */
    Handler mHandler = new Handler() {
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
                    } else {
                        getYzm.setText(cur + "s后重发");
                        mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Every exit path dismisses dialog, so onClick shows it before calling. The body combines
     * fixed constants, the typed phone and code, the stored codeKey and fields copied from the
     * third-party info.
     */
    private void regist() {


        JSONObject object = new JSONObject();

        try {
            object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            object.put("timeStamp", System.currentTimeMillis());
            object.put("type", LoginFragment.THIRDPLATFORM);

            // info must be JSON; a missing name, iconurl or sex is left out of the request. If info
            // is not JSON, the outer catch dismisses the dialog and shows a message, and no request is sent.
            JSONObject userInfoObj = new JSONObject(info);
            object.put("phone", userName.getText().toString());
            object.put("name", userInfoObj.opt("name"));
            object.put("thumbnail", userInfoObj.opt("iconurl"));
            object.put("sex", userInfoObj.opt("sex"));
            // The whole parsed third-party object is nested as well, alongside the three fields
            // copied out of it.
            object.put("thirdPartyPlatform", userInfoObj);
            object.put("code", userPassword.getText().toString());
            // Still the empty string if no code request has returned a codeKey.
            object.put("codeKey", codeKey);
            object.put("registerSource", OnAirConsts.REGISTER_SOURCE);


            Log.e("TAG", "Api.login(compandid, productid)" + Api.regist());

            DefaultHttpManager.getInstance()
                    .postJsonStringForData(2, Api.regist(),
                            object.toString(), new DefaultHttpCallback<String>() {
                                @Override
                                public void handleResponse(String response) {
                                    Log.e(TAG, "注册结果" + response);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // Success needs both code 0 and isDel equal to "0". Failing
                                    // either check shows the server message, and the user stays on
                                    // the screen.
                                    UserInfo userInfo = JSON.parseObject(response, UserInfo.class);

                                    if (userInfo.getCode() == 0) {
                                            if ("0".equals(userInfo.getData().getIsDel())) {//账号未被封号

                                            // The raw response is stored as third-party info
                                            // before the parsed user is saved.
                                            SaveUserInfoUtils.saveThirdPlatformInfo(response);

                                            SaveUserInfoUtils.saveUserInfo(userInfo);
                                            //设置推送别名
                                            IPush iPushService = IService.getService(IPush.class);
                                            // getActivity can be null if the fragment was detached
                                            // while the request ran. Then the alias and finish are
                                            // skipped, but the event below is still posted.
                                            FragmentActivity activity = getActivity();
                                            if (activity != null) {
                                                iPushService.setAlias(activity, userInfo.getData().get_id());
                                                activity.finish();
                                            }
                                            EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));

                                            } else {

                                                ToastUtils.show(userInfo.getMessage());
                                            }

                                    } else {
                                        ToastUtils.show(userInfo.getMessage());

                                    }

                                }

                                @Override
                                public void onResponseError(Throwable ex) {
                                    // Network or callback failure: the dialog is closed and a
                                    // generic failure message replaces any server message.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    ToastUtils.show("注册失败！");
                                }
                            });

        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.show("注册失败！");
        }
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden for every click, including back and the agreement toggle.
        KeyboardUtils.hideSoftKeyboard(getActivity());

        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.login) {

            // Checks run in order and stop at the first failure: agreement, empty phone, empty
            // code, phone format, then code length.
            if (!agreed) {//未勾选用户协议
                ToastUtils.show("请同意用户协议");
                return;

            }

            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
                return;
            }
            if (TextUtil.isEmpty(userPassword.getText().toString())) {
                ToastUtils.show("验证码不能为空");
                return;
            }
            boolean isPhone = CheckUtil.checkPhoneNumber(userName.getText().toString());
            if (!isPhone) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }

            // Four or more characters pass, so "123" is rejected here. This matches the watcher's
            // rule of at least 4 for the active login background.
            if (userPassword.getText().toString().length() > 3) {

                // The dialog is shown before regist because each of regist's outcomes dismisses
                // it.
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                regist();

            } else {
                ToastUtils.show("请输入正确的验证码");

            }

        } else if (id == R.id.get_yzm) {

            // Only the phone is checked here. The agreement box does not gate code requests.
            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
                return;
            }
            boolean isPhone = CheckUtil.checkPhoneNumber(userName.getText().toString());
            if (!isPhone) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }
            // The first tick is posted before the request. The button stays disabled until the
            // countdown ends or the request fails.
            mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
            getYzm.setEnabled(false);
            getYzm(userName.getText().toString());

        } else if (id == R.id.agreeLayout) {
            // The checkbox is flipped by hand and the new state is stored under
            // USER_AGREEMENT_KEY. The stored value is not read back in this class, so agreed
            // starts false on each creation.
            boolean chk = agree.isChecked();
            agree.setChecked(!chk);
            agreed = !chk;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        }

    }

    /**
     * An inner class, not a nested static one, so that it can reach the fragment's getYzm,
     * userName, userPassword and login views.
     */
    class NewTextWatcher implements TextWatcher {

        /**
         * Matches the 0 passed for userName in onCreateView.
         */
        private final int TYPE_PHONE = 0;
        private EditText editText;
        private int type;


        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the watched field directly. Its text already equals s when onTextChanged runs.
            String phone = editText.getText().toString();
            switch (type) {
                case TYPE_PHONE: {

                    // At 11 or more characters the code button switches to color_40a1f3, and below
                    // that to color_BBBBBB. Only the colour changes; enabling is left to the
                    // countdown.
                    if (phone.length() >= 11) {
                        getYzm.setTextColor(getResources().getColor(R.color.color_40a1f3));
                    } else {
                        getYzm.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                    }
                    break;

                }
                default:
                    break;
            }

            // Runs for either field. For example, an 11-character phone with code "1234" gets the
            // active background, while "123" or a 10-character phone gets the disabled one. This
            // only changes the look, and onClick validates again.
            if (userName.getText().length() == 11
                    && userPassword.getText().length() >= 4) {
                login.setBackgroundResource(R.drawable.uc_bg_login_button);
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
