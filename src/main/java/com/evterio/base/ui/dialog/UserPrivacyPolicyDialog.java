/*
 * Shows the privacy notice the user must answer before going on: back and outside taps cannot
 * close it, and the two buttons act only once the caller attaches listeners. The notice text and a
 * separate jump line each contain the titles 《用户协议》 and 《隐私政策》 as tappable red spans. The user
 * agreement title opens the agreement screen with page 1 and the privacy title opens it with page
 * 2. The same two ClickableSpan objects are attached in both texts.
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
import com.evterio.base.RippleApi;
import com.evterio.base.router.Router;

public class UserPrivacyPolicyDialog extends Dialog {
    private TextView policyContent;
    private TextView leftButton;
    private TextView rightButton;
    private TextView jumpText;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    /**
     * Created in field initializers, which run before the constructor body, so both spans exist
     * when initView attaches them.
     */
    private ClickableSpan userClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            Router.launchUserAgreementActivity(widget.getContext(), bundle);
        }
    };
    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 2);
            Router.launchUserAgreementActivity(widget.getContext(), bundle);
        }
    };

    public UserPrivacyPolicyDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public UserPrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_beatback_dialog_layout);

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
        jumpText = findViewById(R.id.jumpText);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        // The app name comes from the RippleApi singleton's context, not from the dialog's own
        // context.
        String appName = RippleApi.getInstance().getContext().getString(R.string.app_name);
        String text = String.format("本《隐私政策》将向您说明：\n\n" +
                " 1、在您未登录账户时提供浏览、搜索等基本服务，可能会收集和使用您的相关信息。\n\n" +
                " 2、在您登录账户后，为给您提供系统性服务，可能会收集您的相关敏感信息。 \n\n" +
                " 3、温馨提示：如果你不同意个人信息保护指引，我们将无法为你提供%s完整功能，你可以选择使用基本" +
                "功能模式或直接退出应用。\n\n" +
                " 4、请您认真阅读《用户协议》和《隐私政策》。点击“同意”，将视为您接受其的完整内容。", appName, appName);
        // offsets from the end mark 《用户协议》 and 《隐私政策》 in the last paragraph
        SpannableString policySpannable = new SpannableString(text);
        // Counting back from the end, the closing text after 《隐私政策》 is 21 characters. So that
        // title spans length minus 27 to minus 21, 和 sits at minus 28, and 《用户协议》 spans minus 34
        // to minus 28. Counting from the end keeps these offsets right whatever the app name's
        // length, but any edit to the last paragraph's tail shifts them.
        policySpannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), text.length() - 34, text.length() - 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpannable.setSpan(userClickableSpan, text.length() - 34, text.length() - 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Recolors the title red and turns off the underline that link styling would add.
        policySpannable.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, text.length() - 34, text.length() - 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpannable.setSpan(secretClickableSpan, text.length() - 27, text.length() - 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), text.length() - 27, text.length() - 21, Spannable.SPAN_COMPOSING);
        policySpannable.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, text.length() - 27, text.length() - 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyContent.setText(policySpannable);
        // LinkMovementMethod is what routes taps on the text to the clickable spans.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());


        // In this fixed string, 《用户协议》 runs from index 4 to 9 and 《隐私政策》 from 11 to 16, with 和 at
        // index 10. With exclusive ends, the ranges are therefore 4 to 10 and 11 to 17.
        SpannableString jumpSpannable = new SpannableString("前往查看《用户协议》和《隐私政策》");
        jumpSpannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 4, 10, Spannable.SPAN_COMPOSING);
        jumpSpannable.setSpan(userClickableSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpSpannable.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpSpannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 11, 17, Spannable.SPAN_COMPOSING);
        jumpSpannable.setSpan(secretClickableSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpSpannable.setSpan(new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpText.setText(jumpSpannable);
        jumpText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        leftButton.setOnClickListener(leftButtonClickListener);
    }

    /**
     * Also replaces the left button's label before attaching the listener.
     */
    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener, String text) {
        this.leftButtonClickListener = leftButtonClickListener;
        leftButton.setText(text);
        leftButton.setOnClickListener(leftButtonClickListener);
    }

    /**
     * Replaces any listener attached earlier to the right button.
     */
    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        rightButton.setOnClickListener(rightButtonClickListener);
    }
}
