/*
 * Set through AddLoveView.setOnClickListener; a null there simply stops these calls.
 */
package com.evterio.shortvideo.widget;

/**
 * AddLoveView 上的点击：单击、双击
 */
public interface ClickCallBack {

    void oneClick();

    void doubleClick();
}
