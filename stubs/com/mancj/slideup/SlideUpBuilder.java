/*
 * Stand-in for SlideUp-Android (not served): builds a SlideUp for a view, with its listeners, the
 * edge it slides in from, its start state and whether it can be dragged away.
 */
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUpBuilder {

    final View sliderView;
    final List<SlideUp.Listener.Events> listeners = new ArrayList<>();
    int touchableAreaPx;
    int startGravity = Gravity.BOTTOM;
    boolean loggingEnabled;
    boolean gesturesEnabled;
    SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener.Events... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    /** Drags may start only this far (px) into the view from its inner edge. */
    public SlideUpBuilder withTouchableAreaPx(int area) {
        touchableAreaPx = area;
        return this;
    }

    /** Gravity.BOTTOM: slides up from the bottom; Gravity.TOP: slides down from the top. */
    public SlideUpBuilder withStartGravity(int gravity) {
        startGravity = gravity;
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    /** Whether the view can be dragged towards its edge to hide it. */
    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        startState = state;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
