/*
 * Abstract floating-window contract: subclasses must size, set, place, add and remove the view.
 * Position updates and getters default to no-ops returning 0.
 */
package com.evterio.live.floatUtil;

import android.view.View;

abstract class FloatView {

    abstract void setSize(int width, int height);

    abstract void setView(View view);

    abstract void setGravity(int gravity, int x, int y);

    abstract void init();

    void updateX(int x) {

    }

    void updateY(int y) {

    }

    int getX() {
        return 0;
    }

    int getY() {
        return 0;
    }

    abstract void dismiss();

    void updateXY(int x, int y) {}

    void clickListener(View view) {
    }

}
