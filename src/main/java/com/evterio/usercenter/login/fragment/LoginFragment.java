/*
 * Runs the sign-in screen for two kinds of login: phone number with password, and third-party
 * login through WeChat, Sina or QQ. The phone path builds a JSON body with an MD5 of the password.
 * The third-party path reacts to the IThirdLogin service callbacks start, onComplete, error and
 * onCancel, and turns the returned profile into a request body. Both paths end in login(), which
 * branches on the server's message text. Shared state: the dialog field is shown before a request
 * and dismissed in the callbacks, agreed gates the on-screen login buttons, and
 * provice/city/district feed login statistics. EventBus and the login listener are registered on
 * create and both released in onDestroy.
 */
package com.evterio.usercenter.login.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button except the two agreement links goes through the single onClick below, dispatched by
 * view id, and the third-party results arrive through the IThirdLogin.ILoginListener methods at
 * the end.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {

    private TextView secret;
    private ImageView back;
    public static String TAG = LoginFragment.class.getSimpleName();
    private ImageView wechat, sina, qq;
    private TextView regist, swithcLoginType, tv_login;
    private EditText userName, userPassword;
    /**
     * Value sent in the request's "type" field for phone login; THIRDPLATFORM is the value sent
     * for third-party login.
     */
    public static String PHONELOGIN = "phoneLogin";
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";
    private LinearLayout agreeLayout;
    private CheckBox agree;
    /**
     * Starts false, so every on-screen login button is refused until the user taps agreeLayout; it
     * is only updated in that click branch.
     */
    private boolean agreed;
    private TextView agreement;
    /**
     * These start as empty strings, so the statistics sent on a successful login carry empty
     * values unless a location lookup has succeeded first.
     */
    private String provice = "";
    private String city = "";
    private String district = "";


    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is needed for the LoginMethodSkip subscriber; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feuc_login_fragment_layout, container, false);
        back = (ImageView) rootView.findViewById(R.id.back);
        wechat = (ImageView) rootView.findViewById(R.id.wechat);
        sina = (ImageView) rootView.findViewById(R.id.sina);
        qq = (ImageView) rootView.findViewById(R.id.qq);
        regist = (TextView) rootView.findViewById(R.id.regist);
        swithcLoginType = (TextView) rootView.findViewById(R.id.switch_type);
        tv_login = (TextView) rootView.findViewById(R.id.login);
        userName = (EditText) rootView.findViewById(R.id.user_name);
        userPassword = (EditText) rootView.findViewById(R.id.user_password);
        agreement = rootView.findViewById(R.id.agreement);
        agree = rootView.findViewById(R.id.agree);
        secret = rootView.findViewById(R.id.secret);
        agreeLayout = rootView.findViewById(R.id.agreeLayout);

        // Both agreement links open the same activity; the "page" extra selects the content, 1
        // here and 2 for the secret link.
        agreement.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            Router.launchUserAgreementActivity(v.getContext(), bundle);
        });
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                Router.launchUserAgreementActivity(v.getContext(), bundle);
            }
        });
        agreeLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        swithcLoginType.setOnClickListener(this);
        wechat.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        rootView.findViewById(R.id.gotoCodelogin).setOnClickListener(this);
        // One watcher instance per field, but each re-checks both fields, so editing either one
        // updates the button state.
        userName.addTextChangedListener(new NewTextWatcher());
        userPassword.addTextChangedListener(new NewTextWatcher());
        // Third-party results reach start/onComplete/error/onCancel only while this listener is
        // registered; onDestroy removes it.
        IService.getService(IThirdLogin.class).addLoginListener(this);
        return rootView;
    }

    /**
     * Asynchronous lookup: the three fields are overwritten only when the result's error code
     * equals LOCATIONSUCCESS, so a failure keeps whatever values were there before.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation locationBean) {
                if (null != locationBean && locationBean.getErrorCode() == LocationManager.LOCATIONSUCCESS) {
                    provice = locationBean.getProvince();
                    city = locationBean.getCity();
                    district = locationBean.getDistrict();
                } else if (locationBean != null) {
                    locationBean.getErrorCode();
                }
            }

            @Override
            public void onLocationFail(int errorErrorCode) {

            }
        });
    }

    /**
     * The data argument is the request body. The json argument is the raw third-party profile,
     * handed to BindActivity when the account is unknown; phone login passes "". The activity is
     * captured before the request so the callbacks can use it later.
     */
    private void login(String data, String json) {
        final Activity activity = getActivity();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(), data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "登录结果");
                // Set on every response, whatever the login outcome.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The branch chosen depends on an exact match of the server's message text, not on
                // a status code.
                UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                });
                if ("处理成功".equals(userInfo.getMessage())) {
                    // Stores the user data, then sets the push alias to the user's id, then
                    // broadcasts the plain string event "loginSuccess".
                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    IService.getService(IPush.class).setAlias(activity, userInfo.getData().get_id());
                    EventBus.getDefault().post("loginSuccess");
                    // finish() does not stop this method, so the statistics and the
                    // QuickLoginFinishLastEvent below are still sent afterwards.
                    activity.finish();
//                    后台计数逻辑：用户登陆时调用
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;
                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                    EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));
                } else if ("第三方用户不存在".equals(userInfo.getMessage())) {
                    // This branch is reached for a third-party login whose account does not exist
                    // yet: the screen closes and binding starts with the original profile JSON.
                    activity.finish();
                    BindActivity.launch(activity, json);
                } else if ("该用户已被禁止登录".equals(userInfo.getMessage())) {
                    ToastUtils.show(userInfo.getMessage());
                    activity.finish();

                } else {
                    // Any other message only shows a toast and keeps the screen open for a retry;
                    // the dialog was already dismissed above.
                    ToastUtils.show(userInfo.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A transport or parse failure always dismisses the progress dialog and shows a
                // generic failure toast.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("登录失败！");
            }
        });
    }

    /**
     * optString returns "" for any missing key, so an absent name, iconurl or sex is sent as an
     * empty string. The whole profile is also nested under thirdPartyPlatform. If json cannot be
     * parsed, nothing is put and the body sent is "{}".
     */
    private void loginThirdPlatform(String json) {
        JSONObject object = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(json);
            object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            object.put("timeStamp", System.currentTimeMillis());
            object.put("type", THIRDPLATFORM);
            object.put("name", jsonObject.optString("name"));
            object.put("thumbnail", jsonObject.optString("iconurl"));
            object.put("sex", jsonObject.optString("sex"));
            object.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            object.put("thirdPartyPlatform", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(object.toString(), json);
    }


    /**
     * Sends the MD5 of the typed password as mmMd5 rather than the password itself; "" is passed
     * as json because phone login never leads to binding.
     */
    private void finishCheckYzm() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", PHONELOGIN);
            object.put("phone", userName.getText().toString());
            object.put("mmMd5", MD5.Md5(userPassword.getText().toString()));
            object.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(object.toString(), "");
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including back and the agreement toggle.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int vId = v.getId();
        if (vId == R.id.login) {
            // The agreement check comes before any field validation, so an unchecked box hides the
            // other messages.
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("输入手机号");
            } else if (TextUtil.isEmpty(userPassword.getText().toString())) {
                ToastUtils.show("输入密码");
            } else {
                // Checks run in this order: empty phone, empty password, phone format, then
                // password length. Length > 5 means at least six characters: "12345" is refused
                // and "123456" is sent.
                if (CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                    if (userPassword.getText().toString().length() > 5) {
                        // Shown before the request; the handleResponse and onResponseError
                        // callbacks in login() dismiss it.
                        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                        finishCheckYzm();
                    } else {
                        ToastUtils.show("密码不能少于五位");
                    }
                } else {
                    ToastUtils.show("手机号码格式不正确");
                }
            }
        } else if (vId == R.id.wechat) {
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (vId == R.id.sina) {
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
        } else if (vId == R.id.qq) {
            if (!agreed) {
                ToastUtils.show("尚未同意《用户协议》  《隐私政策》");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
        } else if (vId == R.id.back) {
            // Closes the host activity, not just this fragment.
            getActivity().finish();
        } else if (vId == R.id.switch_type) {
            RegistActivity.launch(getActivity(), RegistFragment.FINDPASSWORDTYPE);
        } else if (vId == R.id.regist) {
            RegistActivity.launch(getActivity(), RegistFragment.REGISTTYPE);
        } else if (vId == R.id.gotoCodelogin) {
            // Only posts a string event; this fragment does not switch screens itself.
            EventBus.getDefault().post("SwitchCodeLoginApp");
        } else if (vId == R.id.agreeLayout) {
            agree.setChecked(!agree.isChecked());
            // agreed copies the checkbox state right after the toggle, so the two stay in step on
            // this path.
            agreed = agree.isChecked();
        }
    }

    /**
     * Starts the matching third-party login when another component posts a QuickLoginTypeEvent; it
     * does not consult agreed. Methods other than WX, QQ and SINA are ignored.
     */
    @Subscribe
    public void LoginMethodSkip(QuickLoginTypeEvent event) {
        if (null != event) {
            switch (event.getMethod()) {
                case WX:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
                    break;
                case QQ:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
                    break;
                case SINA:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One reference shared by the phone and third-party flows; each new show() replaces the
     * previous reference.
     */
    private CustomProgress dialog;


    class NewTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The button is enabled only when the phone field has exactly 11 characters and the
            // password has at least 6. Example: 11 digits with a 5-character password leaves it
            // disabled, and a sixth character enables it.
            if (userName.getText().length() == 11) {
                if (userPassword.getText().length() >= 6) {
                    tv_login.setBackgroundResource(R.drawable.uc_bg_login_button);
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    tv_login.setEnabled(false);
                }
            } else {
                tv_login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                tv_login.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    @Override
    public void start() {
        // Called when the third-party login begins, so the dialog covers both the platform
        // authorisation and the later server request.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String json) {
        // The dialog stays up here; it is dismissed when login() gets its response.
        loginThirdPlatform(json);
    }

    @Override
    public void error(String msg) {
        // Shows the message from the login service, then dismisses the dialog.
        ToastUtils.show(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onCancel() {
        // User cancellation gets a fixed toast and the dialog is dismissed.
        ToastUtils.show("用户取消");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onCreate registration and removes the login listener added in onCreateView,
        // so events and third-party results stop reaching this destroyed fragment.
        EventBus.getDefault().unregister(this);
        IService.getService(IThirdLogin.class).removeLoginListener();
    }
}
