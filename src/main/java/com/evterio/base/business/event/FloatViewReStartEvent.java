/*
 * Wraps a single restart flag behind a getter and setter; it is false until set.
 */
package com.evterio.base.business.event;

public class FloatViewReStartEvent {

    private boolean isReStart;
    public boolean isReStart() {
        return isReStart;
    }
    public void setReStart(boolean reStart) {
        isReStart = reStart;
    }
}
