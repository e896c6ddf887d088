/*
 * Stand-in for the JPush Xiaomi channel (not served): records that the channel was set up.
 */
package cn.jpush.android.thirdpush.xiaomi;

import android.content.Context;

public class XMPushManager {

    private static boolean inited;

    public void init(Context context) {
        inited = context != null;
    }

    public static boolean isInited() {
        return inited;
    }
}
