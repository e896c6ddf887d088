/*
 * Stand-in for NineGridView (jeasonlzy, not served): the notice shown at the top of the screen
 * while a permission is asked for, saying which permission and what for.
 */
package com.lzy.ninegrid;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonPermissionsDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;

    public CommonPermissionsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(16);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setTextSize(14);
        tvContent.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvTitle);
        layout.addView(tvContent);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    public void setTitleAndContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
