/*
 * Shows the YunnanSecondActivity screen unchanged; only its launch differs, placing the module id
 * under WORD_TYPE and the company id under COMPANYID in the intent's extras.
 */
package com.evterio.news.page.lianbo.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.news.page.lianbo.YunnanSecondActivity;

/**
 * 联播节目详情（radiohookupdetail://）：节目的直播流和内容列表，即YunnanSecondActivity的页面；
 * 节目（模块）id和公司id放在WORD_TYPE和COMPANYID中
 */
public class RadioHookupDetailActivity extends YunnanSecondActivity {

    public static void launch(Context context, String moduleId, String companyId) {
        Intent intent = new Intent(context, RadioHookupDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("WORD_TYPE", moduleId);
        b.putString("COMPANYID", companyId);
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
