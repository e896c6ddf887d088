/*
 * Wraps an AMap location client, held in static fields, to obtain one acceptable position fix and
 * cache its latitude, longitude, province, city and area code for the getters. getGDLocationInfo
 * and checkNeedInitLocationUtils call initGDLocation to build a fresh client with a listener, then
 * call startLocation. The client reports every 3 seconds until a fix passes the listener's checks.
 * The listener then notifies and drops the pending GdLocationInfoListener and destroys the client.
 * A non-success error code goes through stopLocation, which tears the client down and reports
 * failure to the pending callback.
 */
package com.evterio.base.manager.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {
    /**
     * Also marks that a live client exists: it is set with the client in initGDLocation and nulled
     * whenever the client is destroyed, and stopLocation and the listener rely on that.
     */
    private static AMapLocationListener aMapLocationListener;
    private static AMapLocationClient locationClient = null;
    private static final int DEFAULT_MIN_TIME = 1000 * 60 * 10;
    private static final int DEFAULT_MIN_DISTANCE = 10000;

    public static boolean isLocating = false;
    private static double sLatitude; //最新缓存的纬度
    private static double sLongitude; //最新缓存的经度
    private static String provinceName = "";
    private static String cityName = "";
    private static String adCode = "";
    /**
     * 5 * 60 * 60 * 1000 = 18,000,000 ms, the minimum gap between automatic retries in
     * checkNeedInitLocationUtils.
     */
    private static final long FIVE_HOUR = 5 * 60 * 60 * 1000;
    /**
     * Starts at 0, so the first check always passes the five-hour gap for any current epoch time.
     */
    private static long lastQueryTime;

    /**
     * Holds at most one pending callback; a new getGDLocationInfo call replaces one that has not
     * yet been answered.
     */
    private static GdLocationInfoListener gdLocationInfoListener;

    /**
     * LOCATIONSUCCESS is compared with AMap's error code. Of the failure codes, this class only
     * ever passes NO_PERMISSION to onLocationFail, whatever the underlying error.
     */
    public static final int LOCATIONSUCCESS = 0;
    public static final int LOCATIONNOPERMISSION = 12;
    public static final int NO_GPS_PROVIDER = 13;
    public static final int NO_PERMISSION = 14;

    //初始化定位
    public static void initGDLocation(Context context) {
        // An existing client is stopped and destroyed before it is replaced, so repeated calls do
        // not leave an earlier client running.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        //设置定位参数
        locationClient.setLocationOption(getLocalParmers());
        //设置定位监听
        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    int errorCode = location.getErrorCode();
                    if (errorCode == LOCATIONSUCCESS) {
                        // The cached values are updated on every successful callback, even when
                        // the fix is then rejected below.
                        sLatitude = location.getLatitude(); // 獲取緯度
                        sLongitude = location.getLongitude(); // 獲取經度
                        cityName = location.getCity();
                        adCode = location.getAdCode();
                        provinceName = location.getProvince();
                        // Coordinates of 0,0 count as no fix. The null check skips callbacks that
                        // arrive after teardown has cleared the listener.
                        if ((0.0 != sLatitude || 0.0 != sLongitude) && aMapLocationListener != null) {
                            // A fix is accepted only if it has a province name, a location type
                            // other than 6, and an accuracy of at most 600. For example, accuracy
                            // 650 keeps the client running for the next 3-second update.
                            if (!TextUtils.isEmpty(provinceName) && location.getLocationType() != 6 && location.getAccuracy() <= 600f) {
                                if (gdLocationInfoListener != null) {
                                    gdLocationInfoListener.onLocationSuccess(location);
                                    // The callback is cleared right after it is notified, so it
                                    // fires only once per request.
                                    gdLocationInfoListener = null;
                                    isLocating = false;
                                }
                                locationClient.unRegisterLocationListener(aMapLocationListener);
                                aMapLocationListener = null;
                                locationClient.stopLocation();
                                locationClient.onDestroy();
                                locationClient = null;
                            }

                        }
                    } else {
                        // Any error code ends the attempt; stopLocation destroys the client and
                        // reports NO_PERMISSION to a pending callback.
                        stopLocation();
                    }
                } else {
                    Log.d("aMapLocation", "location is null");
                }
            }
        };
        locationClient.setLocationListener(aMapLocationListener);
    }

    //开始定位
    public static void startLocation() {
        // Does nothing unless initGDLocation has created a client. Stopping first restarts a
        // client that is already running.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    //停止定位
    public static void stopLocation() {
        // This is guarded by the listener field, which is null once the client has been torn
        // down.
        if (aMapLocationListener != null) {
            locationClient.unRegisterLocationListener(aMapLocationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            aMapLocationListener = null;
            // The failure is reported as NO_PERMISSION whatever caused the stop.
            if (gdLocationInfoListener != null) {
                gdLocationInfoListener.onLocationFail(NO_PERMISSION);
                gdLocationInfoListener = null;
                isLocating = false;
            }
        }
    }

    // 默认的定位参数
    private static AMapLocationClientOption getLocalParmers() {
        // setLocationProtocol is a static setter, so the HTTP choice applies globally, not just to
        // this option object. Continuous 3-second updates keep the client reporting until the
        // listener accepts a fix.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setHttpTimeOut(3000);
        // 设置定位间隔，单位毫秒
        mLocationOption.setInterval(3 * 1000);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(true);
        // 设置网络请求的协议（http或者https）
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //是否开启传感器
        mLocationOption.setSensorEnable(false);
        return mLocationOption;
    }

    /**
     * 检查是否需要重新初始化定位相关内容
     */
    public static void checkNeedInitLocationUtils(Context context) {
        // Re-locates only while either coordinate is still 0, and at most once per FIVE_HOUR. A
        // call 2 h after the last attempt returns early; one 6 h after updates lastQueryTime and
        // starts a new client.
        if (sLatitude == 0 || sLongitude == 0) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastQueryTime < FIVE_HOUR) {
                return;
            }
            lastQueryTime = curTime;
            initGDLocation(context);
            startLocation();
        }
    }

    /**
     * The getters return the last cached values: 0 or "" until a callback succeeds.
     */
    public static double getsLatitude() {
        return sLatitude;
    }

    public static double getsLongitude() {
        return sLongitude;
    }

    public static String getProvinceName() {
        return provinceName;
    }

    public static String getCityName() {
        return cityName;
    }

    public static String getAdCode() {
        return adCode;
    }

    public static void getGDLocationInfo(Context context, GdLocationInfoListener locationInfoListener) {
        // The callback is stored before the client is created, so the listener can find it on the
        // first fix.
        gdLocationInfoListener = locationInfoListener;
        initGDLocation(context);
        startLocation();
        isLocating = true;
    }
}
