/*
 * Builds the location upload address as publicUrl, then a fixed path, then faBuAppCode, joined
 * with no separator.
 */
package com.evterio.base.loop;

import com.evterio.base.onair.OnAirConsts;

/**
 * 定位上报接口地址
 */
public class LocationApi {

    /**
     * 上传用户经纬度及详细地址（POST json）
     */
    public static String getLocation() {
        return OnAirConsts.publicUrl() + "api/xy/location/v1/uploadLocation" + OnAirConsts.faBuAppCode();
    }
}
