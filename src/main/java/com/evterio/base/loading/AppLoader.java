/*
 * Keeps one static loading dialog: showLoading builds and shows a non-cancelable one unless one is
 * already showing or the Activity context is finishing, and stopLoading dismisses it and clears
 * the reference.
 */
package com.evterio.base.loading;

import android.app.Activity;
import android.content.Context;

import com.evterio.base.ui.dialog.CommonLoadingDialog;

/**
 * 全局加载框：同一时间只显示一个，showLoading 重复调用时保留正在显示的那个
 */
public class AppLoader {

    private static CommonLoadingDialog loadingDialog;

    public static void showLoading(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loadingDialog = new CommonLoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void stopLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing it lets the next showLoading build a dialog for its own context.
            loadingDialog = null;
        }
    }
}
