/*
 * Stand-in for UMeng Share's WeChat callback screen (not served): WeChat never calls back here, so
 * the screen hands whatever intent it got to UMShareAPI as a result and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onActivityResult(0, RESULT_OK, getIntent());
        finish();
    }
}
