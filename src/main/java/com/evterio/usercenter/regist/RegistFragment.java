/*
 * Adds only a factory to RegisterFragment; the factory stores the given type in the arguments
 * under the key TYPE.
 */
package com.evterio.usercenter.regist;

import android.os.Bundle;

/**
 * 注册 / 找回密码页：即 {@link RegisterFragment}（登录页按此名引用它及其 REGISTTYPE、FINDPASSWORDTYPE）
 */
public class RegistFragment extends RegisterFragment {

    public static RegistFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
