/*
 * Loads province, city and county data from assets/city.json in the background, then shows
 * AddressPicker on the main thread. The three execute arguments preselect a province, city and
 * county. The callback receives the pick, or onAddressInitFailed when no data was loaded.
 */
package com.evterio.newtimes_center.page.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 读取省市区数据（assets/city.json）后弹出地址选择器。execute 的三个参数是默认选中的省、市、区名称。
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String ADDRESS_FILE = "city.json";

    private Activity activity;
    private Callback callback;
    /**
     * Empty until doInBackground fills them from the execute arguments. Arguments that are missing
     * leave them unchanged.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Each argument is read only if present, so execute() with fewer than three names still
        // works.
        if (params != null) {
            if (params.length > 0) {
                selectedProvince = params[0];
            }
            if (params.length > 1) {
                selectedCity = params[1];
            }
            if (params.length > 2) {
                selectedCounty = params[2];
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        // try-with-resources closes the asset stream even when reading or parsing throws.
        try (InputStream in = activity.getAssets().open(ADDRESS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the whole file in 4096-byte chunks before decoding, so a character split
            // across chunks is decoded correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The file is decoded as UTF-8, and a null parse result leaves data empty.
            List<Province> provinces = JSON.parseArray(new String(out.toByteArray(), "UTF-8"), Province.class);
            if (provinces != null) {
                data.addAll(provinces);
            }
        } catch (IOException e) {
            // An IOException also leaves data empty, which onPostExecute reports as an init
            // failure.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // onPostExecute never receives null, because doInBackground always returns a list, at
        // worst an empty one.
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnAddressPickListener(callback);
            picker.show();
        } else if (callback != null) {
            callback.onAddressInitFailed();
        }
    }

    /**
     * Extends the library's pick listener with a failure hook, so a single object handles both
     * outcomes.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {

        void onAddressInitFailed();
    }
}
