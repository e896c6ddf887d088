/*
 * Base for full-screen activities. In onCreate it sets the window flags and hides the system bars.
 * Subclasses call super.onCreate first, and may call hideStatusBarAndNavigationBar again
 * themselves.
 */
package com.evterio.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏页面（主播开播）：不显示状态栏和导航栏，屏幕常亮；弹窗关闭、回到页面时再次隐藏系统栏。
 */
public abstract class FullScreenBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideStatusBarAndNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideStatusBarAndNavigationBar();
        }
    }

    public void hideStatusBarAndNavigationBar() {
        // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment before they hide again. The
        // LAYOUT_ flags keep content laid out behind the bars, so it does not jump when they
        // appear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
