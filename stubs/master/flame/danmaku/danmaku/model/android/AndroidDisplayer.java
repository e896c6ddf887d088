/*
 * Stand-in for DanmakuFlameMaster (not served): the displayer of a danmaku view, carrying the
 * view's screen density.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {

    private float density = 1f;

    public void setDensity(float density) {
        this.density = density;
    }

    @Override
    public float getDensity() {
        return density;
    }
}
