/*
 * Lets a user apply as a volunteer through a form with name and phone prefilled from the user
 * data, a skill picker fed by the service type list, and a submit button that posts the form with
 * the token header. Skills are fetched once in the background when the screen opens. A tap on the
 * skill field opens the picker on the cached list, or, if the list is still empty, fetches it and
 * opens the picker when it arrives. skillList and selectedSkill are shared by the fetch callback,
 * the picker and submit.
 */
package com.evterio.newtimes_center.page.personal.applyvolunteer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseListModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.utils.MySinglePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.picker.SinglePicker;

/**
 * 在线注册志愿者：姓名、联系电话、服务技能（服务类型分类），提交到当前中心
 */
public class ApplyVolunteerActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private TextView tvSkill;
    private TextView tvSubmit;
    /**
     * Filled only by querySkills and read by selectSkill, whose picker index maps straight into
     * this list.
     */
    private List<ServiceSkillInfo> skillList = new ArrayList<>();
    /**
     * Stays null until the user picks a skill; submit refuses to send while it is null.
     */
    private ServiceSkillInfo selectedSkill;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ApplyVolunteerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_volunteer);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("注册志愿者");
        toolbar.setNavigationIcon(R.mipmap.icons_dark_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        etName = findViewById(R.id.et_volunteer_name);
        etPhone = findViewById(R.id.et_volunteer_phone);
        tvSkill = findViewById(R.id.tv_volunteer_skill);
        tvSubmit = findViewById(R.id.tv_volunteer_submit);
        IUserData userData = IService.getService(IUserData.class);
        etName.setText(userData.getNickName());
        etPhone.setText(userData.getPhoneNum());
        tvSkill.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Preloads without the picker so a later tap can open it at once; a failure here shows
        // nothing.
        querySkills(false);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSkill) {
            // An empty list means the preload failed or has not returned yet, so the tap fetches
            // again and asks for the picker when the reply arrives.
            if (skillList.isEmpty()) {
                querySkills(true);
            } else {
                selectSkill();
            }
        } else if (v == tvSubmit) {
            // Login is checked at tap time; without a login the form is left as it is and the
            // login screen opens.
            if (IService.getService(IUserData.class).isLogined()) {
                submit();
            } else {
                Router.launchLoginActivity(this);
            }
        }
    }

    /**
     * 服务技能就是服务类型分类（type=service）
     */
    private void querySkills(final boolean showPicker) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "service");
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.getTeamSorts(), params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        BaseListModel<ServiceSkillInfo> result = JSON.parseObject(response, new TypeReference<BaseListModel<ServiceSkillInfo>>() {
                        });
                        // A non-zero code or missing data leaves skillList unchanged and shows no
                        // message, even when the picker was requested.
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            // Clearing first makes each fetch replace the list instead of
                            // appending, so repeated fetches do not duplicate entries.
                            skillList.clear();
                            skillList.addAll(result.getData());
                            if (showPicker) {
                                selectSkill();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (showPicker) {
                            ToastUtils.show("获取服务技能失败");
                        }
                    }
                });
    }

    private void selectSkill() {
        // Names are added in the same order as skillList, so the index the picker returns selects
        // the matching ServiceSkillInfo.
        List<String> names = new ArrayList<>();
        for (ServiceSkillInfo info : skillList) {
            names.add(info.getName());
        }
        // This case is reached when the server answers code 0 with an empty list.
        if (names.isEmpty()) {
            ToastUtils.show("没有可选择的服务技能");
            return;
        }
        MySinglePicker<String> picker = new MySinglePicker<>(this, names);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                selectedSkill = skillList.get(index);
                tvSkill.setText(item);
            }
        });
        picker.show();
    }

    /**
     * 姓名、电话、服务技能都要填写；成功后关闭页面，登录失效时去登录
     */
    private void submit() {
        // Both values are trimmed, so input made only of spaces counts as empty and fails the
        // checks below.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请填写联系电话");
            return;
        }
        if (selectedSkill == null) {
            ToastUtils.show("请选择服务技能");
            return;
        }
        // The button stays disabled until a response or an error arrives, so a second tap cannot
        // send the same form twice; both callbacks turn it back on.
        tvSubmit.setEnabled(false);
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("phone", phone);
        json.put("skillId", selectedSkill.getId());
        json.put("skillName", selectedSkill.getName());
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(HeaderUtils.buildTokenHeader(), Api.applyVolunteer(), json.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        tvSubmit.setEnabled(true);
                        JSONObject result = JSON.parseObject(response);
                        // A missing body or code becomes -1, which matches neither 0 nor 1003 and
                        // falls through to the generic failure; this is also why result cannot be
                        // null in the 1003 branch.
                        int code = result != null && result.containsKey("code") ? result.getIntValue("code") : -1;
                        if (code == 0) {
                            ToastUtils.show("注册成功");
                            finish();
                        } else if (code == 1003) {
                            ToastUtils.show(result.getString("message"));
                            Router.launchLoginActivity(ApplyVolunteerActivity.this);
                        } else {
                            ToastUtils.show(result != null && result.containsKey("message") ? result.getString("message") : "注册失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        tvSubmit.setEnabled(true);
                        ToastUtils.show("注册失败");
                    }
                });
    }
}
