/*
 * Stand-in for DanmakuFlameMaster (not served): one danmaku item, shown from its time on.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Fixed at the top, centred. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    /** 0 normal; higher values are always shown. */
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;

    private final int type;
    private long time;
    private boolean shown;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** True once the item has been drawn. */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
