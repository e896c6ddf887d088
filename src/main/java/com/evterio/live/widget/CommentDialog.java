/*
 * Comment input dialog docked at the bottom of the screen. onCreate builds the input field,
 * applies any hint stored earlier by setHint, and keeps the send button enabled only while the
 * trimmed text is not empty. The button and the keyboard's send action both call send, which hands
 * the text to OnTextSendListener without clearing the field or closing the dialog. dismiss first
 * reports the current text to the listener, so a draft can be kept between openings.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.live.R;

/**
 * 直播间的评论输入框：输入后点"发送"（或键盘上的发送）把内容交给 OnTextSendListener，
 * 发送成功后由页面关闭输入框。关闭时把还没发出的内容告诉 OnTextSendListener。
 */
public class CommentDialog extends Dialog {

    private EditText mInput;
    private TextView mSend;
    /**
     * Stored so that a hint set before onCreate is applied once the input field exists.
     */
    private String hint;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {

        void onTextSend(String msg);

        void dismiss(String msg);
    }

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_comment_layout);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Shows the soft keyboard together with the dialog and resizes the window so the input
            // stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setCanceledOnTouchOutside(true);
        mInput = findViewById(R.id.inputText);
        mSend = findViewById(R.id.sendBtn);
        if (!TextUtils.isEmpty(hint)) {
            mInput.setHint(hint);
        }
        // Stays disabled until afterTextChanged sees text that is not only whitespace.
        mSend.setEnabled(false);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSend.setEnabled(s.toString().trim().length() > 0);
            }
        });
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed; other editor actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The untrimmed text is sent, and trimming only decides whether there is anything to send.
        // For example, "  hi " is sent as it is, while "   " is dropped.
        String msg = mInput.getText().toString();
        if (TextUtils.isEmpty(msg.trim())) {
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    /**
     * 输入框的提示（如"回复: 某人"）
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (mInput != null) {
            mInput.setHint(hint);
        }
    }

    @Override
    public void dismiss() {
        if (mOnTextSendListener != null) {
            // If dismiss runs before onCreate, an empty draft is reported instead of reading the
            // null input field.
            mOnTextSendListener.dismiss(mInput == null ? "" : mInput.getText().toString());
        }
        super.dismiss();
    }
}
