/*
 * Static route path strings. Each path starts with a module segment and ends with the name of a
 * target fragment or activity.
 */
package com.evterio.base.arouter;

public class AroutePath {

    /**
     * Routes are compared as exact strings, so any change here must match the path its target is
     * registered under.
     */
    public static final String CIRCLE_DYNAMICS_FRAGMENT = "/seedingmaster/CircleDynamicsFragment";

    /**
     * 关注、粉丝
     */
    public static final String FOCUS_FRAGMENT = "/medianum/FocusFragment";

    /**
     * 用户媒体号详情
     */
    public static final String PROFILE_FRAGMENT = "/medianum/UserMediaNumberDetailFragment";

    public static final String NEW_TIMES_HOME_FRAGMENT = "/newtimes_center/NewTimesHomeFragment";

    /**
     * 通用新闻列表
     */
    public static final String NEWS_LIST_FRAGMENT = "/news/CommonListFragment";

    /**
     * 直播列表fragment
     */
    public static final String LIVE_LIST_FRAGMENT = "/news/LiveListFragment";

    /**
     * 活动场景文章
     */
    public static final String SCENE_WEBVIEW_FRAGMENT = "/news/page/scenewebview/SceneWebViewFragment";


    /**
     * ugc列表fragment
     */
    public static final String UGC_LIST_FRAGMENT = "/ugc/list/UgcListFragment";

    /**
     * 单独的短视频详情
     */
    public static final String SHORTVIDEO_SIMPLEDETAIL_ACTIVITY = "/shortvideo/ShortVideoDetailActivity";

}
