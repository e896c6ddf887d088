/*
 * Stand-in for DanmakuFlameMaster (not served): the danmaku clock, in milliseconds since start.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        currMillisecond = curr;
        return currMillisecond;
    }
}
