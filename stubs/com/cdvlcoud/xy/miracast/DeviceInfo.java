/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): a cast device in the device list.
 */
package com.cdvlcoud.xy.miracast;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class DeviceInfo {

    private final LelinkServiceInfo lelinkServiceInfo;
    private boolean selected;

    public DeviceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
