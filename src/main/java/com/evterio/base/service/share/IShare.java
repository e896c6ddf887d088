/*
 * Declares the sharing service: share sends a ShareInfo from an Activity, and listeners registered
 * beforehand receive start, success, error and cancel callbacks. Further listeners receive copy,
 * delete, report and float view events. onActivityResult passes on a request code, result code and
 * Intent for the implementation to handle.
 */
package com.evterio.base.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享相关接口
 */
public interface IShare {


    /**
     * 分享平台
     */
    enum Platform {
        /**
         * NONE has no channel code in StatisticsInfo.getShareChannel, so it is reported as an
         * empty string.
         */
        WECHAT, WECHAT_CIRCLE, QQ, SINA,COPY,DELETE, NONE;

        @Override
        public String toString() {
            // Returns the constant name unchanged, for example "WECHAT_CIRCLE".
            return super.toString();
        }
    }

    /**
     * 分享监听器
     */
    interface IShareListener {
        /**
         * 开始分享
         */
        void start(Platform platform);

        /**
         * 分享成功
         *
         * @param info
         */
        void onSuccess(Platform platform, ShareInfo info);

        /**
         * 分享失败
         */
        void onError();

        /**
         * 取消分享
         */
        void onCancel();
    }


    /**
     * 分享
     */
    void share(Activity activity, ShareInfo shareInfo);

    /**
     * 添加分享回调
     *
     * @param l
     */
    void addShareListener(IShareListener l);
    /**
     * 添加操作回调
     *
     * @param l
     */
    void addActionListener(IActionListener l);
    /**
     * 删除分享回调
     */
    void removeShareListener();
    /**
     * 删除操作回调
     */

    void removeActionListener();


    /**
     * 添加删除回调
     *
     * @param l
     */
    void addDeleteListener(IDeleteListener l);

    void addReportListener(IReportListener l);

    void addFloatViewListener(IFloatViewListener l);

    /**
     * 删除删除回调
     */
    void removeDeleteListener();

    void  onActivityResult(Context context,int requestCode, int resultCode, Intent data);

   /**
     * 操作监听器
     */
    interface IActionListener {

        /**
         * 复制
         */
        void   copy ();

    }

    /**
     * 删除监听
     */
    interface IDeleteListener {

        /**
         * 删除
         */
        void  onDelete();

    }

    interface IReportListener {
        void report();
    }

    interface  IFloatViewListener {
        /**
         * isCheck carries the checked state of the float view control.
         */
        void floatCheck(boolean isCheck);
    }
}
