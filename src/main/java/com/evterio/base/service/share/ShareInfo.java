/*
 * Holds what a share sends (title, description, image URL or bitmap, link) and boolean flags that
 * choose which extra entries and floating buttons show; copy and both floating buttons start on,
 * and the other flags start off.
 */
package com.evterio.base.service.share;

import android.graphics.Bitmap;

/**
 * 分享信息
 */
public class ShareInfo {
    // 分享标题
    public String title;
    // 分享描述
    public String description;
    // 分享图片
    public String imgUrl;
    // 分享图片
    public Bitmap bitmap;
    // 分享链接
    public String pathUrl;
    public boolean isWebShare = false;

    public boolean  copyShow = true;
    public boolean   deleteShow = false;
    public boolean  shareAction  = false  ;
    public boolean    shareTopic = false ;
    public boolean reportShow  = false ;

    //设置浮动按钮
    public  boolean showTop  = true;
    public  boolean  showBottom  =  true;

    //设置视频详情设置
    public   boolean   showVideoSetting  = false ;

    public  String userId;



}
