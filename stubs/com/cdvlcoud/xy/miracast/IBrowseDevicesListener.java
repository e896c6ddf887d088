/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): devices found by a search.
 */
package com.cdvlcoud.xy.miracast;

import java.util.List;

public interface IBrowseDevicesListener {

    void onBrowse(List<DeviceInfo> devices);
}
