package com.evterio.base.service.interact;

/**
 * @describe 支持信息
 */
public class SupportInfo {

    /**
     * ACTION starts at 1, so a new instance means a like unless it is set to 2 to cancel.
     */
    public int ACTION = 1; //操作 1： 点赞 2：取消点赞
    public String sid;
    public String companyId;
    public String type; //资源类型 0：动态文章，1：文章，2：图文，3：视频,-1,直播,-2,用户生成资源 -3,用户,-4,图标专题,-5:商品，-6：栏目
    public String id;
    public String productId;
    public String name;
    public String countType; // 计数类型 0: 阅读 1: 评论 2: 赞 3:收藏 4: 踩
    public int countNum;
}
