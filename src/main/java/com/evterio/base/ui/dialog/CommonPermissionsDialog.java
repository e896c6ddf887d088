/*
 * Builds a borderless dialog that spans the screen width and sits at the top, showing a title and
 * a message. The one-argument constructor delegates to the two-argument one, which inflates the
 * layout and binds both text views.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

public class CommonPermissionsDialog extends Dialog {

    private TextView dialogTitle;
    private TextView feedbackMsg;
    public CommonPermissionsDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Relies on the constructor having already found both text views, so it can be called any time
     * after construction, before or after show.
     */
    public void setTitleAndContent(String title ,String content){
        dialogTitle.setText(title);
        feedbackMsg.setText(content);
    }

    public CommonPermissionsDialog(Context context, int theme) {
        super(context, theme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_permissions_dialog_layout);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setWindowAnimations(R.style.permission_animation);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // dimAmount is set to full, but the dim and blur flags are cleared below, so the window
        // behind is not darkened while those flags stay off.
        params.dimAmount = 1f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        this.getWindow().setAttributes(params);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialogTitle = (TextView)findViewById(R.id.dialogTitle);
        feedbackMsg = (TextView)findViewById(R.id.feedbackMsg);
    }

}
