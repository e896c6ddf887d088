/*
 * Shows a modal loading indicator: a dimmed, title-less dialog with an optional message line and a
 * spinner image that runs a frame animation. The constructor inflates the layout, looks up the
 * views and then attaches the animation. show starts the animation and dismiss stops it, so the
 * frames run only while the dialog is up.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

public class CommonLoadingDialog extends Dialog {

    private TextView message;
    private ImageView spinnerImageView;
    private AnimationDrawable animationDrawable;

    public CommonLoadingDialog(Context context) {
        this(context, R.style.CommonDialog);
    }
    /**
     * Clears both the dim and blur flags, undoing the dimming the constructor adds, so the screen
     * behind stays fully visible.
     */
    public void setTransBg() {
        getWindow().clearFlags (WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

    }
    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_common_loading_dialog);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The 0.7 dim level takes effect only because FLAG_DIM_BEHIND is added just below.
        windowParams.dimAmount = 0.7f;
        getWindow().setAttributes(windowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Must run after setContentView, since the views are looked up in the inflated layout, and
        // before setXmlFrameAnim, which uses spinnerImageView.
        initView();

        setXmlFrameAnim(context);
    }

    /**
     * The spinner drawable must be an animation list, or the cast in this method throws
     * ClassCastException.
     */
    private void setXmlFrameAnim(Context context) {
        //创建资源
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spinner);
        spinnerImageView.setBackground(animationDrawable);
    }

    @Override
    public void show() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        super.dismiss();
    }

    private void initView() {
        message  = findViewById(R.id.message);
        spinnerImageView = findViewById(R.id.spinnerImageView);
    }

    public void setMessage(String text) {
        message.setText(text);
        // TextUtils.isEmpty treats null and empty text alike, so both hide the line and it takes
        // no space.
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
