/*
 * A plain mutable holder for five anchor menu toggles. Each getter returns the last value set, and
 * only frontCamera starts true.
 */
package com.evterio.live.model;

/**
 * 主播端菜单的开关状态，新建时为开播默认值：前置摄像头，闪光灯、镜像、静音、暂停均关闭
 */
public class DefaultSettings {

    /**
     * The only field with an explicit initializer; the other four take Java's false default.
     */
    private boolean frontCamera = true;
    private boolean flashlampOpen;
    private boolean mirror;
    private boolean mute;
    private boolean pause;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFlashlampOpen() {
        return flashlampOpen;
    }

    public void setFlashlampOpen(boolean flashlampOpen) {
        this.flashlampOpen = flashlampOpen;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
