/*
 * Builds a five-day tab list around a given date and binds each day's label into
 * program_time_tab_item, blue when selected and grey otherwise. getCurrentSixDayLists produces the
 * list. As a side effect it records a base time in currentSetTimeInMillis and resets
 * cur_select_pos to 3, the index of the given date. Callers read both back through the getters, so
 * the list should be built before these values are used.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.widget.TextView;

import com.evterio.frequencyroom.R;
import com.evterio.news.page.lianbo.bean.MyCurrentSixDayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 节目时间表
 */

public class ProgramTimeListAdapter extends BaseQuickAdapter<MyCurrentSixDayBean, BaseViewHolder> {

    /**
     * Milliseconds of the calendar set to four days before the requested date, keeping the current
     * time of day; it stays 0 until getCurrentSixDayLists has run.
     */
    private long currentSetTimeInMillis;
    /**
     * Index of the selected day tab in the list; getCurrentSixDayLists sets it to 3.
     */
    private int cur_select_pos = 0;

    public ProgramTimeListAdapter() {
        super(R.layout.program_time_tab_item);
    }

    public int getCur_select_pos() {
        return cur_select_pos;
    }

    public void setCur_select_pos(int cur_select_pos) {
        this.cur_select_pos = cur_select_pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCurrentSixDayBean item) {
        TextView tv_hookup_item_day = helper.getView(R.id.tv_hookup_item_day);
        int color = item.isSelected() ? mContext.getResources().getColor(R.color.color_78AAFF) : mContext.getResources().getColor(R.color.color_888888);
        tv_hookup_item_day.setTextColor(color);
        //绑定数据到 控件上
        tv_hookup_item_day.setText(item.getShowTimeStr());
    }

    public long getCurrentSetTimeInMillis() {
        return currentSetTimeInMillis;
    }

    /**
     * m goes straight into Calendar.MONTH, so it is zero-based, while the stored months are
     * one-based. Because Calendar is lenient by default, a d - 4 below 1 rolls back into the
     * previous month. Example: d = 10 starts at day 6, and the loop yields days 7, 8, 9, 10 and 11
     * with labels MM-dd, MM-dd, 昨天, 今天 and 明天.
     */
    public List<MyCurrentSixDayBean> getCurrentSixDayLists(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();//以当前时间为基础
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m);
        calendar.set(Calendar.DATE, d - 4);//前四天
        currentSetTimeInMillis = calendar.getTimeInMillis();
        List<MyCurrentSixDayBean> retLists = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // The day is added before each entry is read, so index 0 is three days before d and
            // index 3 is d itself.
            calendar.add(Calendar.DATE, 1);
            MyCurrentSixDayBean currentSelectDate = new MyCurrentSixDayBean();
            currentSelectDate.setSelected(i == 3);//中间项根据index
            currentSelectDate.setYear(calendar.get(Calendar.YEAR));
            currentSelectDate.setMonth(calendar.get(Calendar.MONTH) + 1);//月份数从0开始的因子
            currentSelectDate.setDay(calendar.get(Calendar.DATE));
            String mo = currentSelectDate.getMonth() + "";
            // Months and days are padded to two digits, so month 3 and day 7 give "03-07".
            if (currentSelectDate.getMonth() < 10) mo = "0" + currentSelectDate.getMonth();
            String da = currentSelectDate.getDay() + "";
            if (currentSelectDate.getDay() < 10) da = "0" + currentSelectDate.getDay();
            String cur = mo + "-" + da;
            if (i == 2) {
                cur = "昨天";
            } else if (i == 3) {
                cur = "今天";
            } else if (i == 4) {
                cur = "明天";
            }
            currentSelectDate.setShowTimeStr(cur);
            retLists.add(currentSelectDate);

        }
        // 当前选中-今天
        setCur_select_pos(3);
        return retLists;
    }

}
