package com.evterio.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against double taps: isFastClick() is true for a call that comes at least
 * MIN_CLICK_DELAY_TIME after the last accepted call from the same place (class and method of the
 * caller), and then accepts it; a repeated call within that time gives false. Keeping the time per
 * caller lets one tap pass two guarded steps (e.g. a like button that opens the login screen).
 */
public class SingleClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static synchronized boolean isFastClick() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String caller = stack.length > 1 ? stack[1].getClassName() + "#" + stack[1].getMethodName() : "";
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(caller);
        if (last == null || now - last >= MIN_CLICK_DELAY_TIME) {
            lastClickTimes.put(caller, now);
            return true;
        }
        return false;
    }
}
