/*
 * Provides one screen that either registers a new user or resets a password by phone number and
 * SMS verification code, with the mode fixed by the argument passed to newInstance. onCreateView
 * reads that mode, binds the views, sets the title and button text, and attaches text watchers
 * that restyle the buttons as the user types. Tapping the code button starts a 60-second Handler
 * countdown and requests a code, whose response stores codeKey. Tapping the submit button
 * validates the fields, shows a progress dialog, and posts either regist or resetPassword with
 * that codeKey; each callback dismisses the dialog.
 */
package com.evterio.usercenter.regist;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.login.network.Api;
import com.evterio.usercenter.utils.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Mode values for newInstance: REGISTTYPE shows the extra layout and posts a registration,
     * FINDPASSWORDTYPE hides it and posts a password reset.
     */
    public static String REGISTTYPE = "REGISTTYPE";
    public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
    private static String TYPE = "TYPE";
    private String TAG = "RegisterFragment";
    private ImageView back;
    private TextView regist;
    private TextView getYzm;
    private TextView login;
    private TextView pageTitle;
    private EditText phone;
    private LinearLayout rootView;
    private EditText yzm;
    private EditText password;
    private EditText passwordAgain;
    /**
     * Replaced in onCreateView by the argument, so the fragment must be built through newInstance;
     * any value other than the two modes keeps the layout defaults and is submitted as a password
     * reset.
     */
    private String type = REGISTTYPE;
    private LinearLayout extraLayout;
    /**
     * Filled from data.codeKey of the verification code response and sent back with both the
     * registration and the reset; stays empty if no code was fetched.
     */
    private String codeKey = "";
    /**
     * Shown by onClick just before a submit request and dismissed by every branch of that
     * request's callback.
     */
    private CustomProgress dialog;

    public static RegisterFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist, container, false);
        type = getArguments().getString(TYPE);
        back = (ImageView) view.findViewById(R.id.back);
        regist = (TextView) view.findViewById(R.id.regist);
        getYzm = (TextView) view.findViewById(R.id.get_yzm);
        login = (TextView) view.findViewById(R.id.gotologin);
        pageTitle = (TextView) view.findViewById(R.id.page_title);
        phone = (EditText) view.findViewById(R.id.phone);
        rootView= (LinearLayout) view.findViewById(R.id.rootView);
        yzm = (EditText) view.findViewById(R.id.yzm);
        password = (EditText) view.findViewById(R.id.password);
        passwordAgain = (EditText) view.findViewById(R.id.password_again);
        extraLayout = (LinearLayout)view.findViewById(R.id.extralayout);
        phone.addTextChangedListener(new NewTextWatcher(phone, 0));
        password.addTextChangedListener(new NewTextWatcher(password, 1));
        passwordAgain.addTextChangedListener(new NewTextWatcher(passwordAgain, 1));
        yzm.addTextChangedListener(new NewTextWatcher(yzm, 1));
        getYzm.setOnClickListener(this);
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        if (type.equals(REGISTTYPE)) {
            regist.setText("注册");
            pageTitle.setText("注册新用户");
            extraLayout.setVisibility(View.VISIBLE);
        } else if (type.equals(FINDPASSWORDTYPE)) {
            regist.setText("确认");
            pageTitle.setText("找回密码");
            extraLayout.setVisibility(View.INVISIBLE);

        }
        TypefaceUtil.replaceFont(rootView,"font/qicaiyun.ttf");
        return view;
    }

    /**
     * Message id for the countdown tick; cur holds the seconds left and returns to 60 whenever the
     * countdown ends or is cancelled.
     */
    final int TIMECLOCK = 0;
    int cur = 60;
    // Counts down the resend delay of the verification code button, once per second
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMECLOCK:
                    // Trace: the first tick, one second after the click, turns 60 into 59 and
                    // shows "59s后重发"; the 60th tick reaches 0 and restores the button.
                    cur--;
                    if (cur == 0) {
                        cur = 60;
                        getYzm.setText("获取验证码");
                        getYzm.setEnabled(true);
                    } else {
                        getYzm.setText(cur + "s" + "后重发");
                        mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Drops pending ticks so the handler stops touching views that no longer exist, and resets
        // cur so a recreated view starts from 60.
        mHandler.removeCallbacksAndMessages(null);
        cur = 60;
        super.onDestroyView();
    }

    /**
     * One watcher per field; type 0 marks the phone field, which also restyles the code button,
     * and every watcher restyles the shared submit button.
     */
    class NewTextWatcher implements TextWatcher {
        private EditText editText;
        private int type;
        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the watched field itself rather than s, so the check sees the field's full
            // current text.
            String msg = editText.getText().toString();
            if (type == TYPE_PHONE) {
                if (msg.length() >= 11) {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
            // Only changes the background; the click handler applies its own, looser checks (code
            // longer than 3, password longer than 5). Two empty password fields count as matching
            // here.
            if (phone.getText().length() == 11 && yzm.getText().length() >= 6 && password.getText().toString().equals(passwordAgain.getText().toString())) {
                regist.setBackgroundResource(R.drawable.feuc_bg_login_button);
            } else {
                regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Sends the phone, password text, code and stored codeKey; success is recognised only by the
     * exact message "处理成功".
     */
    private void resetPassword(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("mmMd5", password.getText().toString());
            jsonObject.put("code", yzm.getText().toString());
            jsonObject.put("codeKey", codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.modifyPassword(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String data) {
                Log.e(TAG, "重置密码结果" + data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(data);
                    // A reply without a "message" key shows no toast, and the dialog is already
                    // dismissed above.
                    if (json.has("message")) {
                        if (json.getString("message").equals("处理成功")) {
                            ToastUtils.show("操作成功");
                            LoginActivity.launch(getActivity(),0);
                        } else {
                            ToastUtils.show("操作失败");
                        }
                    }
                } catch (Exception e12) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onResponseError(final Throwable ex) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("操作失败");
            }
        });

    }

    private void getYzm(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token hashes the secret joined with the current time in whole seconds, while
            // timeStamp below carries milliseconds.
            jsonObject.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis()/1000));
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String data) {
                Log.e(TAG, "获取验证码结果" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("data")) {
                        // getString returns the payload as text whether it is a nested object or a
                        // string, so both forms parse here.
                        JSONObject jsonObject = new JSONObject(json.getString("data"));
                        codeKey = jsonObject.getString("codeKey");
                    }
                } catch (Exception e1) {
                    ToastUtils.show("获取验证码失败");
                    resetYzmCountdown();
                }

            }

            @Override
            public void onResponseError(final Throwable ex) {
                ToastUtils.show("获取验证码失败");
                resetYzmCountdown();
            }
        });
    }

    /**
     * Stops the pending tick and restores the same state as the countdown's natural end.
     */
    private void resetYzmCountdown() {
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("获取验证码");
        getYzm.setEnabled(true);
    }

    private void regist() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", LoginFragment.PHONELOGIN);
            jsonObject.put("phone", phone.getText().toString());
            // Random display name: prefix plus five digits
            jsonObject.put("name", ("用户" + (Math.random()*9+1)*10000).substring(0,7));
            jsonObject.put("thumbnail", OnAirConsts.defaultHeadUrl);
            jsonObject.put("mmMd5", password.getText().toString());
            jsonObject.put("code", yzm.getText().toString());
            jsonObject.put("codeKey", codeKey);
            jsonObject.put("registerSource", "qicaiyunduan");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.regist(), param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String data) {
                Log.e(TAG, "注册结果" + data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The reply is mapped straight onto UserInfo; on success it is persisted before
                // the login screen is launched, otherwise the server's message is shown as is.
                UserInfo registInfo = JSON.parseObject(data, UserInfo.class);
                if ("处理成功".equals(registInfo.getMessage())){
                    SaveUserInfoUtils.saveUserInfo(registInfo);
                    LoginActivity.launch(getActivity(),65536);
                }else {
                    ToastUtils.show(registInfo.getMessage());
                }
            }

            @Override
            public void onResponseError(final Throwable ex) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("注册失败！");
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow and the go-to-login link both just close the hosting activity.
        if (id == R.id.back || id == R.id.gotologin) {
            getActivity().finish();
        } else if (id == R.id.get_yzm) {
            if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                // The countdown starts before the request is sent, and the button stays disabled
                // until the countdown ends or a failed request resets it.
                mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                getYzm.setEnabled(false);
                getYzm(phone.getText().toString());
            } else {
                ToastUtils.show("手机号码格式不正确");
            }
        } else if (id == R.id.regist) {
            // Checks run in order (phone, code, password length, match), and only the first
            // failure is reported.
            if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                if (yzm.getText().toString().length() > 3) {
                    // Only one field needs more than 5 characters, but the equality check that
                    // follows makes both pass: "abc123"/"abc12" clears this test and then fails as
                    // mismatched.
                    if (password.getText().toString().length() > 5||passwordAgain.getText().toString().length() > 5) {
                        if (passwordAgain.getText().toString().equals(password.getText().toString())) {
                            // The dialog goes up before the request and is taken down by its
                            // callbacks, whichever mode runs.
                            dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                            if (type.equals(REGISTTYPE)) {
                                regist();
                            } else {
                                resetPassword(phone.getText().toString());
                            }
                        } else {
                            ToastUtils.show("两次密码不一致");
                        }
                    } else {
                        ToastUtils.show("密码格式不正确");
                    }
                } else {
                    ToastUtils.show("验证码格式不正确");
                }
            } else {
                ToastUtils.show("手机号码格式不正确");
            }
        }
    }
}
