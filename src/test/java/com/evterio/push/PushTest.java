/*
 * Checks the push module in Robolectric: initializing the IPush service must leave JPush
 * initialized, and opening a notification whose extras describe a video must start the short-video
 * detail screen for that document. The receiver is called directly with a hand-built
 * NotificationMessage, and the started intent is read back from the shadow application.
 */
package com.evterio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.push.receiver.AppPushReceiver;
import com.evterio.testsupport.TestServer;
import com.evterio.usercenter.logoff.LogOffActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/** Push: the device registers; a tapped notification opens its content. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registerAndOpenATappedVideo() {
        TestServer.get();
        IService.getService(IPush.class).init();
        assertTrue(JPushInterface.isInited());

        // the app is running (a screen is open), so the push goes straight to its content
        Robolectric.buildActivity(LogOffActivity.class).setup();
        NotificationMessage message = new NotificationMessage();
        // The extras are a JSON string; the docid given here comes back as DOC_ID in the started
        // intent's parameter bundle.
        message.notificationExtras = "{\"type\":\"video\",\"docid\":\"v02\",\"pagerid\":\"p-tuijian\",\"moudleid\":\"m-tj-video\"}";
        new AppPushReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
        // The receiver starts the screen on the application context, so the shadow application is
        // the one that records the intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("shortvideodetail", intent.getData().getScheme());
        Bundle params = intent.getBundleExtra("requestNextParamsKey");
        assertEquals("v02", params.getString("DOC_ID"));
        assertEquals(1, params.getInt("my_pageno"));
    }
}
