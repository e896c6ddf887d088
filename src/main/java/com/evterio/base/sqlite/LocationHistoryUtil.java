/*
 * Keeps a short history of chosen locations in a local table through the DAO factory:
 * insertLocationData replaces any row with the same _id, and queryAllLocationHistoryList reads
 * back at most three rows.
 */
package com.evterio.base.sqlite;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.evterio.base.model.LocationModel;

import java.util.Collections;
import java.util.List;

public class LocationHistoryUtil {

    private static final int MAX = 3;


    /**
     * 查询所有点击历史,最后3个
     *
     * @return
     */
    public static List<LocationModel.DataBean> queryAllLocationHistoryList() {

        List<LocationModel.DataBean> locationModels = DaoSupportFactory.getFactory().getDao(LocationModel.DataBean.class).querySupport().queryAll();

        // Returns null rather than an empty list when the table has no rows, so callers must check
        // for null.
        if (locationModels == null || locationModels.isEmpty()) {
            return null;
        }

        int size = locationModels.size();
        // Keeps the last three rows in query order; with five rows a to e, subList(2, 5) gives c,
        // d, e, which the reverse below turns into e, d, c.
        if (size > MAX) {
            locationModels = locationModels.subList(size - MAX, size);
        }

        Collections.reverse(locationModels);

        return locationModels;
    }

    public static long insertLocationData(LocationModel.DataBean bean) {
        IDaoSupport<LocationModel.DataBean> dataIDaoSupport = DaoSupportFactory.getFactory().getDao(LocationModel.DataBean.class);
        //  先删除已保存的数据，再进行更新
        dataIDaoSupport.delete("_id=?", bean.get_id());
        return dataIDaoSupport.insert(bean);
    }

    private static boolean checkStoragePermission(Context context) {
        int checkWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both write and read external storage must be granted; the first one denied returns
        // false.
        if (checkWritePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int checkReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (checkReadPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
