package com.evterio.base.business;

/**
 * Values repeat across groups: JUMP_NEWS_DETAIL_TYPE, ARTICLE_TYPE_ARTICLE and TYPE_MASTER_DETAIL
 * are all 1. A bare number does not show which group it belongs to.
 */
public class BusinessConst {

    // 跳转到新闻详情页的类型
    public static final int JUMP_NEWS_DETAIL_TYPE = 1;

    // 文章列表 类型 : 动态
    public static final int ARTICLE_TYPE_DYNAMIC = 0;
    // 文章列表 类型 : 文章
    public static final int ARTICLE_TYPE_ARTICLE = 1;
    // 文章列表类型 : 图集
    public static final int ARTICLE_TYPE_PICCOLL = 2;
    // 文章列表类型 : 短视频
    public static final int ARTICLE_TYPE_SHORTVIDEO = 3;
    // 文章列表类型 : 短视频新闻属性
    public static final int ARTICLE_TYPE_NEWSHORTVIDEO = 4;

    // 主播圈
    public static final String MODULE_SEEDING_MASTER = "主播圈";

    // 解析后台数据 type=1 主播详情
    public static final int TYPE_MASTER_DETAIL = 1;
    // 解析后台数据 type=2 党建
    public static final int TYPE_BRANCH = 2;
    // 解析后台数据 type=3 政府
    public static final int TYPE_GOVERMENT = 3;

    // 三个模块的名字
    // 政风行风
    public static final String MODULE_ZHENGFENG = "政风行风";

    // 党建专区
    public static final String MODULE_DANGJIAN = "党建专区";

    // 便民服务
    public static final String MODULE_BIANMIN_SERVICES = "便民服务";


}
