/*
 * Static checks for user input; each returns false for null.
 */
package com.evterio.usercenter.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 用户输入的校验
 */
public class CheckUtil {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 昵称：中英文、数字、下划线 */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

    /**
     * 非空且不是"null"字样
     */
    public static boolean checkNotNull(String value) {
        // After trimming, this rejects empty text, whitespace-only text and the literal null in
        // any case, so " NULL " fails while " a " passes.
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value.trim()) && value.trim().length() > 0;
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean checkNickName(String nickName) {
        // Unlike the phone check, nothing is trimmed: any space makes the name invalid, and so
        // does an empty string.
        return nickName != null && NICK_NAME.matcher(nickName).matches();
    }
}
