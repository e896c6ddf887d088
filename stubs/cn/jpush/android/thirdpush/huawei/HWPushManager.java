/*
 * Stand-in for the JPush Huawei channel (not served): records that the channel was set up.
 */
package cn.jpush.android.thirdpush.huawei;

import android.content.Context;

public class HWPushManager {

    private static boolean inited;

    public void init(Context context) {
        inited = context != null;
    }

    public static boolean isInited() {
        return inited;
    }
}
