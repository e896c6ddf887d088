/*
 * Handles a tap on a push notification by passing the context and the notification's extras to
 * HandleJumpUtils.jump, which decides where to go.
 */
package com.evterio.push.receiver;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.evterio.push.HandleJumpUtils;

public class AppPushReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        HandleJumpUtils.jump(context,message.notificationExtras);
    }
}
