/*
 * Copies login results into the values stored through UserInfoManager. saveUserInfo takes the
 * fields of a parsed UserInfo. saveThirdPlatformInfo parses a raw JSON response and stores each
 * bound third-party account entry by its source.
 */
package com.evterio.base.manager.userinfo;

import android.text.TextUtils;

import com.evterio.base.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 保存用户信息
 *
 */
public class SaveUserInfoUtils {
    //保存一般登录的信息
    public static void saveUserInfo(UserInfo userInfo) {
        // Null input or data is ignored. The token is saved only when non-empty, so a response
        // without one keeps the earlier token and its login time.
        if (null == userInfo || userInfo.getData() == null) {
            return;
        }
        UserInfo.DataBean data = userInfo.getData();
        UserInfoManager.saveUserId(data.get_id());
        UserInfoManager.saveNickName(data.getName());
        UserInfoManager.savePhone(data.getPhone());
        UserInfoManager.saveHeadpic(data.getThumbnail());
        UserInfoManager.saveBirthday(data.getBirthday());
        UserInfoManager.saveEmail(data.getEmail());
        UserInfoManager.saveSex(data.getSex());
        UserInfoManager.saveIdentity(data.getIdentity());
        UserInfoManager.saveUserDesc(data.getUserDesc());
        if (!TextUtils.isEmpty(data.getToken())) {
            UserInfoManager.saveToken(data.getToken());
        }
    }

    //保存第三方平台的 数据
    public static void saveThirdPlatformInfo(String info) {
        // Proceeds only when "code" is "0". "data" is a JSON string that is parsed a second time.
        // Entries whose source is qq, sina or wechat are stored whole as JSON, and other sources
        // are skipped. Any parse error, missing key or null array element ends processing
        // silently, keeping entries already saved.
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("code").equals("0")) {
                String dataInfo = jsonObject.getString("data");
                JSONObject dataJson = new JSONObject(dataInfo);
                if (dataJson.has("thirdPartyPlatform")) {
                    JSONArray jsonArray = new JSONArray(dataJson.getString("thirdPartyPlatform"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        String source = json.getString("source");
                        if (source.equals("qq")) {
                            UserInfoManager.saveQQLoginInfo(json.toString());
                        } else if (source.equals("sina")) {
                            UserInfoManager.saveSinaLoginInfo(json.toString());
                        } else if (source.equals("wechat")) {
                            UserInfoManager.saveWXLoginInfo(json.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }


}
