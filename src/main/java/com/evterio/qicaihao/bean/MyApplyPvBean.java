package com.evterio.qicaihao.bean;

/**
 * 七彩号文稿的浏览量，与新闻模块同一返回值（调用方把pvResults中的内容id换成docId后解析）
 */
public class MyApplyPvBean extends com.evterio.news.model.MyApplyPvBean {

}
