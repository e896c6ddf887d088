package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位结果，每次定位请求回调一次
 */
public interface GdLocationInfoListener {

    void onLocationSuccess(AMapLocation location);

    /**
     * @param errorCode 见 LocationManager 中的常量，如 NO_PERMISSION
     */
    void onLocationFail(int errorCode);
}
