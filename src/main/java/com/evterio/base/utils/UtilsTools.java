package com.evterio.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text, time and number helpers used by list items and detail pages.
 */
public class UtilsTools {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * True when time1 is earlier than time2 (both "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm");
     * false when either cannot be read.
     */
    public static boolean compareTwoTime(String time1, String time2) {
        Date d1 = parseDate(time1);
        Date d2 = parseDate(time2);
        return d1 != null && d2 != null && d1.before(d2);
    }

    /**
     * Day of the week of a "yyyy-MM-dd" date, e.g. "星期一"; "" when the date cannot be read.
     */
    public static String dateToWeek(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Time of day of a time stamp, "HH:mm:ss".
     */
    public static String DataToString(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String DataToString(String time) {
        Date date = parseAny(time);
        return date == null ? "" : new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * Full date and time of a time stamp, "yyyy-MM-dd HH:mm:ss".
     */
    public static String dataToString(long time) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String dataToString(String time) {
        Date date = parseAny(time);
        return date == null ? "" : new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    /**
     * The raw value of a query parameter: decodeUrlInfo("a.html?docid=12&x=1", "docid=") gives
     * "12". The key must start the query or follow '&'; "" when it is absent.
     */
    public static String decodeUrlInfo(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        int from = 0;
        while (true) {
            int index = url.indexOf(key, from);
            if (index < 0) {
                return "";
            }
            char before = index == 0 ? '?' : url.charAt(index - 1);
            if (before == '?' || before == '&' || before == '#') {
                int start = index + key.length();
                int end = start;
                while (end < url.length() && url.charAt(end) != '&' && url.charAt(end) != '#') {
                    end++;
                }
                return url.substring(start, end);
            }
            from = index + 1;
        }
    }

    /**
     * Plain text of an HTML fragment: scripts and styles dropped, tags removed, common entities
     * decoded and white space collapsed.
     */
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>", " ")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.replaceAll("\\s+", " ").trim();
    }

    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Counts as shown on screen: 9999 → "9999", 12345 → "1.2万", 230000000 → "2.3亿".
     */
    public static String numberFormatToString(long number) {
        DecimalFormat format = new DecimalFormat("0.#");
        if (number >= 100000000L) {
            return format.format(number / 100000000.0) + "亿";
        }
        if (number >= 10000L) {
            return format.format(number / 10000.0) + "万";
        }
        return String.valueOf(number);
    }

    /**
     * A duration in seconds as "HH:mm:ss", e.g. 205 → "00:03:25".
     */
    public static String timeFormat(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * A duration in seconds without a zero hour part: 205 → "03:25", 3725 → "01:02:05".
     */
    public static String timeFormatCancel0H(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 3600) {
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return timeFormat(seconds);
    }

    /**
     * Second time stamps (10 digits) are taken as seconds, longer ones as milliseconds.
     */
    private static long toMillis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    private static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * A time given as text: a number (time stamp) or a "yyyy-MM-dd HH:mm[:ss]" / "yyyy-MM-dd" date.
     */
    private static Date parseAny(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        if (value.matches("\\d+")) {
            return new Date(toMillis(Long.parseLong(value)));
        }
        Date date = parseDate(value);
        if (date == null) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(value);
            } catch (ParseException ignored) {
                return null;
            }
        }
        return date;
    }
}
