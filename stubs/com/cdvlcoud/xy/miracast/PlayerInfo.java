/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): what to play on which device.
 */
package com.cdvlcoud.xy.miracast;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class PlayerInfo {

    private String url;
    private int type;
    private LelinkServiceInfo lelinkServiceInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }
}
