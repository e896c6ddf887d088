/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): there is one local cast device. A search
 * finds it, connecting to it succeeds, and a cast is handed to the Lebo session, which records the
 * URL and reports its state to the player listener. Answers arrive on the main thread, as a
 * device's would.
 */
package com.cdvlcoud.xy.miracast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ThrowingScreenManager {

    /** Connection type reported with onConnect. */
    public static final int CONNECT_TYPE_LELINK = 1;

    private static ThrowingScreenManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DeviceInfo localDevice = new DeviceInfo(new LelinkServiceInfo("本地投屏设备", "local"));

    private boolean inited;
    private String appId;
    private boolean browsing;
    private IBrowseDevicesListener browseListener;
    private IConnectListener connectListener;
    private DeviceInfo currentSelectDevice;
    private DeviceInfo preSelectDevice;
    private String id;

    public static synchronized ThrowingScreenManager getInstance() {
        if (instance == null) {
            instance = new ThrowingScreenManager();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, final IInitListener listener) {
        this.appId = appId;
        inited = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBindCallback(true);
                }
            }
        });
    }

    public void setBrowseResultListener(IBrowseDevicesListener listener) {
        this.browseListener = listener;
    }

    public void startBrowse() {
        browsing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (browsing && browseListener != null) {
                    List<DeviceInfo> devices = new ArrayList<>();
                    devices.add(localDevice);
                    browseListener.onBrowse(devices);
                }
            }
        });
    }

    public void stopBrowse() {
        browsing = false;
    }

    public void connect(final DeviceInfo device) {
        if (device == null || device.getLelinkServiceInfo() == null) {
            return;
        }
        device.getLelinkServiceInfo().setConnect(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnect(device, CONNECT_TYPE_LELINK);
                }
            }
        });
    }

    public void disConnect(final DeviceInfo device) {
        if (device == null || device.getLelinkServiceInfo() == null || !device.getLelinkServiceInfo().isConnect()) {
            return;
        }
        device.getLelinkServiceInfo().setConnect(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onDisconnect(device, 0, 0);
                }
            }
        });
    }

    public void startPlayMedia(PlayerInfo playerInfo) {
        LelinkSourceSDK.getInstance().startPlayMedia(playerInfo.getLelinkServiceInfo(), playerInfo.getUrl());
    }

    public void pause() {
        LelinkSourceSDK.getInstance().pause();
    }

    public void stopPlay() {
        LelinkSourceSDK.getInstance().stopPlay();
    }

    public void seekTo(int seconds) {
        LelinkSourceSDK.getInstance().seekTo(seconds);
    }

    public void setVolume(int percent) {
        LelinkSourceSDK.getInstance().setVolume(percent);
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    public void setPlayerListenr(IPlayerListener listener) {
        LelinkSourceSDK.getInstance().setPlayerListener(listener);
    }

    public DeviceInfo getCurrentSelectDevice() {
        return currentSelectDevice;
    }

    public void setCurrentSelectDevice(DeviceInfo device) {
        this.currentSelectDevice = device;
    }

    public DeviceInfo getPreSelectDevice() {
        return preSelectDevice;
    }

    public void setPreSelectDevice(DeviceInfo device) {
        this.preSelectDevice = device;
    }

    /** Id of the content being cast. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInited() {
        return inited;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isBrowsing() {
        return browsing;
    }

    /** The URL the device was last asked to play. */
    public String getCastUrl() {
        return LelinkSourceSDK.getInstance().getPlayUrl();
    }
}
