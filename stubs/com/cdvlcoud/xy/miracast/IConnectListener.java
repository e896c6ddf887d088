/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): connection changes of a cast device.
 */
package com.cdvlcoud.xy.miracast;

public interface IConnectListener {

    void onConnect(DeviceInfo deviceInfo, int connectType);

    void onDisconnect(DeviceInfo deviceInfo, int errorCode, int extra);
}
