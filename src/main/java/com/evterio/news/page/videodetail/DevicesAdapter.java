/*
 * Fills one row per cast device: its name, or a fallback label when the device has no service
 * info, plus a marker shown only when the device is flagged as selected.
 */
package com.evterio.news.page.videodetail;

import com.cdvlcoud.xy.miracast.DeviceInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.news.R;

import java.util.List;

/**
 * 可投屏设备列表：设备名，选中的设备显示"已选择"
 */
public class DevicesAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public DevicesAdapter(int layoutResId, List<DeviceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        String name = item.getLelinkServiceInfo() == null ? "未知设备" : item.getLelinkServiceInfo().getName();
        helper.setText(R.id.device_name, name);
        // Set on every bind, so a recycled row never keeps another device's marker.
        helper.setVisible(R.id.device_selected, item.isSelected());
    }
}
