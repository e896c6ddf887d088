package com.evterio.news.page.htmlcontent;

/**
 * 返回键事件：网页能后退则后退，否则关闭页面（WebViewFragment 处理）
 */
public class BackPressedEvent {
}
