/*
 * Base for live-room activities that receive IM messages. In onCreate the activity registers
 * itself as the listener under getKey(). In onDestroy it unregisters and leaves whatever IM room
 * is currently joined. isRunningForeground is a standalone helper that tells whether the app's
 * main process is in the foreground.
 */
package com.evterio.live;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.yunshi.im.YSIMPushManager;
import com.yunshi.im.listener.YSIMEventListener;
import com.yunshi.im.listener.YSIMListenerManager;

import java.util.List;

/**
 * 直播间页面的基类：页面收听它加入的直播间的 IM 消息（以 getKey() 注册），关闭时停止收听并退出直播间。
 */
public abstract class BaseMessageActivity<P extends BasePresenter> extends BaseActivity<P> implements YSIMEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the listener is in place while the base
        // class's creation steps run.
        YSIMListenerManager.registerMessageListener(getKey(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getKey() {
        // The key is the simple class name, so two open instances of the same activity class use
        // the same key.
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        YSIMListenerManager.unregisterMessageListener(getKey());
        // Every destroyed subclass leaves the room, whether or not it joined one itself.
        YSIMPushManager.getInstance().leaveRoom();
        super.onDestroy();
    }

    /**
     * 应用是否在前台（有页面正在显示）
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A null manager or a null process list both count as not foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package name counts. Other processes of the
            // app, named differently, are ignored even if they are in the foreground.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
