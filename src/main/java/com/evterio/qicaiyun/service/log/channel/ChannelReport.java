/*
 * Times how long one channel stays open and reports it. start stores the StatisticsInfo and a
 * boot-relative timestamp in two fields. stop reads and clears them, builds a flat string map of
 * the item's fields plus the stay in whole seconds, and posts it to Api.addActionLogByStay(). The
 * calls must be paired in that order: a second start before stop overwrites the pending channel,
 * which is then never reported.
 */
package com.evterio.qicaiyun.service.log.channel;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.qicaiyun.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 频道停留统计：start 记下进入的频道和时间，stop 时把这段停留（秒）上报，没有进行中的频道时 stop 不上报
 */
public class ChannelReport implements IChannelReport {

    /**
     * Channel being timed, or null when none is in progress; stop checks this to decide whether
     * there is anything to send.
     */
    private StatisticsInfo current;
    /**
     * Taken from SystemClock.elapsedRealtime(), so changing the wall clock during a stay does not
     * change the measured duration.
     */
    private long startTime;

    @Override
    public void start(StatisticsInfo statisticsInfo) {
        current = statisticsInfo;
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void stop() {
        StatisticsInfo info = current;
        // Cleared before the request is built, so a repeated stop call returns early and reports
        // nothing.
        current = null;
        if (info == null) {
            return;
        }
        // Integer division truncates: a stay of 2,999 ms is sent as 2, and anything under one
        // second is sent as 0.
        long stayTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
        Map<String, String> params = new HashMap<>();
        params.put("docId", info.docId);
        params.put("beCountName", info.title);
        params.put("docType", info.docType);
        params.put("type", info.type);
        params.put("source", !TextUtils.isEmpty(info.source) ? info.source : "dazzle");
        params.put("userId", info.userId);
        params.put("userName", info.userName);
        params.put("docUserId", info.docUserId);
        params.put("docCompanyId", info.docCompanyId);
        params.put("pageId", info.pageId);
        params.put("stayTime", String.valueOf(stayTime));
        DefaultHttpManager.getInstance().callForStringData(1, Api.addActionLogByStay(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // A null parse result or any non-zero code counts as failure. Either way only a
                // debug line is written, and nothing is retried.
                if (object != null && object.getIntValue("code") == 0) {
                    Log.d("cdvcloudlog", "频道停留日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "频道停留日志上报失败: " + response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.d("cdvcloudlog", "频道停留日志上报失败: " + error.getMessage());
            }
        });
    }
}
