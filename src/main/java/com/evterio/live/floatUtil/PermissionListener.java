/*
 * Package-private callback interface with a success hook and a failure hook, neither taking
 * arguments.
 */
package com.evterio.live.floatUtil;

interface PermissionListener {

    void onSuccess();

    void onFail();
}
