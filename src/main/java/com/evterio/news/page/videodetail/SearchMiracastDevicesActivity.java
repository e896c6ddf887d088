/*
 * Lists the cast-target devices found by the ThrowingScreenManager singleton, lets the user pick
 * one, and returns the choice to the caller. onCreate builds the views and the click handler, then
 * initialises the manager. Discovery starts only after the bind callback reports success, while
 * any device that is already selected is shown at once. Each browse result rebuilds the list,
 * marking the entry whose service name matches the current selection. A tap switches the manager's
 * selection, disconnects the old device, stops discovery and finishes with RESULT_OK, and
 * onDestroy stops discovery and detaches the listener.
 */
package com.evterio.news.page.videodetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.cdvlcoud.xy.miracast.DeviceInfo;
import com.cdvlcoud.xy.miracast.IBrowseDevicesListener;
import com.cdvlcoud.xy.miracast.IInitListener;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchMiracastDevicesActivity extends BaseActivity {
    private static final String TAG = SearchMiracastDevicesActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private DevicesAdapter mDevicesAdapter;
    private List<DeviceInfo> mDevicesList;
    /**
     * Index in mDevicesList of the row highlighted by a tap on this screen, or -1 when no row has
     * been tapped; it is reset on every browse result because the rows are rebuilt.
     */
    private int mCurPositon = -1;

    private TextView mTipTv;
    private WebView descWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_miracast_devices);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        initViews();
        initListeners();
        // The listener is set and startBrowse is called only when binding returns true; if it
        // returns false, the list holds at most the preselected device added below.
        ThrowingScreenManager.getInstance().init(SearchMiracastDevicesActivity.this,
                OnAirConsts.LEBO_APP_ID, OnAirConsts.LEBO_APP_SECREAT, new IInitListener() {
                    @Override
                    public void onBindCallback(boolean ret) {
                        if (ret) {
                            ThrowingScreenManager.getInstance().setBrowseResultListener(browseDevicesListener);
                            ThrowingScreenManager.getInstance().startBrowse();
                        }
                    }
                });
        // Shows the manager's current device right away, marked selected, so the screen is not
        // empty while discovery runs.
        DeviceInfo curSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
        if (curSelectDevice != null) {
            curSelectDevice.setSelected(true);
            mDevicesList.add(curSelectDevice);
            mDevicesAdapter.notifyDataSetChanged();
            mTipTv.setText("正在搜索其他可投屏设备");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two calls made after a successful bind, so the manager stops discovery and no
        // longer holds this activity's listener.
        ThrowingScreenManager.getInstance().stopBrowse();
        ThrowingScreenManager.getInstance().setBrowseResultListener(null);
    }

    private IBrowseDevicesListener browseDevicesListener = new IBrowseDevicesListener() {

        @Override
        public void onBrowse(final List<DeviceInfo> devices) {
            // The list and adapter are changed inside a Runnable posted through HandlerUtils
            // rather than directly in the browse callback.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Each result replaces the whole list instead of merging with it, so old
                    // indexes are invalid and the highlight is cleared.
                    mDevicesList.clear();
                    mCurPositon = -1;
                    mDevicesAdapter.notifyDataSetChanged();
                    DeviceInfo curSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                    // With a current selection that has service info, devices lacking service info
                    // are skipped; without one, every reported device is added unchanged.
                    if (curSelectDevice != null && curSelectDevice.getLelinkServiceInfo() != null) {
                        LelinkServiceInfo curSelectServiceInfo = curSelectDevice.getLelinkServiceInfo();
                        if (devices != null && devices.size() > 0) {
                            for (DeviceInfo info: devices) {
                                if (info.getLelinkServiceInfo() == null) {
                                    continue;
                                }
                                // Matching is by service name: if the current device is named
                                // "TV-A" and the result holds "TV-A" and "TV-B", both rows are
                                // added and only "TV-A" is marked selected.
                                if (!TextUtils.isEmpty(info.getLelinkServiceInfo().getName())
                                        && info.getLelinkServiceInfo().getName().equals(curSelectServiceInfo.getName())) {
                                    info.setSelected(true);
                                    mDevicesList.add(info);
                                } else {
                                    mDevicesList.add(info);
                                }
                            }
                        }
                    } else {
                        mDevicesList.addAll(devices);
                    }
                    mDevicesAdapter.notifyDataSetChanged();
                    mTipTv.setText("正在搜索其他可投屏设备");
                }
            });
        }
    };

    private void initListeners() {
        mDevicesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already highlighted does nothing.
                if (mCurPositon != position) {
                    if (mCurPositon != -1) {
                        mDevicesList.get(mCurPositon).setSelected(false);
                        mDevicesAdapter.notifyItemChanged(mCurPositon);
                    }
                    mDevicesList.get(position).setSelected(true);
                    mDevicesAdapter.notifyItemChanged(position);
                    mCurPositon = position;

                    // Before switching, the previously current device is recorded as the
                    // pre-selected one, and playback on it is stopped and it is disconnected, but
                    // only when both it and the tapped device carry service info.
                    DeviceInfo curSelectDevice = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                    DeviceInfo clickedDevice = mDevicesAdapter.getItem(mCurPositon);
                    if (curSelectDevice != null && clickedDevice != null
                            && clickedDevice.getLelinkServiceInfo() != null
                            && curSelectDevice.getLelinkServiceInfo() != null) {
                        ThrowingScreenManager.getInstance().setPreSelectDevice(curSelectDevice);
                        ThrowingScreenManager.getInstance().stopPlay();
                        ThrowingScreenManager.getInstance().disConnect(curSelectDevice);
                    }
                    // A tapped device without service info stays highlighted, but the screen does
                    // not close and the manager's selection does not change.
                    if (clickedDevice != null && clickedDevice.getLelinkServiceInfo() != null) {
                        ThrowingScreenManager.getInstance().setCurrentSelectDevice(clickedDevice);
                        ThrowingScreenManager.getInstance().stopBrowse();
                        Intent resultIntent = new Intent();
                        // The "choose" extra set to true tells the caller that a new device was
                        // chosen.
                        resultIntent.putExtra("choose", true);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        });
    }

    private void initViews() {
        TextView mTitleTv = findViewById(R.id.title);
        mTitleTv.setText("选择投屏设备");

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.devices);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDevicesList = new ArrayList<>();
        mDevicesAdapter = new DevicesAdapter(R.layout.search_devices_item_layout, mDevicesList);
        mRecyclerView.setAdapter(mDevicesAdapter);
        mTipTv = findViewById(R.id.searchdevicetip);

        descWeb = findViewById(R.id.descWeb);
        // Loads the bundled cling.html asset into the web view under the list.
        descWeb.loadUrl("file:///android_asset/cling.html");
    }
}
