/*
 * Stores user profile fields, third-party login data, the token and its login time as key-value
 * pairs through the SpManager singleton. Each field pairs a private key constant with a getter and
 * a saver. Getters fall back to "", to 0 for identity, or to OnAirConsts.defaultHeadUrl for
 * getHeadpic. clearUserInfo overwrites most of these fields with their defaults, and saveToken
 * keeps LOGIN_TIME in step with the token.
 */
package com.evterio.base.manager.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

/**
 *
 * 用户信息保存管理类
 *
 */
public class UserInfoManager {


    private static Context sContext;
    private static final String FONTSIZE = "FONTSIZE";

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The font size is stored as a string and reads as "" if it was never saved.
     */
    public static String getFontsize() {
        return getString(FONTSIZE, "");
    }

    public static void saveFontsize(String fontsize) {
        saveString(FONTSIZE, fontsize);
    }


    private static final String PHONE = "PHONE";

    public static String getPhone() {
        return getString(PHONE, "");
    }

    public static void savePhone(String phone) {
        saveString(PHONE, phone);
    }

    private static final String QQLOGIN = "QQLOGIN";

    //保存qq第三方登录信息
    public static void saveQQLoginInfo(String data) {
        saveString(QQLOGIN, data);
    }

    public static String getQQLoginInfo() {
        return getString(QQLOGIN, "");
    }

    private static final String WXLOGIN = "WXLOGIN";

    public static void saveWXLoginInfo(String data) {
        saveString(WXLOGIN, data);
    }

    public static String getWXLoginInfo() {
        return getString(WXLOGIN, "");
    }

    private static final String SINALOGIN = "SINALOGIN";

    public static void saveSinaLoginInfo(String data) {
        saveString(SINALOGIN, data);
    }

    public static String getSinaLoginInfo() {
        return getString(SINALOGIN, "");
    }


    private static final String USERID = "USERID";

    public static String getUserId() {
        return getString(USERID, "");
    }

    public static void saveUserId(String userId) {
        saveString(USERID, userId);
    }

    private static final String USERDESC = "USERDESC";

    public static String getUserDesc() {
        return getString(USERDESC, "");
    }

    public static void saveUserDesc(String userDesc) {
        saveString(USERDESC, userDesc);
    }

    private static final String HEADPIC = "HEADPIC";

    /**
     * The two head picture getters differ only in their default. If nothing is stored, getHeadpic
     * returns defaultHeadUrl and getHeadpicNoDefault returns "". After clearUserInfo, both return
     * defaultHeadUrl, because that value is stored explicitly.
     */
    public static String getHeadpic() {
        return getString(HEADPIC, OnAirConsts.defaultHeadUrl);
    }

    public static String getHeadpicNoDefault() {
        return getString(HEADPIC, "");
    }

    public static void saveHeadpic(String headpic) {
        saveString(HEADPIC, headpic);
    }


    private static final String NICKNAME = "NICKNAME";

    public static String getNickName() {
        return getString(NICKNAME, "");
    }

    public static void saveNickName(String nickName) {
        saveString(NICKNAME, nickName);
    }

    private static final String BIRTHDAY = "BIRTHDAY";

    public static String getBirthday() {
        return getString(BIRTHDAY, "");
    }

    public static void saveBirthday(String birthday) {
        saveString(BIRTHDAY, birthday);
    }


    private static final String SEX = "SEX";

    public static String getSex() {
        return getString(SEX, "");
    }

    public static void saveSex(String sex) {
        saveString(SEX, sex);
    }

    // 身份类型：默认0
    private static final String IDENTITY = "IDENTITY";

    /**
     * Identity is stored as an int and reads as 0 if unset.
     */
    public static int getIdentity() {
        return getInt(IDENTITY, 0);
    }

    public static void saveIdentity(int identity) {
        saveInt(IDENTITY, identity);
    }

    private static final String EMAIL = "EMAIL";

    public static String getEmail() {
        return getString(EMAIL, "");
    }

    public static void saveEmail(String email) {
        saveString(EMAIL, email);
    }

    private static final String ROLE = "ROLE";

    public static void saveRole(String email) {
        saveString(ROLE, email);
    }

    public static String getRole() {
        return getString(ROLE, "");
    }

    private static final String LEVEL = "LEVEL";

    public static void saveLevel(String level) {
        saveString(LEVEL, level);
    }

    public static String getLevel() {
        return getString(LEVEL, "");
    }

    private static final String CLUELEVEL = "CLUELEVEL";

    public static void saveClueLevel(String level) {
        saveString(CLUELEVEL, level);
    }

    public static String getClueLevel() {
        return getString(CLUELEVEL, "");
    }

    /**
     * Kept only in memory, not in SpManager, so it returns to false whenever the process restarts.
     */
    public static boolean IS_CHOOSE_ADDRESS = false;   //是否选择过地址

    private static final String TEMP_NAME = "TEMP_NAME";

    public static void saveTempName(String tempName) {
        saveString(TEMP_NAME, tempName);
    }

    public static String getTempName() {
        return getString(TEMP_NAME, "");
    }

    private static boolean getBoolean(String key, boolean defalutValue) {
        return SpManager.getInstance().get(key, defalutValue);
    }

    private static void saveBoolean(String key, boolean boo) {
        SpManager.getInstance().set(key, boo);
    }

    private static int getInt(String key, int defaultInt) {
        return SpManager.getInstance().get(key, defaultInt);
    }

    private static void saveInt(String key, int value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * The long and string accessors are public, so other code can read and write any key,
     * including the public key constants at the end of this class, which have no dedicated
     * accessor here.
     */
    public static long getLong(String key, long defaultInt) {
        return SpManager.getInstance().get(key, defaultInt);
    }

    public static void saveLong(String key, long value) {
        SpManager.getInstance().set(key, value);
    }

    public static String getString(String key, String defalutString) {
        return SpManager.getInstance().get(key, defalutString);
    }

    public static void saveString(String key, String str) {
        SpManager.getInstance().set(key, str);
    }
    /**
     * Font size, identity and temp name are not reset. The token is cleared last, and that also
     * clears LOGIN_TIME through saveToken.
     */
    public static void clearUserInfo() {
        saveHeadpic(OnAirConsts.defaultHeadUrl);
        savePhone("");
        saveBirthday("");
        saveEmail("");
        saveNickName("");
        saveSex("");
        saveUserId("");
        saveQQLoginInfo("");
        saveWXLoginInfo("");
        saveSinaLoginInfo("");
        saveRole("");
        saveLevel("");
        saveClueLevel("");
        saveUserDesc("");

        saveToken("");
    }

    private static final String TOKEN = "TOKEN";

    public static void saveToken(String token) {
        // The token is written through setCommit, unlike every other field here, which uses set.
        SpManager.getInstance().setCommit(TOKEN, token);
        // 保存新 token 即一次登录，记下登录时间；清空 token 时一并清空
        saveString(LOGIN_TIME, TextUtils.isEmpty(token) ? "" : String.valueOf(System.currentTimeMillis()));
    }

    private static final String LOGIN_TIME = "LOGIN_TIME";

    /**
     * Returns the epoch milliseconds as a string, or "" once the token has been cleared.
     */
    public static String getLoginTime() {
        return getString(LOGIN_TIME, "");
    }

    public static String getToken() {
        // Uses the single-argument get and maps an empty or null result to "", so callers never
        // get null.
        return TextUtils.isEmpty(SpManager.getInstance().get(TOKEN)) ? "" : SpManager.getInstance().get(TOKEN);
    }
    public final static String COMPANDID = "COMPANDID";
    public final static String COMPANY_GROUP = "COMPANY_GROUP";
    public final static String PRODUCTID = "PRODUCTID";
    public final static String BAOLIAOID = "BAOLIAOID";

    /**
     * Saved data is identified by the key strings, not the constant names; SPLASH_LOCATION, for
     * example, maps to "SPLASH_LOCATON". Changing a value here would leave previously saved
     * entries unreadable.
     */
    public final static String SPLASH_LOCATION = "SPLASH_LOCATON";

    public final static String SAVE_LOCATION = "SAVE_LOCATION";
    public final static String SAVE_NUMBER = "SAVENUMBER";

    public final static String SUP_SPLASH_LOCATION = "SUP_SPLASH_LOCATON";
    public final static String SUP_COMPANDID = "SUP_COMPANDID";
    public final static String SUP_PRODUCTID = "SUP_PRODUCTID";
    public final static String SUP_BAOLIAOID = "SUP_BAOLIAOID";
}
