/*
 * Registers navigation targets with ARouter by hand. register() calls add() once per path. add()
 * takes the group from the path and gives ARouter its own IRouteGroup, which puts that single path
 * into the route map it is handed.
 */
package com.evterio.qicaiyun.arouter;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.arouter.AroutePath;

import java.util.Map;

/**
 * 路由表：把 {@link com.evterio.base.arouter.AroutePath} 中代码会跳转到的路径登记到 ARouter，
 * 使 ARouter.getInstance().build(path).navigation() 能返回目标页面。ARouter.init 之后调用一次。
 * （项目中没有 @Route 注解，也不用 ARouter 的注解处理器/插件，所以在这里逐条登记。）
 */
public class AppRoutes {

    public static void register() {
        // 登记的目标须已在构建中（尚未进入构建的目标，进入后在此加一行）
        // 没有代码跳转、不登记：AroutePath.SHORTVIDEO_SIMPLEDETAIL_ACTIVITY（类不存在）
        add(RouteType.FRAGMENT, AroutePath.NEWS_LIST_FRAGMENT, com.evterio.news.page.list.CommonListFragment.class);
        add(RouteType.FRAGMENT, AroutePath.FOCUS_FRAGMENT, com.evterio.medianumber.FocusFragment.class);
        add(RouteType.FRAGMENT, AroutePath.PROFILE_FRAGMENT, com.evterio.medianumber.UserMediaNumberDetailFragment.class);
        add(RouteType.FRAGMENT, AroutePath.CIRCLE_DYNAMICS_FRAGMENT, com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDynamicsFragment.class);
        add(RouteType.FRAGMENT, AroutePath.UGC_LIST_FRAGMENT, com.evterio.ugc.list.UgcListFragment.class);
        add(RouteType.FRAGMENT, AroutePath.LIVE_LIST_FRAGMENT, com.evterio.news.page.livelist.LiveListFragment.class);
        add(RouteType.FRAGMENT, AroutePath.SCENE_WEBVIEW_FRAGMENT, com.evterio.news.page.scenewebview.SceneWebViewFragment.class);
        add(RouteType.FRAGMENT, AroutePath.NEW_TIMES_HOME_FRAGMENT, com.evterio.newtimes_center.page.home.NewTimesHomeFragment.class);
    }

    /**
     * 登记一条路由；分组取路径的第一段（如 "/news/CommonListFragment" 属于 "news"）
     */
    private static void add(final RouteType type, final String path, final Class<?> target) {
        // indexOf('/', 1) skips the leading slash: on "/news/CommonListFragment" it returns 5, so
        // substring(1, 5) is "news". A path without a second slash gives -1, and substring throws
        // StringIndexOutOfBoundsException.
        final String group = path.substring(1, path.indexOf('/', 1));
        // The parameters are final so this anonymous IRouteGroup can capture them. Each add() call
        // creates a new group object that holds one entry.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // RouteMeta ties the path to its route type, target class and group, which is what
                // navigation() resolves the path against.
                atlas.put(path, RouteMeta.build(type, target, path, group, -1, Integer.MIN_VALUE));
            }
        });
    }
}
