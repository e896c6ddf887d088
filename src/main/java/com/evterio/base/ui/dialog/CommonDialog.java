/*
 * The constructor inflates the layout, dims the screen behind the dialog, and gives both buttons a
 * listener that only dismisses. The setters then change the texts, or replace a button's listener
 * outright.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * Confirmation dialog: a message and two buttons. The caller sets the texts and what each button
 * does; a button without a listener just closes the dialog.
 */
public class CommonDialog extends Dialog {
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(Context context) {
        // Uses the CommonDialog style by default.
        this(context, R.style.CommonDialog);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        // requestWindowFeature must come before setContentView, because Android throws if a
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_common_dialog_layout);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Dims the content behind the dialog by 70%; the FLAG_DIM_BEHIND added below turns the
        // dimming on.
        windowParams.dimAmount = 0.7f;
        getWindow().setAttributes(windowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        messageView = findViewById(R.id.message);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        // Shared default for both buttons, so each one closes the dialog even when the caller sets
        // no listener.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        leftButton.setOnClickListener(dismissListener);
        rightButton.setOnClickListener(dismissListener);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    /**
     * Replaces the default dismiss, so the given listener must call dismiss itself if the dialog
     * should close; passing null leaves the button doing nothing when tapped.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Follows the same replacement rule as the left button.
     */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
