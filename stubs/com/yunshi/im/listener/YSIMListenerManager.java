/*
 * Stand-in for the yunshi IM SDK (not served): the listeners the pages registered, by key. A later
 * registration under the same key replaces the earlier one.
 */
package com.yunshi.im.listener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YSIMListenerManager {

    private static final Map<String, YSIMEventListener> LISTENERS = new LinkedHashMap<>();

    public static synchronized void registerMessageListener(String key, YSIMEventListener listener) {
        LISTENERS.put(key, listener);
    }

    public static synchronized void unregisterMessageListener(String key) {
        LISTENERS.remove(key);
    }

    /** A copy, so a listener may register or unregister while being told. */
    public static synchronized List<YSIMEventListener> getListeners() {
        return new ArrayList<>(LISTENERS.values());
    }
}
