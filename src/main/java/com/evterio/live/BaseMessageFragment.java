/*
 * Fragment version of the IM listener base. It registers under the simple class name after
 * super.onCreate and unregisters before super.onDestroy. Unlike the activity base, it does not
 * leave the room.
 */
package com.evterio.live;

import android.os.Bundle;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.yunshi.im.listener.YSIMEventListener;
import com.yunshi.im.listener.YSIMListenerManager;

/**
 * 直播间中收听 IM 消息的页面的基类：创建时以 getKey() 注册收听，销毁时停止收听。
 */
public abstract class BaseMessageFragment<P extends BasePresenter> extends BaseFragment<P> implements YSIMEventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YSIMListenerManager.registerMessageListener(getKey(), this);
    }

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        YSIMListenerManager.unregisterMessageListener(getKey());
        super.onDestroy();
    }
}
