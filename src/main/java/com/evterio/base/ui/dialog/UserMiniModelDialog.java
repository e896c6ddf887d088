/*
 * Asks the user whether to go on without agreeing to the privacy policy, in a dialog that back and
 * outside taps cannot close. The message contains a tappable policy title that opens the agreement
 * screen. The two buttons act only once the caller attaches listeners through the setters, and the
 * left one can also be relabelled. The dim level is lighter than the 0.7 used by the loading,
 * report and update dialogs.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.router.Router;

public class UserMiniModelDialog extends Dialog {
    private TextView policyContent;
    private TextView leftButton;
    private TextView rightButton;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    /**
     * Field initializers run before the constructor body, so this span exists by the time initView
     * attaches it. It passes page 2 in the bundle to the agreement activity, the same value the
     * privacy links use in UserPrivacyPolicyDialog.
     */
    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 2);
            Router.launchUserAgreementActivity(widget.getContext(), bundle);
        }
    };

    public UserMiniModelDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public UserMiniModelDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.minimodel_dialog_layout);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.dimAmount = 0.3f;
        getWindow().setAttributes(windowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 不能返回取消,不能点外部取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    private void initView(Context context) {
        policyContent = findViewById(R.id.policyContent);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        SpannableString policySpannable = new SpannableString("如果不同意《隐私政策》，我们将无法为您提供七彩云端APP完整功能，您可以选择使用极简模式或直接退出应用");
        // Offsets 5 to 11 cover the six characters of 《隐私政策》. The five characters before it take
        // indexes 0 to 4, the opening bracket is at 5 and the closing bracket at 10, and the end
        // index is exclusive.
        policySpannable.setSpan(secretClickableSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 5, 11, Spannable.SPAN_COMPOSING);
        // Overrides the draw state so the title shows in red with no underline instead of the
        // usual link style.
        policySpannable.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyContent.setText(policySpannable);
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable span.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        leftButton.setOnClickListener(leftButtonClickListener);
    }

    /**
     * Same as the one-argument form, but it also replaces the button's label.
     */
    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener, String text) {
        this.leftButtonClickListener = leftButtonClickListener;
        leftButton.setText(text);
        leftButton.setOnClickListener(leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        rightButton.setOnClickListener(rightButtonClickListener);
    }
}
