package com.evterio.base.mvp.listener;

import java.util.List;

/**
 * Answer to a runtime permission request.
 */
public interface PermissionListener {

    /**
     * Every permission asked for is granted.
     */
    void onGranted();

    /**
     * @param deniedPermissions the permissions the user refused
     */
    void onDenied(List<String> deniedPermissions);
}
