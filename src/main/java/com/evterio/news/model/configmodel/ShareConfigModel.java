package com.evterio.news.model.configmodel;

import com.evterio.base.model.NewsDeatilQueryAriticleBean;

/**
 * 分享设置（与评论配置中的分享设置相同）：各项开关为"0"时使用配置的内容
 */
public class ShareConfigModel extends NewsDeatilQueryAriticleBean.DataBean.ShareBean {
}
