/*
 * Stand-in for the JPush Android client (not served): no push server is reached; init, debug mode
 * and alias requests are recorded in this process so tests can read what the app asked for.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Broadcast action a JPushMessageReceiver treats as "the user opened a notification". */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Intent extra carrying the notification's extras (a JSON string). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static Context initContext;
    private static String alias;
    private static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAlias(Context context, int sequence, String aliasStr) {
        aliasSequence = sequence;
        alias = aliasStr;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isInited() {
        return initContext != null;
    }

    public static String getAlias() {
        return alias;
    }

    public static int getAliasSequence() {
        return aliasSequence;
    }
}
