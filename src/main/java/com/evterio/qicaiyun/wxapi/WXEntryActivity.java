/*
 * An empty subclass whose behavior comes entirely from the Umeng WeChat callback activity.
 */
package com.evterio.qicaiyun.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
