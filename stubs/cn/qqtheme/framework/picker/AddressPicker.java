/*
 * Stand-in for AndroidPicker (cn.qqtheme, not served): picks a province, one of its cities and
 * one of that city's counties from three lists side by side, starting at the names given to
 * setSelectedItem (else the first of each). 确定 hands the three to the OnAddressPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    private final Activity activity;
    private final List<Province> provinces;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, indexOf(provinces, province));
        cityIndex = Math.max(0, indexOf(cities(), city));
        countyIndex = Math.max(0, indexOf(counties(), county));
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /**
     * This stub shows three ListViews inside an AlertDialog. The AndroidPicker class instead draws
     * scrolling wheel views in its own bottom popup.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final ListView provinceList = newList(layout);
        final ListView cityList = newList(layout);
        final ListView countyList = newList(layout);
        fill(provinceList, provinces, provinceIndex);
        fill(cityList, cities(), cityIndex);
        fill(countyList, counties(), countyIndex);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                countyIndex = 0;
                fill(cityList, cities(), 0);
                fill(countyList, counties(), 0);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                countyIndex = 0;
                fill(countyList, counties(), 0);
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countyIndex = position;
            }
        });
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<City> cities = cities();
                        List<County> counties = counties();
                        if (onAddressPickListener != null && provinceIndex < provinces.size()
                                && cityIndex < cities.size() && countyIndex < counties.size()) {
                            onAddressPickListener.onAddressPicked(provinces.get(provinceIndex),
                                    cities.get(cityIndex), counties.get(countyIndex));
                        }
                    }
                })
                .show();
    }

    private List<City> cities() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex).getCities() : new ArrayList<City>();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cityIndex < cities.size() ? cities.get(cityIndex).getCounties() : new ArrayList<County>();
    }

    private ListView newList(LinearLayout parent) {
        ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(listView, new LinearLayout.LayoutParams(0, (int) (240 * activity.getResources().getDisplayMetrics().density), 1));
        return listView;
    }

    private void fill(ListView listView, List<? extends Area> areas, int checked) {
        listView.setAdapter(new ArrayAdapter<Area>(activity, android.R.layout.simple_list_item_single_choice, new ArrayList<Area>(areas)));
        if (checked < areas.size()) {
            listView.setItemChecked(checked, true);
            listView.setSelection(checked);
        }
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && name != null && (areaName.equals(name) || areaName.startsWith(name))) {
                return i;
            }
        }
        return -1;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
