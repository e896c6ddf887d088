/*
 * Static helpers for an activity window's status bar: reading its height from the system dimension
 * resource, letting content draw under a transparent bar, switching to dark icons through vendor
 * flags and the platform flag, and padding a view down by the bar height. Each returns at once on
 * a null activity or view.
 */
package com.evterio.base.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evterio.base.R;
import com.evterio.base.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar helpers: immersive (content drawn under a transparent status bar), dark icons, and
 * padding views down by the status bar height.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looked up by name in the android package; 0 when the resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lets the content draw under a fully transparent status bar.
     */
    public static void immersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // From Lollipop, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
        // effect, and the translucent flag is cleared so the transparent color shows; the layout
        // flags let content extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons and text (for light backgrounds).
     */
    public static void darkMode(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // MIUI and Flyme get their vendor flag first; on Android M and later the platform
        // light-status-bar flag is added as well, on those devices too.
        if (OsUtil.isMIUI()) {
            setMIUIDark(window);
        } else if (OsUtil.isFlyme()) {
            setFlymeDark(window);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Moves a view's content below the status bar: the top padding grows by the bar height, and a
     * fixed height grows with it. A view is only padded once.
     */
    public static void setPaddingSmart(Context context, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Boolean.TRUE.equals(view.getTag(R.id.base_status_bar_padded))) {
            return;
        }
        // Example: a fixed 48 px view with a 72 px status bar becomes 120 px tall with 72 px more
        // top padding, so its content keeps its size. WRAP_CONTENT and MATCH_PARENT heights are
        // negative and stay as they are.
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        // The tag makes a second call return before adding the height again.
        view.setTag(R.id.base_status_bar_padded, Boolean.TRUE);
    }

    private static void setMIUIDark(Window window) {
        try {
            // Reads the MIUI dark-mode flag from the vendor LayoutParams class and passes it as
            // both value and mask to the window's setExtraFlags; any reflection failure leaves the
            // window unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
        } catch (Exception ignored) {
            // not a MIUI window
        }
    }

    private static void setFlymeDark(Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // ORs the Flyme dark-icon flag into the meizuFlags field of the window's attributes,
            // then writes the attributes back so the window applies them.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
            window.setAttributes(lp);
        } catch (Exception ignored) {
            // not a Flyme window
        }
    }
}
