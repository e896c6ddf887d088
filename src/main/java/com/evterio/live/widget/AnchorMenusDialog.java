/*
 * Anchor-side menu dialog whose toggle views mirror a DefaultSettings object; a tap updates that
 * object and notifies OnMenuOnclickListener. showAllMenus replaces the settings and refreshes the
 * toggles. onCreate finds the views and applies the settings again, so settings given before the
 * dialog is shown still appear. onCreate reads isLand once for placement, so setLand must be
 * called before the dialog is first created. Each toggle tap flips the view's selected state,
 * writes the new value into the settings, and then calls the matching listener method.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evterio.live.R;
import com.evterio.live.model.DefaultSettings;

/**
 * 主播端的"更多"菜单：翻转摄像头、闪光灯、镜像、静音、暂停直播为开关，美颜、滤镜、大字、禁言名单为入口。
 * 横屏时在右侧，竖屏时在底部。
 */
public class AnchorMenusDialog extends Dialog implements View.OnClickListener {

    public interface OnMenuOnclickListener {
        void onCameraTurn(boolean isChecked);

        void onBeauty();

        void onFilter();

        void onFlashlampOpen(boolean isChecked);

        void onFontSize();

        void onForbiddenShow();

        void onMirror(boolean isChecked);

        void onMute(boolean isMute);

        void onPause(boolean isPause);
    }

    private boolean isLand;
    /**
     * Starts with defaults so that applySettings and onClick have an object before showAllMenus is
     * called. showAllMenus keeps the caller's instance, so taps change that object directly.
     */
    private DefaultSettings settings = new DefaultSettings();
    private OnMenuOnclickListener onMenuOnclickListener;
    private View cameraTurn;
    private View flashlamp;
    private View mirror;
    private View mute;
    private View pause;

    public AnchorMenusDialog(Context context) {
        super(context, R.style.live_bottom_dialog);
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    /**
     * 按 settings 显示各开关的状态
     */
    public void showAllMenus(DefaultSettings settings) {
        this.settings = settings;
        applySettings();
    }

    public void setOnMenuOnclickListener(OnMenuOnclickListener onMenuOnclickListener) {
        this.onMenuOnclickListener = onMenuOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_anchor_menus_layout);
        Window window = getWindow();
        if (window != null) {
            if (isLand) {
                window.setGravity(Gravity.END);
                // In landscape the panel takes the right half of the screen at full height; for
                // example, a screen 1920 pixels wide gives a panel 960 pixels wide.
                window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        cameraTurn = findViewById(R.id.menuCameraTurn);
        flashlamp = findViewById(R.id.menuFlashlamp);
        mirror = findViewById(R.id.menuMirror);
        mute = findViewById(R.id.menuMute);
        pause = findViewById(R.id.menuPause);
        // All nine menu items share one click handler. Only the first five are toggles.
        for (int id : new int[]{R.id.menuCameraTurn, R.id.menuFlashlamp, R.id.menuMirror, R.id.menuMute, R.id.menuPause,
                R.id.menuBeauty, R.id.menuFilter, R.id.menuFontSize, R.id.menuForbidden}) {
            findViewById(id).setOnClickListener(this);
        }
        applySettings();
    }

    private void applySettings() {
        // Before onCreate the toggle views are null, so the settings are only stored here and
        // onCreate applies them later.
        if (cameraTurn == null) {
            return;
        }
        // The camera toggle is selected when the front camera is off, which is the inverse of
        // isFrontCamera.
        cameraTurn.setSelected(!settings.isFrontCamera());
        flashlamp.setSelected(settings.isFlashlampOpen());
        mirror.setSelected(settings.isMirror());
        mute.setSelected(settings.isMute());
        pause.setSelected(settings.isPause());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // checked is the state after this tap. For example, an unselected mute view gives checked
        // = true, so mute is turned on.
        boolean checked = !v.isSelected();
        // Entry items (beauty, filter, font size and the muted list) keep their selected state
        // unchanged.
        if (id == R.id.menuCameraTurn || id == R.id.menuFlashlamp || id == R.id.menuMirror
                || id == R.id.menuMute || id == R.id.menuPause) {
            v.setSelected(checked);
        }
        if (id == R.id.menuCameraTurn) {
            // This inverts the value again, so a selected camera toggle stores front camera as
            // false.
            settings.setFrontCamera(!checked);
        } else if (id == R.id.menuFlashlamp) {
            settings.setFlashlampOpen(checked);
        } else if (id == R.id.menuMirror) {
            settings.setMirror(checked);
        } else if (id == R.id.menuMute) {
            settings.setMute(checked);
        } else if (id == R.id.menuPause) {
            settings.setPause(checked);
        }
        // The settings and the view state are updated before this check, so they stay in step even
        // when no listener is set.
        if (onMenuOnclickListener == null) {
            return;
        }
        if (id == R.id.menuCameraTurn) {
            // The listener receives checked, which is true when the front camera is off and is the
            // opposite of the stored isFrontCamera.
            onMenuOnclickListener.onCameraTurn(checked);
        } else if (id == R.id.menuFlashlamp) {
            onMenuOnclickListener.onFlashlampOpen(checked);
        } else if (id == R.id.menuMirror) {
            onMenuOnclickListener.onMirror(checked);
        } else if (id == R.id.menuMute) {
            onMenuOnclickListener.onMute(checked);
        } else if (id == R.id.menuPause) {
            onMenuOnclickListener.onPause(checked);
        } else if (id == R.id.menuBeauty) {
            onMenuOnclickListener.onBeauty();
        } else if (id == R.id.menuFilter) {
            onMenuOnclickListener.onFilter();
        } else if (id == R.id.menuFontSize) {
            onMenuOnclickListener.onFontSize();
        } else if (id == R.id.menuForbidden) {
            onMenuOnclickListener.onForbiddenShow();
        }
    }
}
