/*
 * Lets the user pick a location entry from a three-column grid and shows the district of the
 * device's current position. initData fetches the entries through TvConfig into the data list that
 * the adapter shares, and shows empty, error or retry states on the StateFrameLayout. showContacts
 * asks for location permission first and reads the position only once the permission is held.
 * Tapping an entry that has both ids saves it to SpManager, then resets and reloads the share
 * config. It then posts LocationIdsModel and a string event on EventBus and closes the activity
 * with a slide-out. onCreateView builds the views before loading data and attaching listeners,
 * since both use them.
 */
package com.evterio.news.page.location;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.LocationModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.LocationIdsModel;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ChangeLocationFragment extends Fragment implements
        EasyPermissions.PermissionCallbacks {
    private ImageView close, pop;
    private TextView locationTv;
    private RecyclerView recycler;

    private LocationAdapter locationAdapter;
    /**
     * This is the same list instance the adapter was built with, so filling it in place and
     * notifying the adapter updates the grid, and the click handler reads entries from it by
     * adapter position.
     */
    private List<LocationModel.DataBean> data;
    private StateFrameLayout stateFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_location_change, container, false);
        initViews(root);
        initData();
        showContacts();
        addListener();
        return root;
    }

    private void initViews(View root) {
        close = (ImageView) root.findViewById(R.id.location_close);
        pop = (ImageView) root.findViewById(R.id.location_close);
        locationTv = (TextView) root.findViewById(R.id.location_tv1);
        recycler = (RecyclerView) root.findViewById(R.id.recycler);
        stateFrameLayout = (StateFrameLayout) root.findViewById(R.id.location_state_layout);
        data = new ArrayList<>();
        locationAdapter = new LocationAdapter(R.layout.item_location, data);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recycler.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                int space = DPUtils.dp2px(8);
                int firstLiftAndRightSpace = DPUtils.dp2px(15);
                // The column comes from the position. Column 0 gets 15dp on the left and 8dp on
                // the right, column 2 gets the mirror, and column 1 keeps no side offset; for
                // example, position 5 gives column 2. Every item gets 8dp below.
                int pos = position % 3;
                if (pos == 0) {
                    outRect.left = firstLiftAndRightSpace;
                    outRect.right = space;
                } else if (pos == 2) {
                    outRect.left = space;
                    outRect.right = firstLiftAndRightSpace;
                }
                outRect.bottom = space;
            }
        };
        recycler.addItemDecoration(itemDecoration);
        recycler.setAdapter(locationAdapter);
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String companyId = data.get(position).getCompanyId();
                String productId = data.get(position).getProductId();
                // An entry missing either id only shows a toast; nothing is saved and the screen
                // stays open.
                if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)) {
                    ToastUtils.show("此租户的暂时无法访问");
                    return;
                }
                String save_location = SpManager.getInstance().get("SAVE_LOCATION", "");
                String companyName = data.get(position).getCompanyName();
                // The new name is compared with the previous SAVE_LOCATION before that key is
                // overwritten below, so SAVENUMBER becomes 2 when the same entry is picked again
                // and 1 otherwise.
                if (companyName.equals(save_location)) {//和上次选中的地址一样
                    SpManager.getInstance().setCommit("SAVENUMBER", "2");
                } else {
                    SpManager.getInstance().setCommit("SAVENUMBER", "1");
                }
                SpManager.getInstance().setCommit("SAVE_LOCATION", companyName);
                // Static flag set on each successful pick; it is never cleared here.
                UserInfoManager.IS_CHOOSE_ADDRESS = true;
                SpManager.getInstance().setCommit("BAOLIAOID", data.get(position).getSourceId());
                SpManager.getInstance().setCommit("COMPANDID", companyId);
                SpManager.getInstance().setCommit("PRODUCTID", productId);
                // queryConfig returns before its reply arrives, and it takes the application
                // context up front so its callback does not depend on the activity that is
                // finished next.
                queryConfig();
                LocationIdsModel locationIdsModel = new LocationIdsModel(companyId, productId);
                // The event carries the same list object the grid shows.
                locationIdsModel.list = data;
                EventBus.getDefault().post(locationIdsModel);
                // A plain String event, delivered to subscribers that accept String.
                EventBus.getDefault().post("UgcListFragment");
                getActivity().finish();
                // Called right after finish so that closing uses these animations instead of the
                // default transition.
                getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
            }
        });
    }

    private void initData() {
        List<LocationModel.DataBean> dataList = new ArrayList<>();
        TvConfig tvConfig = new TvConfig();
        tvConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> dataBeanList) {
                // The state view is hidden first. A null or empty list then brings up the empty
                // view, while the previous entries stay in data.
                stateFrameLayout.hideStateView();
                if (dataBeanList != null && !dataBeanList.isEmpty()) {
                    data.clear();
                    data.addAll(dataBeanList);
                    locationAdapter.notifyDataSetChanged();
                } else {
                    stateFrameLayout.showEmptyDataView();
                }
            }

            @Override
            public void error() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    /**
     * 详细位置的获取需要动态申请定位权限
     */
    private void showContacts() {//去获得定位信息
        if (EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getLocationPermission())) {
            getLocationStr();
        } else {
            // The callbacks below never check request code 2222; they treat any grant or denial
            // the same way.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 2222, PermissionUtils.getLocationPermission())
                    .setRationale("没有相关权限，是否允许权限申请？")
                    .build());
        }
    }

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // Only a successful fix sets the text, and a null district is shown as empty. A
                // no-permission error shows a toast, and any other error code leaves the text
                // unchanged.
                if (location != null && location.getErrorCode() == LocationManager.LOCATIONSUCCESS) {
                    String district = location.getDistrict();
                    locationTv.setText(district == null ? "" : district);
                } else if (location != null && location.getErrorCode() == LocationManager.LOCATIONNOPERMISSION) {
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {
            }
        });
    }

    private void addListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
            }
        });
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry shows the loading view and runs the same fetch again, and the success
                // callback hides that view again.
                stateFrameLayout.showLoadingDataView();
                initData();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once the user grants the permission, the position is read just as if the permission had
        // been held from the start.
        getLocationStr();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.show("请先打开位置权限");
    }


    private void queryConfig() {
        // Clearing first means that a failed request, a nonzero code or a share switch other than
        // 0 leaves each share value empty instead of keeping the previously picked entry's value.
        clearShareConfig();
        final Context appContext = getActivity().getApplicationContext();
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfig("", ""), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    ConfigResult result = JSON.parseObject(data, ConfigResult.class);
                    // Only a reply with code 0 and non-null data is applied, and the base map
                    // image is cached only when its URL is non-empty.
                    if (result != null && result.getCode() == 0) {
                        if (result.getData() != null) {

                            if (!TextUtils.isEmpty(result.getData().getBaseMap())) {
                                ImageBinder.saveUrlToDrawable(appContext, result.getData().getBaseMap());
                            }
                            ShareConfigModel shareConfig = result.getData().getShare();
                            setShareConfig(shareConfig);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void setShareConfig(ShareConfigModel shareConfig) {
        if (shareConfig == null) {
            return;
        }
        // Each share field is stored only when its switch equals 0; for example, a title switch of
        // 1 leaves shareTitle at the empty value set by clearShareConfig.
        if (shareConfig.getShareUrlSwitch() != null && "0".equals(shareConfig.getShareUrlSwitch())) {
            String url = shareConfig.getShareUrl();
            SpManager.getInstance().set("imgUrl", url);
        }
        if (shareConfig.getShareTitleSwitch() != null && "0".equals(shareConfig.getShareTitleSwitch())) {
            String shareTitle = shareConfig.getShareTitle();
            SpManager.getInstance().set("shareTitle", shareTitle);
        }
        if (shareConfig.getShareDescSwitch() != null && "0".equals(shareConfig.getShareDescSwitch())) {
            String description = shareConfig.getShareDesc();
            SpManager.getInstance().set("description", description);
        }

    }

    private void clearShareConfig() {
        SpManager.getInstance().set("imgUrl", "");
        SpManager.getInstance().set("shareTitle", "");
        SpManager.getInstance().set("description", "");
    }
}
