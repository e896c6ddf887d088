/*
 * Hosts a single UgcCreateFragment built from the launch extras and forwards activity results to
 * it. A non-empty WORD_TYPE, as sent by launch, selects the two-argument factory. Otherwise the
 * integer "type" extra picks one of three argument sets for the ten-argument factory, each of
 * which includes the company id. On recreation the fragment restored into rootView is reused
 * instead of the newly built one.
 */
package com.evterio.ugc.createugc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.Logger;
import com.evterio.ugc.R;

public class UgcCreateActivity extends BaseActivity {

    private UgcCreateFragment ugcCreateFragment;

    private static final String PAGE_TYPE = "PAGE_TYPE";
    private static final String WORD_TYPE = "WORD_TYPE";

    private String companyId;

    /**
     * Only WORD_TYPE is written here, so an empty or null pageType sends onCreate down the typed
     * branch, where the missing "type" reads as 0.
     */
    public static void launch(Context context, String pageType) {
        Intent intent = new Intent(context, UgcCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, pageType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feugc_activity_create_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String wordType = bundle.getString(WORD_TYPE);
            String pageType = bundle.getString(PAGE_TYPE);
            if (TextUtils.isEmpty(wordType)) {
                this.companyId = bundle.getString("CIRCLE_COMPANYID");
                Logger.e("====companyId",companyId);
                // getInt returns 0 when the key is absent, so callers that set no type get the
                // type-0 argument set with title, parent, user and comment fields.
                int type = bundle.getInt("type");
                if (type == 0) {
                    ugcCreateFragment = UgcCreateFragment.newInstance(wordType, bundle.getString("id"), bundle.getString("title"),
                            bundle.getString("parentId"), 0, bundle.getString("userId"), bundle.getString("commentType"), "", "",companyId);
                } else if (type == 1) {
                    // Type 1 passes the cache flag and module pinyin; every other value is treated
                    // as type 2, which passes the cache flag with an empty module name.
                    ugcCreateFragment = UgcCreateFragment.newInstance(wordType, bundle.getString("id"), "",
                            "", 1, "", "", bundle.getString("isCache"), bundle.getString("moduleNamePinyin"), companyId);
                } else {
                    ugcCreateFragment = UgcCreateFragment.newInstance(wordType, bundle.getString("id"), "",
                            "", 2, "", "", bundle.getString("isCache"), "", companyId);
                }
            } else {
                ugcCreateFragment = UgcCreateFragment.newInstance(wordType, pageType);
            }
        }
        // A fragment is still built from the extras on each create, but after recreation the
        // restored instance wins, so the field and the fragment in rootView stay the same object.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.rootView) instanceof UgcCreateFragment) {
            ugcCreateFragment = (UgcCreateFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.rootView, ugcCreateFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the fragment sees replies to requests started through
        // this activity; this depends on onCreate having set the field.
        ugcCreateFragment.onResult(requestCode, resultCode, data);
    }
}
