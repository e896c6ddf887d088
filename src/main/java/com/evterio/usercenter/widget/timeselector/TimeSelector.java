/*
 * Builds a date-picker dialog from NumberPicker columns bounded by a start and end date given as
 * yyyy-MM-dd text. The constructor parses the bounds and the initial value into Calendars. show
 * then builds the columns, and each year or month change reruns updateRanges so the month and day
 * bounds follow the chosen year and month. Confirming writes the column values back into selected
 * and passes it, formatted as yyyy-MM-dd, to the ResultHandler; cancelling calls nothing.
 */
package com.evterio.usercenter.widget.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择器：年、月、日三列，可选范围为 [startDate, endDate]（yyyy-MM-dd），确定后把选中的日期交给 ResultHandler
 */
public class TimeSelector {

    public enum MODE {
        /**
         * 年月日
         */
        YMD
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    /**
     * The bounds and the selection start as the current time, and a bound whose text is empty or
     * unparsable keeps that value.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    /**
     * Applied to the year column once per show and to the month column on every range update.
     */
    private boolean loopForYM = true;
    private MODE mode = MODE.YMD;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    /**
     * initDate 为空或不在范围内时从 endDate 开始
     */
    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate, String initDate) {
        this.context = context;
        this.handler = handler;
        parse(startDate, start);
        parse(endDate, end);
        // Falls back to the end date when initDate is empty, does not parse, or lies outside the
        // bounds. parse writes only on success, so an unparsable initDate leaves selected
        // untouched until this fallback overwrites it.
        if (TextUtil.isEmpty(initDate) || !parse(initDate, selected)
                || selected.before(start) || selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /**
     * Returns whether into was changed; on empty or malformed text the Calendar is left as it was.
     * A new SimpleDateFormat is made for each call.
     */
    private static boolean parse(String date, Calendar into) {
        if (TextUtil.isEmpty(date)) {
            return false;
        }
        try {
            into.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 年、月两列是否循环滚动
     */
    public void setIsLoopForYM(boolean loop) {
        this.loopForYM = loop;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * The pickers are rebuilt on each call, so calling show again after a confirm starts from the
     * date last stored in selected.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        // The day column is added only in YMD mode, though its value is still read on confirm.
        if (mode == MODE.YMD) {
            layout.addView(dayPicker);
        }
        yearPicker.setMinValue(start.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        yearPicker.setValue(selected.get(Calendar.YEAR));
        // This is set after the bounds because setting a NumberPicker's bounds resets its wrap
        // flag.
        yearPicker.setWrapSelectorWheel(loopForYM);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        // The order matters. The first updateRanges sets the month bounds for the chosen year so
        // the month value lands inside them. The second recomputes the day bounds for that month
        // before the day value is set. NumberPicker clamps any value outside its bounds.
        updateRanges();
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));

        new AlertDialog.Builder(context)
                .setTitle("选择日期")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The month column shows 1 to 12, while Calendar months start at 0, hence
                        // the minus one.
                        selected.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                        handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
                    }
                })
                .show();
    }

    /**
     * 按所选年份、月份限定月、日两列的范围（首尾年份受起止日期限制，日数随月份变化）
     */
    private void updateRanges() {
        // Example: if the start date is March 10 of its year, choosing that year limits months to
        // 3..12, and choosing March in that year limits days to 10..31. In any other year and
        // month the range runs from 1 to the month's length.
        int year = yearPicker.getValue();
        int minMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        // The loop flag is reapplied for the same reason as on the year column, since the month
        // bounds were just reset.
        monthPicker.setWrapSelectorWheel(loopForYM);
        int month = monthPicker.getValue();
        // Used only for the month's real length, such as 29 for February in a leap year and 28
        // otherwise. Day 1 is set so the current day of month cannot roll the date into the next
        // month.
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        int minDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        // In the end year and month, the last day is capped at the end date's day instead.
        int maxDay = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
    }
}
