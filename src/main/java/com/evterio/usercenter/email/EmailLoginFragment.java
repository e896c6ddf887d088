/*
 * Collects an email address and hands it to the bind screen. initView wires two listeners. A text
 * watcher enables the button and switches its background as soon as the field holds any text. The
 * click handler checks the address with UtilsTools.isEmail. A valid address launches
 * EmailBindActivity and then finishes this screen, so back navigation skips it. An invalid one
 * only shows a toast.
 */
package com.evterio.usercenter.email;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.R;

/**
 * 邮箱注册
 */

public class EmailLoginFragment extends Fragment {

    private EditText etEmail;
    private Button btnLogin;

    /**
     * The bundle is empty, because the fragment needs no input; it is set anyway so getArguments
     * is non-null.
     */
    public static EmailLoginFragment newInstance() {
        Bundle bundle = new Bundle();
        EmailLoginFragment fragment = new EmailLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_fragment_email_login, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etEmail = (EditText) view.findViewById(R.id.et_email);
        btnLogin = (Button) view.findViewById(R.id.btn_email_regist);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmail.getText().toString();
                // Any non-empty text can be clicked, so this check is what actually rejects
                // malformed input, such as "abc".
                if (UtilsTools.isEmail(email)) {
                    EmailBindActivity.launch(getActivity(), email);
                    // Finishing after the launch removes the registration step from the back
                    // stack.
                    getActivity().finish();
                } else {
                    ToastUtils.show("请输入正确的邮箱");
                }
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The background is swapped along with the enabled flag, so the button looks
                // disabled whenever the field is empty, including after the user deletes every
                // character.
                if (etEmail.getText().toString().length() > 0) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.uc_bg_login_button);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
