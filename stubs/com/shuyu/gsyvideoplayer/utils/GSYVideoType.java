/*
 * Stand-in for GSYVideoPlayer (not served): process-wide render and scaling settings.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Video frames go to a TextureView. */
    public static final int TEXTURE = 0;

    /** Scale the video to fit, keeping its aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int renderType = TEXTURE;
    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
