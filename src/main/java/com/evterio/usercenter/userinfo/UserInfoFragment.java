/*
 * Shows the signed-in user's profile and lets the user edit the nickname, intro and avatar, then
 * save them to the server. Fields are first filled from the IUserData service, and then
 * checkStatus asks the server for the review state. While a review is pending, the values under
 * review are shown and the avatar, nickname and intro rows are locked. Edits are held in
 * modifyHead, modifyName and modifyDesc until the save button runs checkModify, which calls
 * modifyInfo. The avatar path runs from a permission check to openPicSelect, then to onResult with
 * code 188, then to uploadImage, whose success callback sets modifyHead. Other fields are edited
 * in ModifyUserInfoActivity, and onResult receives their results.
 */
package com.evterio.usercenter.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.createugc.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.network.Api;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.ninegrid.CommonPermissionsDialog;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
    private String TAG = "UserInfoFragment";

    /**
     * Request codes for ModifyUserInfoActivity, matched in onResult. Birthday, sex, phone, login
     * name and email all share MODIFY_OTHER_CODE, so their results are handled the same way, by
     * refreshUI.
     */
    private static final int MODIFY_USERNAME_CODE = 0x1111;
    private static final int MODIFY_USERDESC_CODE = 0x2222;
    private static final int MODIFY_OTHER_CODE = 0x3333;

    /**
     * Permission request code matched in onRequestPermissionsResult. It is separate from 188, the
     * gallery request code that onResult checks.
     */
    private static final int photo_code = 3211;

    private ImageView back;
    private CircleImageView head;
    private TextView loginOff; // 退出登陆
    private TextView birthday;
    private TextView sex;
    private TextView phone; // 手机号码
    private TextView email; // 邮箱
    private TextView tvNickName; // 昵称
    private TextView tvUserDesc; // 用户描述
    private TextView tvLogout; // 账号注销
    private LinearLayout sexLayout;
    private LinearLayout emailLayout;
    private LinearLayout bindLayout; // 绑定登陆方式
    private LinearLayout birthdayLayout;
    /**
     * Passed to glideOverride as both width and height, so gallery thumbnails load at 200 by 200.
     */
    private int photoWidth = 200;
    private LinearLayout nickLayout;
    private LinearLayout userDesLayout;
    private TextView tvPromptCheck; // 审核提示语
    private BottomMenuDialog bottomMenu;
    private CommonPermissionsDialog permissionsDialog;

    private TextView headStatus; // 头像审核状态
    private TextView nicknameStatus; // 昵称审核状态
    private TextView userDescStatus; // 简介审核状态

    /**
     * Pending edits not yet saved. An empty value (or a null value from getStringExtra) means "no
     * change" to checkModify. They are not cleared after a successful save.
     */
    private String modifyHead = ""; // 修改的头像
    private String modifyName = ""; // 修改的姓名
    private String modifyDesc = ""; // 修改的简介

    private TextView tvSave; // 按钮

    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_userinfo, container, false);
        // Shown next to the system permission prompt when storage access is requested, and
        // dismissed in onRequestPermissionsResult.
        permissionsDialog = new CommonPermissionsDialog(this.getContext());
        loginOff = (TextView) view.findViewById(R.id.loginoff);
        back = (ImageView) view.findViewById(R.id.back);
        head = (CircleImageView) view.findViewById(R.id.head);
        birthday = (TextView) view.findViewById(R.id.birthday);
        sex = (TextView) view.findViewById(R.id.sex);
        phone = (TextView) view.findViewById(R.id.phone);
        email = (TextView) view.findViewById(R.id.email);
        tvNickName = (TextView) view.findViewById(R.id.nickname);
        tvUserDesc = (TextView) view.findViewById(R.id.userdesc);
        tvLogout = (TextView) view.findViewById(R.id.tv_logout);
        tvPromptCheck = (TextView) view.findViewById(R.id.tv_prompt_check);
        sexLayout = (LinearLayout) view.findViewById(R.id.sex_layout);
        emailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
        bindLayout = (LinearLayout) view.findViewById(R.id.bind_layout);
        // The row is hidden even though a click listener is attached below, so its onClick branch
        // can't be reached while the row stays hidden.
        bindLayout.setVisibility(View.GONE);
        birthdayLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        nickLayout = (LinearLayout) view.findViewById(R.id.nickname_layout);
        userDesLayout = (LinearLayout) view.findViewById(R.id.userdesc_layout);

        headStatus = (TextView) view.findViewById(R.id.headStatus);
        nicknameStatus = (TextView) view.findViewById(R.id.nicknameStatus);
        userDescStatus = (TextView) view.findViewById(R.id.userdescStatus);

        tvSave = (TextView) view.findViewById(R.id.tv_save_update);

        tvLogout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        userDesLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        head.setOnClickListener(this);
        loginOff.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Fills every field from stored data at once. The later checkStatus reply may then replace
        // the nickname, intro and avatar with values under review.
        refreshUI(false);

        checkStatus();

        return view;
    }

    /**
     * When checking is true, the nickname, intro and avatar are left as they are, so pending review
     * values already on screen are not overwritten by stored ones.
     */
    private void refreshUI(boolean checking) {
        // A pending nickname wins over the stored one. For example, after an edit returns "Ann",
        // modifyName is "Ann", and a later refresh still shows "Ann", not the stored name.
        if (!checking) {
            tvNickName.setText(TextUtils.isEmpty(modifyName) ? IService.getService(IUserData.class).getNickName() : modifyName);
        }
        // Birthday, sex, email and phone are never under review, so they are always reloaded from
        // the store.
        birthday.setText(IService.getService(IUserData.class).getBirthday());
        sex.setText(IService.getService(IUserData.class).getSexy());
        email.setText(IService.getService(IUserData.class).getEmail());
        phone.setText(IService.getService(IUserData.class).getPhoneNum());

        if (!checking) {
            // An empty stored intro shows a prompt sentence instead. That sentence becomes the
            // starting text passed to the editor when the intro row is clicked.
            if (TextUtils.isEmpty(IService.getService(IUserData.class).getUserDesc())) {
                tvUserDesc.setText("写段话描述一下自己吧");
            } else {
                tvUserDesc.setText(IService.getService(IUserData.class).getUserDesc());
            }
            ImageBinder.bind(head, IService.getService(IUserData.class).getUserHead(), R.drawable.no_headerimg_user);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.loginoff) {
            loginOut();
        } else if (id == R.id.nickname_layout) {
            // Passes the displayed text rather than the stored value, so an unsaved nickname or
            // intro is what the editor starts from.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYNICKNAME, tvNickName.getText().toString(), MODIFY_USERNAME_CODE);
        } else if (id == R.id.userdesc_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYUSERDESC, tvUserDesc.getText().toString(), MODIFY_USERDESC_CODE);
        } else if (id == R.id.birthday_layout) {
            // These fields start from the stored value, because their edits are saved by the
            // editor itself and then reloaded through refreshUI.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYBIRTHDAY, IService.getService(IUserData.class).getBirthday(), MODIFY_OTHER_CODE);
        } else if (id == R.id.sex_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYSEX, IService.getService(IUserData.class).getSexy(), MODIFY_OTHER_CODE);
        } else if (id == R.id.phone_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYPHONE, phone.getText().toString(), MODIFY_OTHER_CODE);
        } else if (id == R.id.bind_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYLOGINNAME, "", MODIFY_OTHER_CODE);
        } else if (id == R.id.email_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYEMAIL, IService.getService(IUserData.class).getEmail(), MODIFY_OTHER_CODE);
        } else if (id == R.id.head) {  // 图库选择
            // Without storage write permission, API 23 and above request it and show the
            // explanation dialog. Below 23 this branch does nothing. If permission is already
            // granted, the gallery opens straight away.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, photo_code);
                    permissionsDialog.setTitleAndContent("读写存储权限申请", "“七彩云端”需要读写设备上的照片及文件用于读取/写入图片、文件等功能");
                    permissionsDialog.show();
                }
            } else {
                openPicSelect();
            }
        } else if (id == R.id.tv_save_update) {
            checkModify();
        } else if (id == R.id.tv_logout) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 3);
            // Opens the user agreement screen with a bundle whose "page" entry is 3.
            Router.launchUserAgreementActivity(v.getContext(), bundle);
        }
    }

    private void openPicSelect() {
        // Single-image selection with a square 1:1 crop that can also be adjusted freely. The crop
        // result comes back to onResult under request code 188.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .glideOverride(photoWidth, photoWidth)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .forResult(188);
    }

    private void loginOut() {
        // Builds a one-item bottom menu. The item runs the whole sign-out sequence.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .addMenu("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps in order: flag a refresh, report sign-off to analytics, and clear
                        // the login through IUserData. It then starts the asynchronous number
                        // prefetch, resets the push alias, and posts "logoutSuccess" on EventBus.
                        // Last, it finishes the activity and dismisses the menu. getActivity() is
                        // used before finish() so it is still attached.
                        FocusChangeApi.getInstance().setRefreshItem(true);
                        UMengAnalyticsApi.onProfileSignOff();
                        IService.getService(IUserData.class).loginOut();
                        prefetchNumber();//退出登录后重新预取号
                        IService.getService(IPush.class).setAlias(getActivity(), "ysxw_jpush");
                        EventBus.getDefault().post("logoutSuccess");
                        getActivity().finish();
                        bottomMenu.dismiss();
                    }
                })
                .create();
        bottomMenu.show();
    }

    private void prefetchNumber() {
        // Asynchronous. Only the callbacks write the IS_ONE_KEY_LOGIN preference: true on success,
        // false on error. Nothing waits for the result.
        QuickLoginUtils.quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                Log.d("TAG", "[onGetMobileNumberSuccess]callback YDToken received");
                Log.d("TAG", "[onGetMobileNumberSuccess]callback mobileNumber is:" + mobileNumber);
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN", true);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Log.e("TAG", "[onGetMobileNumberError]callback error msg is:" + msg);
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN", false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case photo_code:
                // Acts only when the first requested permission is the storage write permission.
                // The dialog is dismissed either way, and grantResults[0] == 0 is
                // PackageManager.PERMISSION_GRANTED.
                if (permissions.length > 0 && grantResults.length > 0
                        && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    permissionsDialog.dismiss();
                    if (grantResults[0] == 0) {
                        openPicSelect();
                    } else {
                        Log.i("TAG", "onRequestPermissionsResult: write_no");
                        // On denial, a long toast tells the user to enable storage access in
                        // system settings. The gallery is not opened.
                        Toast.makeText(getContext(), "未开启手机存储权限,请前往系统设置", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores any result that is not RESULT_OK or that comes without data. A nickname or intro
     * result is shown at once but only saved when the save button is pressed.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case MODIFY_USERNAME_CODE: // 修改昵称
                    modifyName = data.getStringExtra("modifyName");
                    tvNickName.setText(modifyName);
                    break;
                case MODIFY_USERDESC_CODE: // 修改简介
                    modifyDesc = data.getStringExtra("modifyDesc");
                    tvUserDesc.setText(modifyDesc);
                    break;
                case MODIFY_OTHER_CODE:
                    // The editor's "refresh" extra defaults to false. When it is true, refreshUI
                    // leaves the nickname, intro and avatar untouched.
                    refreshUI(data.getBooleanExtra("refresh", false));
                    break;
                case 188: // 图库返回值
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Uses the first selected item's crop output path. selectionMode(1) limits the
                    // selection to one image. This case then falls into default, which only
                    // breaks.
                    String path = selectList.get(0).getCutPath();
                    uploadImage(path);
                default:
                    break;
            }
        }
    }

    // 提交数据
    private void checkModify() {
        // Picks a value for each of the three fields. The pending value is used if it is non-empty
        // and differs from the stored one; otherwise the stored value is used. The server always
        // gets all three fields. Example: modifyName "Ann", stored name "Bob", modifyHead and
        // modifyDesc empty. This gives endName "Ann" plus the stored avatar and intro, with
        // nameChange true.
        String endHead;
        String endName;
        String endDesc;

        boolean headChange = false;
        boolean nameChange = false;
        boolean descChange = false;

        if (TextUtils.isEmpty(modifyHead) || modifyHead.equals(IService.getService(IUserData.class).getUserHead())) {
            endHead = IService.getService(IUserData.class).getUserHead();
            headChange = false;
        } else {
            endHead = modifyHead;
            headChange = true;
        }

        if (TextUtils.isEmpty(modifyName) || modifyName.equals(IService.getService(IUserData.class).getNickName())) {
            endName = IService.getService(IUserData.class).getNickName();
            nameChange = false;
        } else {
            endName = modifyName;
            nameChange = true;
        }

        if (TextUtils.isEmpty(modifyDesc) || modifyDesc.equals(IService.getService(IUserData.class).getUserDesc())) {
            endDesc = IService.getService(IUserData.class).getUserDesc();
            descChange = false;
        } else {
            endDesc = modifyDesc;
            descChange = true;
        }

        // When nothing changed, no request is sent and no message is shown.
        if (headChange || nameChange || descChange) {
            modifyInfo(endHead, endName, endDesc);
        }
    }

    // 修改资料
    private void modifyInfo(String endHead, String endName, String endDesc) {
        // Posts a JSON body with name, thumbnail and userDesc to the update endpoint. The response
        // is handled on its "code" field.
        String url = Api.updateInfo();
        JSONObject params = new JSONObject();
        params.put("name", endName);
        params.put("thumbnail", endHead);
        params.put("userDesc", endDesc);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null && jsonObject.containsKey("code")) {
                    // Code 0 saves all three values locally and shows them. Code 10025 only
                    // switches to the review state. Code 10028 also calls checkStatus again, so
                    // the values under review are loaded from the server. Any other code shows the
                    // server's message. A missing body or missing code shows the generic failure
                    // toast.
                    if (jsonObject.getIntValue("code") == 0) {
                        UserInfoManager.saveNickName(endName);
                        UserInfoManager.saveHeadpic(endHead);
                        UserInfoManager.saveUserDesc(endDesc);
                        ImageBinder.bind(head, endHead, R.drawable.no_headerimg_user);
                        tvNickName.setText(endName);
                        tvUserDesc.setText(endDesc);
                        ToastUtils.show("修改成功");
                    } else if (jsonObject.getIntValue("code") == 10025) {
                        updateStatus(true);
                    }else if (jsonObject.getIntValue("code") == 10028) {
                        updateStatus(true);
                        checkStatus();
                    } else {
                        ToastUtils.show(jsonObject.getString("message"));
                    }
                } else {
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * true shows the review prompt and the three status labels and makes the avatar, nickname and
     * intro rows unclickable, so their onClick branches no longer fire. false reverses all of
     * this. Birthday, sex and email rows are never affected.
     */
    private void updateStatus(boolean checking) {
        if (checking) { // 隐藏修改
            tvPromptCheck.setVisibility(View.VISIBLE);
            headStatus.setVisibility(View.VISIBLE);
            nicknameStatus.setVisibility(View.VISIBLE);
            userDescStatus.setVisibility(View.VISIBLE);
            head.setClickable(false);
            nickLayout.setClickable(false);
            userDesLayout.setClickable(false);
        } else { // 显示修改
            tvPromptCheck.setVisibility(View.GONE);
            headStatus.setVisibility(View.GONE);
            nicknameStatus.setVisibility(View.GONE);
            userDescStatus.setVisibility(View.GONE);
            head.setClickable(true);
            nickLayout.setClickable(true);
            userDesLayout.setClickable(true);
        }
    }

    /**
     * 检测状态
     */
    private void checkStatus() {
        // Queries the server with the stored user id and parses the reply into UserInfo. It acts
        // only when code is 0 and data is present. Network errors are only logged, so the screen
        // keeps the stored values.
        String url = Api.queryFansById();
        Map<String, String> params = new HashMap<>();
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryFansById success: " + s);
                UserInfo userInfo = JSON.parseObject(s, UserInfo.class);
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    // checkState 0 means under review: editing is locked and the values under
                    // review replace the displayed ones. -1 re-enables editing without changing
                    // the displayed text. Any other value re-enables editing, saves the returned
                    // user info, and reloads the display from the store.
                    if (userInfo.getData().getCheckState() == 0) {// 检测中
                        updateStatus(true);
                        ImageBinder.bind(head, userInfo.getData().getCheckThumbnail(), R.drawable.no_headerimg_user);
                        tvNickName.setText(userInfo.getData().getCheckName());
                        tvUserDesc.setText(userInfo.getData().getCheckUserDesc());
                    } else if (userInfo.getData().getCheckState() == -1) {// 失败
                        updateStatus(false);
                    } else { // 通过
                        updateStatus(false);
                        SaveUserInfoUtils.saveUserInfo(userInfo);
                        refreshUI(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.d("TAG", "/queryFansById error: " + e.getMessage());
            }
        });
    }

    /**
     * Registers a status listener on the upload service, then uploads the single cropped path. The
     * listener must be added first so the result of this upload is delivered to it.
     */
    private void uploadImage(String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
                                                                       @Override
                                                                       public void onSuccess(IUpload.SrcType srcType, List<String> srcMd5s) {
                                                                           // The first returned entry becomes the pending
                                                                           // avatar and is shown right away. It is only
                                                                           // persisted when the save button sends it as
                                                                           // thumbnail.
                                                                           if (srcMd5s != null && srcMd5s.size() > 0) {
                                                                               String s1 = srcMd5s.get(0);
                                                                               modifyHead = s1;
                                                                               ImageBinder.bind(head, modifyHead, R.drawable.no_headerimg_user);
                                                                           }
                                                                       }

                                                                       @Override
                                                                       public void onError(IUpload.SrcType srcType, String errString) {
                                                                           // Clearing the pending avatar makes checkModify
                                                                           // treat the avatar as unchanged. The image shown is
                                                                           // left as it was.
                                                                           modifyHead = "";
                                                                       }
                                                                   }
        );
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, paths);
    }
}
