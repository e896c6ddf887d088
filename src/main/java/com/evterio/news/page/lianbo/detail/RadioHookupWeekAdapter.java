/*
 * Builds the six days that end on a chosen date and draws each one as a weekday label, a day
 * number and an icon. getCurrentSixDayLists makes the beans newest first and stores the chosen
 * date's time. convert colours the text and shows the icon only for beans flagged selected.
 */
package com.evterio.news.page.lianbo.detail;

import android.view.View;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.page.lianbo.bean.MyCurrentSixDayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioHookupWeekAdapter extends BaseQuickAdapter<MyCurrentSixDayBean, BaseViewHolder> {
    private int cur_select_pos = 0;//当前选中的位置
    /**
     * Maps Calendar.DAY_OF_WEEK minus one to a weekday label: Sunday (1) becomes key "0" and
     * Saturday (7) becomes "6". It is shared by every instance, and each constructor writes the
     * same entries into it again.
     */
    private static Map<String, String> weekMaps = new HashMap<>();

    public RadioHookupWeekAdapter() {
        super(R.layout.radio_hookup_week_item);
        weekMaps.put("1", "周一");
        weekMaps.put("2", "周二");
        weekMaps.put("3", "周三");
        weekMaps.put("4", "周四");
        weekMaps.put("5", "周五");
        weekMaps.put("6", "周六");
        weekMaps.put("0", "周日");
    }

    public int getCur_select_pos() {
        return cur_select_pos;
    }

    public void setCur_select_pos(int cur_select_pos) {
        this.cur_select_pos = cur_select_pos;
    }

    /**
     * Selection is read from bean.isSelected(), not from cur_select_pos. The caller has to change
     * the beans' flags and refresh before a new selection shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyCurrentSixDayBean bean) {
        TextView week = helper.getView(R.id.tv_hookup_item_week);
        week.setText(bean.getWeek());
        week.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.mc_color_E50013 : R.color.mc_color_3D3D3D));

        TextView day = helper.getView(R.id.tv_hookup_item_day);
        day.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.mc_color_E50013 : R.color.mc_color_3D3D3D));
        day.setText(bean.getDay()+"");
        helper.getView(R.id.iv_hookup_item_icons).setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Stays zero until getCurrentSixDayLists runs. After that it holds the chosen date with the
     * current time of day, because the Calendar starts from now.
     */
    private long currentSetTimeInMillis;

    public long getCurrentSetTimeInMillis() {
        return currentSetTimeInMillis;
    }

    /**
     * month is zero-based, as Calendar expects, while each bean stores it one-based.
     */
    public List<MyCurrentSixDayBean> getCurrentSixDayLists(int year, int month, int day) {

        Calendar current_Calendar = Calendar.getInstance();
        current_Calendar.set(Calendar.YEAR, year);
        current_Calendar.set(Calendar.MONTH, month);
        current_Calendar.set(Calendar.DAY_OF_MONTH, day);
        currentSetTimeInMillis = current_Calendar.getTimeInMillis();
        List<MyCurrentSixDayBean> ls = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The first pass keeps the chosen day and each later pass steps back one day. So day 3
            // yields 3, 2, 1 and then the last three days of the previous month.
            current_Calendar.add(Calendar.DAY_OF_MONTH, (i > 0) ? -1 : 0);
            MyCurrentSixDayBean myCurrentSixDayBean = new MyCurrentSixDayBean();
            myCurrentSixDayBean.setYear(current_Calendar.get(Calendar.YEAR));
            myCurrentSixDayBean.setMonth(current_Calendar.get(Calendar.MONTH) + 1);
            myCurrentSixDayBean.setDay(current_Calendar.get(Calendar.DAY_OF_MONTH));
            myCurrentSixDayBean.setWeek(weekMaps.get((current_Calendar.get(Calendar.DAY_OF_WEEK) - 1) + ""));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
            myCurrentSixDayBean.setYymmdd(sdf.format(current_Calendar.getTime()));
            ls.add(myCurrentSixDayBean);
        }

        return ls;
    }
}
