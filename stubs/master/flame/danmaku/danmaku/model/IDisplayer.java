/*
 * Stand-in for DanmakuFlameMaster (not served): the screen the danmaku are drawn on.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text drawn with an outline in the shadow colour. */
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
