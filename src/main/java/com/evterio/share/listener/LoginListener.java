/*
 * Callback interface with a no-argument start() and an onComplete taking a goodId string.
 */
package com.evterio.share.listener;

public interface LoginListener {
    void start();
    void onComplete(String goodId);
}
