/*
 * Shows one screen for editing a single profile field, chosen by the type and current value that
 * newInstance stores in the fragment arguments. onCreateView reads those arguments, binds every
 * view and calls initLayout, which shows only the controls for that type and fills them in. On
 * confirm, onClick checks the input: nickname and description go back to the host activity in its
 * result intent, while sex, phone, email and birthday go to the server through modifyUserInfo,
 * which saves the value locally on success and finishes the activity after a delay. The fragment
 * also listens to the third-party login service, so the binding screen can bind a platform after a
 * login completes or unbind one with a server request.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SingleClickUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and as the third-party login listener; it registers
 * as the latter in onCreateView and removes itself in onDestroy.
 */
public class ModifyUserInfoFragment extends Fragment implements
		View.OnClickListener, IThirdLogin.ILoginListener {
	/**
	 * Bundle keys under which newInstance stores the field type and its current value;
	 * onCreateView reads them back.
	 */
	private static final String TYPE = "TYPE";
	private static final String PREVALUE = "PREVALUE";

	private String TAG = "ModifyUserInfoFragment";
	private LinearLayout modifyLayout, birLayout, nanLayout, nvLayout,
			sinaLayout, qqLayout, wechatLayout;
	private FrameLayout userDescLayout;
	private TextView userDescLength;
	private EditText etUserDesc;
	private LinearLayout nicknameLayout;
	private TextView mPageTitle;
	private EditText mEditContent;
	private TextView top_ok;
	private TextView bottom_ok;
	private ImageView back, mDelete;
	private TextView birthday;// 生日
	/**
	 * Replaced in onCreateView by the TYPE argument. initLayout and onClick call equals on it, so
	 * that argument must be set or those calls throw.
	 */
	private String type = ModifyType.MODIFYNICKNAME;// 默认是修改昵称
	/**
	 * Each instance holds its own views. onCreateView() sets them, and the unbind callback writes
	 * to this instance's views.
	 */
	private TextView sina, wechat, qq;
	/**
	 * Current value of the field, used to fill in the editor. It can become null when the argument
	 * is absent, which the TextUtils.isEmpty checks treat like an empty string.
	 */
	private String preValue = "";
	/**
	 * Created only in birthday mode, and only once per instance. The birthday click handler is
	 * attached in that mode alone, so onClick never reaches it while this is null.
	 */
	private TimeSelector timeSelector;
	private ImageView nanIcon, nvIcon;

	/**
	 * Callers must create the fragment through this method, because onCreateView reads both values
	 * back from the arguments without checking that they exist.
	 */
	public static ModifyUserInfoFragment newInstance(String type,
			String preValue) {
		Bundle bundle = new Bundle();
		bundle.putString(TYPE, type);
		bundle.putString(PREVALUE, preValue);
		ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.uc_fragment_modify_userinfo,
				container, false);
		// The arguments are read before initLayout runs, because every branch there depends on
		// type and preValue.
		type = getArguments().getString(TYPE);
		preValue = getArguments().getString(PREVALUE);
		back = (ImageView) view.findViewById(R.id.back);
		mDelete = (ImageView) view.findViewById(R.id.delete);
		nanIcon = (ImageView) view.findViewById(R.id.nan_icon);
		nvIcon = (ImageView) view.findViewById(R.id.nv_icon);
		top_ok = (TextView) view.findViewById(R.id.top_ok);
		mPageTitle = (TextView) view.findViewById(R.id.page_title);
		birthday = (TextView) view.findViewById(R.id.modify_birthday);
		mEditContent = (EditText) view.findViewById(R.id.modify);
		modifyLayout = (LinearLayout) view.findViewById(R.id.modify_layout);
		nanLayout = (LinearLayout) view.findViewById(R.id.nan_layout);
		nvLayout = (LinearLayout) view.findViewById(R.id.nv_layout);
		sinaLayout = (LinearLayout) view.findViewById(R.id.sina_layout);
		wechatLayout = (LinearLayout) view.findViewById(R.id.wx_layout);
		qqLayout = (LinearLayout) view.findViewById(R.id.qq_layout);
		birLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
		sina = (TextView) view.findViewById(R.id.bind_sina);
		wechat = (TextView) view.findViewById(R.id.bind_wx);
		qq = (TextView) view.findViewById(R.id.bind_qq);
		nicknameLayout = (LinearLayout) view
				.findViewById(R.id.update_nickname_layout);
		bottom_ok = (TextView) view.findViewById(R.id.bottom_ok);
		userDescLayout = (FrameLayout) view.findViewById(R.id.userdesc_layout);
		userDescLength = (TextView) view.findViewById(R.id.userdesc_length);
		etUserDesc = (EditText) view.findViewById(R.id.et_userdesc);
		// Must run after all the findViewById calls above, since each branch changes the
		// visibility or content of those views.
		initLayout();
		back.setOnClickListener(this);
		sina.setOnClickListener(this);
		qq.setOnClickListener(this);
		wechat.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		nanLayout.setOnClickListener(this);
		nvLayout.setOnClickListener(this);
		birLayout.setOnClickListener(this);
		top_ok.setOnClickListener(this);
		bottom_ok.setOnClickListener(this);
        // Registers this instance for login callbacks (start, onComplete, error, onCancel).
        // onDestroy removes it again.
        IService.getService(IThirdLogin.class).addLoginListener(this);
		// Only shows a live counter; typing four characters shows "4/15". The counter does not
		// block longer text. The 15-character limit is enforced on confirm in onClick.
		etUserDesc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String content = etUserDesc.getText().toString();
				if (TextUtils.isEmpty(content)) {
					userDescLength.setText("0/15");
				} else {
					userDescLength.setText(content.length() + "/15");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return view;
	}

	/**
	 * Each branch shows the controls for one type, hides the rest and sets hintText. The last two
	 * lines apply hintText as both page title and editor hint, so they override any setHint call
	 * made on mEditContent inside a branch. If type matches no branch, both are set to an empty
	 * string.
	 */
	private void initLayout() {
		String hintText = "";
		if (type.equals(ModifyType.MODIFYUSERDESC)) {
			hintText = "编辑简介";
			userDescLayout.setVisibility(View.VISIBLE);
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			// The description has its own editor, etUserDesc. When prefilled, the cursor goes to
			// the end and the counter shows the starting length, so a 6-character description
			// shows "6/15".
			if (!TextUtils.isEmpty(preValue)) {
				etUserDesc.setText(preValue);
				etUserDesc.setSelection(preValue.length());
				userDescLength.setText(preValue.length() + "/15");
			} else {
				etUserDesc.setHint("0~15个字范围之内");
			}
		} else if (type.equals(ModifyType.MODIFYNICKNAME)) {
			hintText = "编辑昵称";
			nicknameLayout.setVisibility(View.VISIBLE);
			// Nickname mode hides the top confirm button, so only bottom_ok can confirm it.
			top_ok.setVisibility(View.GONE);
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			} else {
				mEditContent.setHint("编辑昵称");
			}
		} else if (type.equals(ModifyType.MODIFYSEX)) {
			hintText = "编辑性别";
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.VISIBLE);
			nvLayout.setVisibility(View.VISIBLE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			// Any stored sex other than "男", including null, selects the female option. The tags
			// set here are the selection state that onClick reads on confirm.
			if ("男".equals(IService.getService(IUserData.class).getSexy())) {
				nanLayout.setTag("select");
				nvLayout.setTag("unselect");
				nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
				nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
			} else {
				nvLayout.setTag("select");
				nanLayout.setTag("unselect");
				nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
				nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
			}
			mEditContent.setHint("编辑性别");
		} else if (type.equals(ModifyType.MODIFYPHONE)) {
			hintText = "更改手机号";
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			} else {
				mEditContent.setHint("更改手机号");
			}
		} else if (type.equals(ModifyType.MODIFYEMAIL)) {
			hintText = "编辑邮箱";
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			} else {
				mEditContent.setHint("编辑邮箱");
			}
		} else if (type.equals(ModifyType.MODIFYLOGINNAME)) {
			hintText = "绑定设置";
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.VISIBLE);
			qqLayout.setVisibility(View.VISIBLE);
			wechatLayout.setVisibility(View.VISIBLE);
			top_ok.setVisibility(View.GONE);
			// Sets each platform's label from the stored login info. The layout stays in step with
			// what onClick will do when a label is tapped.
			updateUI();
			mEditContent.setHint("绑定设置");
		} else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
			hintText = "更改生日";
			birLayout.setVisibility(View.VISIBLE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			// 日期选择器
			birthday.setOnClickListener(this);
			// The picker allows dates from exactly 100 years before today up to today, both
			// formatted as yyyy-MM-dd, and starts at preValue. Its handler writes the chosen date
			// into the birthday text, which onClick later reads.
			if (timeSelector == null) {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String curTime = format.format(calendar.getTime());
				calendar.add(Calendar.YEAR, -100);
				String startTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
				timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
					@Override
					public void handle(String time) {
						birthday.setText(time);
					}
				}, startTime, curTime, preValue);
				timeSelector.setIsLoopForYM(false);
				timeSelector.setMode(TimeSelector.MODE.YMD);
			}
			// Opens the picker as soon as birthday mode is laid out, and again on each later tap
			// of the birthday text.
			timeSelector.show();
			mEditContent.setHint("更改生日");
			if (!TextUtils.isEmpty(preValue)) {
				birthday.setText(preValue);
			} else {
				birthday.setHint("未添加");
			}
		}
		mEditContent.setHint(hintText);
		mPageTitle.setText(hintText);
	}

	/**
	 * An empty or null stored login string counts as unbound and shows "+绑定"; anything else shows
	 * "解绑". Called from initLayout and again after a successful bind.
	 */
	private void updateUI() {
		if (TextUtils.isEmpty(IService.getService(IUserData.class).getSinaLoginInfo())) {
			sina.setText("+绑定");
		} else {
			sina.setText("解绑");
		}
		if (TextUtils.isEmpty(IService.getService(IUserData.class).getWXLoginInfo())) {
			wechat.setText("+绑定");
		} else {
			wechat.setText("解绑");
		}
		if (TextUtils.isEmpty(IService.getService(IUserData.class).getQQLoginInfo())) {
			qq.setText("+绑定");
		} else {
			qq.setText("解绑");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.modify_birthday) {
			timeSelector.show();
		} else if (id == R.id.back) {
			getActivity().finish();
		} else if (id == R.id.bind_sina) {
			String info = IService.getService(IUserData.class).getSinaLoginInfo();
			if (TextUtils.isEmpty(info)) {
				IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
			} else {
				unbindThirdPlatform("sina", info);
			}
		} else if (id == R.id.bind_wx) {
			String wxInfo = IService.getService(IUserData.class).getWXLoginInfo();
			if (TextUtils.isEmpty(wxInfo)) {
				IService.getService(IThirdLogin.class).login(getActivity(),
						IShare.Platform.WECHAT);
			} else {
				unbindThirdPlatform("wx", wxInfo);
			}
		} else if (id == R.id.bind_qq) {
			String qqInfo = IService.getService(IUserData.class).getQQLoginInfo();
			if (TextUtils.isEmpty(qqInfo)) {
				IService.getService(IThirdLogin.class).login(getActivity(),
						IShare.Platform.QQ);
			} else {
				unbindThirdPlatform("qq", qqInfo);
			}
		} else if (id == R.id.nan_layout) {
			// The view tags hold the chosen sex; only nanLayout's tag is read on confirm.
			nanLayout.setTag("select");
			nvLayout.setTag("unselect");
			nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
			nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
		} else if (id == R.id.nv_layout) {
			nanLayout.setTag("unselect");
			nvLayout.setTag("select");
			nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
			nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
		} else if (id == R.id.delete) {
			mEditContent.setText("");
		} else if (id == R.id.top_ok || id == R.id.bottom_ok) {
			// When SingleClickUtils.isFastClick() returns false the confirm tap is ignored and
			// nothing is checked or sent.
			if(!SingleClickUtils.isFastClick()){
				return;
			}
			String content = mEditContent.getText().toString();
			if (type.equals(ModifyType.MODIFYNICKNAME)) {
				// A nickname must have 2 to 11 characters inclusive, so "a" and any 12-character
				// name are rejected before the character check. A valid name is not sent to the
				// server here. It returns to the caller with refresh false.
				if (TextUtils.isEmpty(content) || content.length() < 2) {
					ToastUtils.show("输入昵称不能少于两个字");
					return;
				} else if(content.length() > 11){
					ToastUtils.show("输入昵称不能超过十一个字");
					return;
				}
				if (!CheckUtil.checkNickName(content)) {
					ToastUtils.show("仅支持中英文、数字、下划线");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("refresh", false);
				intent.putExtra("modifyName", content);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();

			} else if(type.equals(ModifyType.MODIFYUSERDESC)){
				// Reads etUserDesc, not mEditContent. An empty description passes; only more than
				// 15 characters is rejected.
				String desc = etUserDesc.getText().toString();
				if (desc.length() > 15){
					ToastUtils.show("输入简介不能超过十五个字");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("refresh", false);
				intent.putExtra("modifyDesc", desc);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (type.equals(ModifyType.MODIFYSEX)) {
				// Sends "男" when nanLayout is tagged "select" and "女" in every other case.
				String sex = nanLayout.getTag().toString();
				if ("select".equals(sex)) {
					modifyUserInfo("sex", "男");
				} else {
					modifyUserInfo("sex", "女");
				}
			} else if (type.equals(ModifyType.MODIFYPHONE)) {
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show("输入内容不能为空");
					return;
				}
				modifyUserInfo("phone", content);
			} else if (type.equals(ModifyType.MODIFYEMAIL)) {
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show("输入内容不能为空");
					return;
				}
				modifyUserInfo("email", content);
			}else if(type.equals(ModifyType.MODIFYBIRTHDAY)){
				// Reads the text the picker wrote. A hint such as "未添加" is not text, so an
				// unpicked birthday reads as empty and is rejected.
				String sex = birthday.getText().toString();
				if (TextUtils.isEmpty(sex)) {
					ToastUtils.show("输入内容不能为空");
					return;
				}
				modifyUserInfo("birthday", sex);
			}
		}
	}

	/**
	 * The type parameter hides the field of the same name; it holds the server key. On code 0,
	 * only the keys listed below are saved through UserInfoManager, and a success toast is shown
	 * either way. The activity then finishes with refresh true.
	 */
	private void modifyUserInfo(final String type, final String info) {
		ModifyApi.modifyUserInfo(type, info, new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.e(TAG, "修改结果" + response);
				try {
					JSONObject obj = new JSONObject(response);
					int code = obj.getInt("code");
					// A response without "code" or "message" throws JSONException. The catch only
					// prints the stack trace, so the user sees no toast.
					obj.getString("message");
					if (code == 0) {
						if (type.equals("name")) {
							UserInfoManager.saveNickName(info);
						} else if (type.equals("sex")) {
							UserInfoManager.saveSex(info);
						} else if (type.equals("email")) {
							UserInfoManager.saveEmail(info);
						}else if(type.equals("birthday")){
							UserInfoManager.saveBirthday(info);
						}else if(type.equals("userDesc")) {
							UserInfoManager.saveUserDesc(info);;
						}
						ToastUtils.ShowCenterToast(getActivity(), "修改成功");
						// Finishes the activity 500 ms later. The null check stops the delayed
						// task if the fragment has been detached by then.
						HandlerUtils.postDelay(new Runnable() {
							@Override
							public void run() {
								if (getActivity() == null) {
									return;
								}
								Intent intent = new Intent();
								intent.putExtra("refresh", true);
								getActivity().setResult(Activity.RESULT_OK,
										intent);
								getActivity().finish();
							}
						}, 500);
					} else if (code == 10103) {// 内容涉及敏感词
						ToastUtils.ShowCenterToast(getActivity(), "您输入的内容涉及敏感词");
					} else {
						ToastUtils.ShowCenterToast(getActivity(),
								"修改失败，请稍后再试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseError(Throwable ex) {
				ToastUtils.show("修改失败");
			}
		});
	}

	/**
	 * The request body carries the session constants, a timestamp, the user id and the stored
	 * login info parsed as a JSON object. If parsing throws, the catch skips it and the body is
	 * sent without thirdPartyPlatform.
	 */
	private void unbindThirdPlatform(final String source, String info) {
		JSONObject json = new JSONObject();
		try {
			json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
			json.put("timeStamp", System.currentTimeMillis());
			json.put("id", IService.getService(IUserData.class).getUserId());
			json.put("registerSource", OnAirConsts.REGISTER_SOURCE);
			JSONObject obj = new JSONObject(info);
			json.put("thirdPartyPlatform", obj);
		} catch (Exception e) {
		}
		DefaultHttpManager.getInstance().postJsonStringForData(2,
				Api.unbindThirdPlatform(), json.toString(),
				new DefaultHttpCallback<String>() {
					@Override
					public void handleResponse(String response) {
						Log.e(TAG, "解除结果" + response);
						try {
							JSONObject object = new JSONObject(response);
							// Success needs "code" present and equal to 0. Storing an empty string
							// makes updateUI and onClick treat the platform as unbound, so the
							// next tap starts a login. The label for that platform is then reset
							// to "+绑定".
							if (object.has("code")
									&& object.getInt("code") == 0) {
								if (source.equals("qq")) {
									UserInfoManager.saveQQLoginInfo("");
								} else if (source.equals("sina")) {
									UserInfoManager.saveSinaLoginInfo("");
								} else if (source.equals("wx")) {
									UserInfoManager.saveWXLoginInfo("");
								}
								if(source.equals("qq")){
									qq.setText("+绑定");
								} else if(source.equals("sina")) {
									sina.setText("+绑定");
								} else if(source.equals("wx")){
									wechat.setText("+绑定");
								}
								ToastUtils.show("解绑成功");
							}else{
								ToastUtils.show("解绑失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.show("解绑失败");
						}
					}

					@Override
					public void onResponseError(Throwable ex) {
						ToastUtils.show("解绑失败");
					}
				});
	}
	
	/**
	 * Called from onComplete with the login result string. Besides the raw platform object, it
	 * copies the profile name, "iconurl" (as thumbnail) and sex into the top-level request body.
	 */
	private void bindThirdPlatforInfo(String info){
		JSONObject json = new JSONObject();
		try {
			json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
			json.put("timeStamp", System.currentTimeMillis());
			json.put("id", IService.getService(IUserData.class).getUserId());
			json.put("registerSource", OnAirConsts.REGISTER_SOURCE);
			// A missing "name", "iconurl" or "sex" is left out of the request; the other keys
			// and the platform object are still sent.
			JSONObject obj = new JSONObject(info);
			json.put("name", obj.opt("name"));
			json.put("thumbnail", obj.opt("iconurl"));
			json.put("sex", obj.opt("sex"));
			json.put("thirdPartyPlatform", obj);
		}catch(Exception e){
			
		}
		DefaultHttpManager.getInstance().postJsonStringForData(2,
				Api.bindThirdPlatform(), json.toString(),
				new DefaultHttpCallback<String>() {

					@Override
					public void handleResponse(String response) {
						Log.e(TAG, "绑定结果" + response);
						// Parsed with fastjson into UserInfo. Success needs both message "处理成功"
						// and code 0. In any other case nothing is saved and no toast is shown.
						UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>(){});
						if ("处理成功".equals(userInfo.getMessage()) && userInfo.getCode() == 0) {
							// 保存用户信息
							SaveUserInfoUtils.saveThirdPlatformInfo(response);
							// The raw response and the parsed user info are both stored before
							// updateUI, so the labels it reads reflect the new binding.
							SaveUserInfoUtils.saveUserInfo(userInfo);
							updateUI();
							ToastUtils.show("绑定成功");
						}
					}

					@Override
					public void onResponseError(Throwable ex) {
						ToastUtils.show("绑定失败");
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener registered in onCreateView, which stops later login results from
		// calling back into this destroyed fragment.
		IService.getService(IThirdLogin.class).removeLoginListener();
	}

	@Override
	public void start() {
		
	}

	@Override
	public void onComplete(String userInfo) {
		// A completed third-party login always leads to a bind request built from the returned
		// user info string.
		bindThirdPlatforInfo(userInfo);
	}

	@Override
	public void error(String error) {
		// Shows the login error text from the login service as it is.
		ToastUtils.show(error);
	}

	@Override
	public void onCancel() {
		ToastUtils.show("用户取消");
	}
}
