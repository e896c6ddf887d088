/*
 * Shows a fixed notice naming the address a confirmation email was sent to, with the address drawn
 * in red. The address arrives through the "email" argument that newInstance stores and initView
 * reads. The single button closes the host activity.
 */
package com.evterio.usercenter.email;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evterio.usercenter.R;

/**
 * 邮箱提示
 */

public class EmailBindFragment extends Fragment {

    private TextView tvRemind;
    private Button btnLogin;

    /**
     * Passes the address through the arguments bundle rather than a constructor, so the value
     * survives when the fragment is recreated.
     */
    public static EmailBindFragment newInstance(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        EmailBindFragment fragment = new EmailBindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_fragment_email_bind, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvRemind = (TextView) view.findViewById(R.id.tv_email_remind);
        btnLogin = (Button) view.findViewById(R.id.btn_email_complete);

        // The address must be non-null: concatenation would accept null, but email.length() below
        // would throw.
        String email = getArguments().getString("email");
        String remind = "已成功向 " + email + " 发送一封邮件，请按邮件内容完成激活操作";
        int size = 5 + email.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(remind);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 5, size, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvRemind.setText(builder);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment, so the user returns to
                // whatever screen launched the bind screen.
                getActivity().finish();
            }
        });
    }
}
