/*
 * Reuses the news module's web page screen under this module's name, and launch forwards the URL
 * with an empty third argument.
 */
package com.evterio.live;

import android.content.Context;

/**
 * 直播模块打开网页的入口（H5 直播间、图文直播中的链接）：即新闻模块的网页页面，
 * launch 按链接分流（医疗、活动、小程序……）后打开。
 */
public class WebViewActivity extends com.evterio.news.page.htmlcontent.WebViewActivity {

    public static void launch(Context context, String url) {
        com.evterio.news.page.htmlcontent.WebViewActivity.launch(context, url, "");
    }
}
