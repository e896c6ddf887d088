/*
 * Opens a WeChat mini program. It creates an IWXAPI with the app id from OnAirConsts and sends a
 * WXLaunchMiniProgram request whose userName is KNOWLEDGE_MINI_PROGRAM_ID.
 */
package com.evterio.newtimes_center.page.utils;

import android.app.Activity;

import com.evterio.base.onair.OnAirConsts;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 跳转微信小程序（知识大讲堂）
 */
public class WechatUtils {

    /**
     * 知识大讲堂小程序的原始id（占位）
     */
    public static final String KNOWLEDGE_MINI_PROGRAM_ID = "gh_knowledge_placeholder";

    public static void jumpSmallRoutine(Activity activity) {
        // A new IWXAPI is created on every call; nothing is registered or kept between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, OnAirConsts.WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = KNOWLEDGE_MINI_PROGRAM_ID;
        req.path = "";
        // Requests the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
