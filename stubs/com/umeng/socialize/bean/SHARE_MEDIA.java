/*
 * Stand-in for UMeng Share (not served): the share/login platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
