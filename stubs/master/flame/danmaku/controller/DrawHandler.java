/*
 * Stand-in for DanmakuFlameMaster (not served): holds the callback a danmaku view reports to.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {

        /** The view has loaded its parser's danmaku and can be started. */
        void prepared();

        /** The danmaku clock moved on. */
        void updateTimer(DanmakuTimer timer);

        /** An item was drawn for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Nothing is left to draw. */
        void drawingFinished();
    }
}
