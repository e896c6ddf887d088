/*
 * Third-party login contract. login starts sign-in on the given platform, and progress reaches the
 * registered ILoginListener through start, onComplete, error and onCancel; onComplete carries the
 * platform's user data as JSON text.
 */
package com.evterio.base.service.thirdlogin;

import android.app.Activity;

import com.evterio.base.service.share.IShare;

/**
 * 第三方登录（微信、QQ、微博）
 */
public interface IThirdLogin {

    void login(Activity activity, IShare.Platform platform);

    void addLoginListener(ILoginListener iLoginListener);

    void removeLoginListener();

    interface ILoginListener {
        void start();

        /**
         * @param json 平台返回的用户信息
         */
        void onComplete(String json);

        void error(String msg);

        void onCancel();
    }
}
