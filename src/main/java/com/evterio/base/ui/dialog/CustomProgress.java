package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * Small centred progress dialog (spinner and message) shown while a login or registration request
 * runs.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        this(context, R.style.CommonDialog);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(CharSequence message) {
        TextView messageView = findViewById(R.id.message);
        if (messageView == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Builds and shows the dialog.
     *
     * @param message        text under the spinner; empty hides it
     * @param cancelable     whether back cancels it
     * @param cancelListener told when it is cancelled; may be null
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.febase_custom_progress_layout);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        return dialog;
    }
}
