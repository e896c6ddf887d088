/*
 * Turns server timestamps in SERVER_PATTERN form into shorter display strings. Both public methods
 * pass their target pattern to reformat, which parses with the server pattern and then formats
 * with the target pattern.
 */
package com.evterio.live.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 直播模块的时间显示，服务端时间格式为 "yyyy-MM-dd HH:mm:ss"；解析不了的时间原样返回
 */
public class DateFormat {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 图文直播的发布时间："2024-05-20 10:08:00" 显示为 "05-20 10:08"
     */
    public static String format(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /**
     * 节目单的时间："2024-05-20 10:08:00" 显示为 "10:08"
     */
    public static String formatYMDHmsToHHMM(String time) {
        return reformat(time, "HH:mm");
    }

    private static String reformat(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Both formatters are created on each call, so no formatter instance is shared between
            // callers. For example, "2024-05-20 10:08:00" is parsed, then formatted with "HH:mm"
            // as "10:08".
            return new SimpleDateFormat(pattern, Locale.CHINA)
                    .format(new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Input that does not match SERVER_PATTERN is shown exactly as it was received, not as
            // an empty string.
            return time;
        }
    }
}
