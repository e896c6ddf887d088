/*
 * Stand-in for DanmakuFlameMaster (not served): gives the loader for a danmaku file format.
 */
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public class DanmakuLoaderFactory {

    /** The Bilibili XML format: an <i> root holding <d> items. */
    public static final String TAG_BILI = "bili";

    /** The loader for the format, or null for a format this library does not read. */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new BiliDanmakuLoader();
        }
        return null;
    }
}
