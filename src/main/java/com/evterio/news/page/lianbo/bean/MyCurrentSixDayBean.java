/*
 * Plain data holder for one day in a date picker strip, with getters and setters only and no
 * validation or derived values.
 */
package com.evterio.news.page.lianbo.bean;

/**
 * 日期选择条中的一天：年、月（从 1 开始）、日、星期、显示文字（如"今天"）及是否选中
 */
public class MyCurrentSixDayBean {

    private int year;
    private int month;
    private int day;
    private String week;
    /**
     * A preformatted date string set by the caller; nothing here keeps it in step with year, month
     * and day.
     */
    private String yymmdd;
    private String showTimeStr;
    /**
     * Marks the day currently picked in the strip.
     */
    private boolean selected;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getYymmdd() {
        return yymmdd;
    }

    public void setYymmdd(String yymmdd) {
        this.yymmdd = yymmdd;
    }

    public String getShowTimeStr() {
        return showTimeStr;
    }

    public void setShowTimeStr(String showTimeStr) {
        this.showTimeStr = showTimeStr;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
