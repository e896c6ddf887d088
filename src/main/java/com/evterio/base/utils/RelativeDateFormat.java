/*
 * Turns timestamps into short Chinese relative-time labels or into fixed date patterns. String
 * inputs are parsed with yyyy-MM-dd HH:mm:ss and passed to formatRoad(long). That method measures
 * the gap from the current clock and picks a just-now, minutes or hours label, a yesterday or
 * day-before label measured from today's local midnight, a day count, or a plain date.
 * format(long) is a shorter ladder that switches to a full date after a day. The to* helpers cut a
 * millisecond span down to whole units.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RelativeDateFormat {
    /**
     * Spans in milliseconds, used as thresholds against a time difference.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 3600 * 1000L;
    private static final long ONE_DAY = 24 * 3600 * 1000L;
    private static final long ONE_WEEK = 7 * 24 * 3600 * 1000L;

    /**
     * Suffixes appended after a numeric count.
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * A parsed string goes through formatRoad(long), not format(long), so its labels follow
     * formatRoad's thresholds.
     */
    public static String format(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDataFormat.parse(time);
            return formatRoad(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable string is formatted as the current time, so the caller sees the just-now
        // label instead of an error.
        return formatRoad(new Date().getTime());
    }

    public static String format(long time) {
        // A future time gives a negative delta, which falls into the first branch and is clamped
        // to 1 second.
        long delta = new Date().getTime() - time;
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        // Example: a gap of 44 min 59 s shows 44 minutes, while a 45-minute gap reaches the next
        // branch, where toHours gives 0 and the clamp shows 1 hour.
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        // After 24 hours an absolute date at minute precision is shown, in the default time zone.
        Date dates = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return formatter.format(dates);
    }


    /**
     * Unlike format(String) there is no empty-string guard; an empty string fails to parse and is
     * shown as now.
     */
    public static String formatRoad(String time) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDataFormat.parse(time);
            return formatRoad(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatRoad(new Date().getTime());
    }

    public static String formatRoad(long time) {
        long delta = new Date().getTime() - time;
        // Any gap under a minute, including future times, gives 刚刚 without using the seconds
        // count.
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return "刚刚";
        }
        // This boundary is 60 minutes, where format(long) uses 45.
        if (delta < 60L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        long days = 0L;
        // 距今天零点的时长
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // From here the gap is at least 24 hours. Example: at 10:00 today, a time 25 hours back is
        // 09:00 yesterday, so l is 15 hours and the label is 昨天 09:00.
        Long l = Long.valueOf(cal.getTimeInMillis() - time);
        Date dates = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        if (l < 24L * ONE_HOUR) {
            return "昨天 " +
                    "" + formatter.format(dates);
        }
        // An l between 24 and 48 hours places the time on the day before yesterday.
        if (l < 48L * ONE_HOUR) {
            return "前天 " +
                    "" + formatter.format(dates);
        }
        if (l < 10 * 24L * ONE_HOUR) {
            // The day count is whole days of l plus one: for example, an l of 50 hours gives
            // toDays 2 and the label 3天前.
            days = toDays(l);
            return (days > 0 ? 1 + days : 1) + ONE_DAY_AGO;
        }
        Calendar sCalendar = Calendar.getInstance();
        sCalendar.setTime(dates);
        Calendar nCalendar = Calendar.getInstance();
        Date date = new Date();
        nCalendar.setTime(date);
        // Times ten or more days before midnight show month-day if they fall in the current
        // calendar year, else the full date.
        boolean isYearSame = sCalendar.get(Calendar.YEAR) == nCalendar.get(Calendar.YEAR);
        SimpleDateFormat formatter2 = isYearSame ? new SimpleDateFormat("MM-dd") : new SimpleDateFormat("yyyy-MM-dd");
        return formatter2.format(dates);
    }


    /**
     * Cuts the input down to minute precision; an unparsable input is returned unchanged.
     */
    public static String formatYYMMddHHmm(String time) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDataFormat.parse(time);
            SimpleDateFormat simpleDataFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return simpleDataFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Keeps only the date part; an unparsable input gives an empty string, unlike
     * formatYYMMddHHmm.
     */
    public static String formatYYMMdd(String time) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDataFormat.parse(time);
            SimpleDateFormat simpleDataFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDataFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Uses the same pattern that the String overloads parse, so its output can be fed back to
     * them.
     */
    public static String formatAll(long time) {
        Date dates = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(dates);
    }

    /**
     * Each helper truncates by integer division, so 119999 ms is 119 seconds and 1 minute.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }
}
