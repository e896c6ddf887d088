package com.evterio.base.utils;

import com.evterio.base.manager.userinfo.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers for calls that need the logged-in user: the saved login token under "token"
 * ("" when nobody is logged in, which the server answers with its login-required code).
 */
public class HeaderUtils {

    public static final String TOKEN_HEADER = "token";

    public static Map<String, String> buildTokenHeader() {
        Map<String, String> header = new HashMap<>();
        header.put(TOKEN_HEADER, UserInfoManager.getToken());
        return header;
    }
}
