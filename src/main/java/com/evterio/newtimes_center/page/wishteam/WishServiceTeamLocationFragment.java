/*
 * Puts wish teams on an AMap map, grouped into three categories that the user picks with a radio
 * group. The team lists come in through the fragment arguments under the keys centerLists,
 * suoLists and zhanLists. Each selection clears the map, adds one marker per team with a known
 * position and moves the camera to fit them. Tapping a marker toggles a custom info window with
 * the team name and phone. After location permission is granted, a single high-accuracy fix is
 * requested, and once it arrives the locate-me button appears and recenters the camera on the
 * user.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class WishServiceTeamLocationFragment extends BaseFragment implements View.OnClickListener,AMapLocationListener, EasyPermissions.PermissionCallbacks {

    MapView mMapView = null;
    AMap map = null;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    /**
     * -1 means no position fix yet; onClick and onLocationChanged both test for it.
     */
    private double longitude = -1;
    private double latitude = -1;
    private ImageView iv_location_me;

    public static WishServiceTeamLocationFragment newInstance(){
        return new WishServiceTeamLocationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish_service_team_location;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // MapView.onCreate must run with the saved state before getMap is used. initView assigns
        // map, so it has to run before initListener, which registers the map listeners.
        super.onViewCreated(view, savedInstanceState);
        mMapView = view.findViewById(R.id.mv_serviceTeam_location);
        mMapView.onCreate(savedInstanceState);
        initView(view);
        initData();
        initListener();
        requestLocationPermissions();
    }

    private RadioGroup rg_service_team_sort;

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {
    }

    protected void initView(View view) {
        // Scale and zoom controls and the built-in locate button are turned off. The custom
        // locate-me button stays hidden until a position fix arrives.
        map = mMapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-150);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Zero for both colors makes the accuracy circle's fill and border fully transparent.
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeColor(0);
        myLocationStyle.myLocationType(0);

        map.setMyLocationStyle(myLocationStyle);
        //设置是否显示定位按钮
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(true);

        iv_location_me = view.findViewById(R.id.iv_location_me);
        iv_location_me.setVisibility(View.GONE);
        iv_location_me.setOnClickListener(this);


        rg_service_team_sort = view.findViewById(R.id.rg_service_team_sort);
        // Each selection redraws the markers for the chosen category.
        rg_service_team_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                setSortMarkers(checkId);
            }
        });
        // Checking the first button fires the listener above, so the first category is drawn as
        // soon as the view is set up, provided arguments are present.
        RadioButton radioButton = (RadioButton) rg_service_team_sort.getChildAt(0);
        radioButton.setChecked(true);
    }

    /**
     * Without arguments nothing changes. An unknown id or a missing list key also leaves the
     * current markers in place, since addCurMarkers ignores null.
     */
    private void setSortMarkers(int checkId) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (checkId == R.id.rb_center_sort) {
            ArrayList<WishTeamInfo> lists = bundle.getParcelableArrayList("centerLists");
            addCurMarkers(lists);
        } else if (checkId == R.id.rb_suo_sort) {
            ArrayList<WishTeamInfo> lists = bundle.getParcelableArrayList("suoLists");
            addCurMarkers(lists);
        } else if (checkId == R.id.rb_zhan_sort) {
            ArrayList<WishTeamInfo> lists = bundle.getParcelableArrayList("zhanLists");
            addCurMarkers(lists);
        }
    }

    /**
     * Redraws the checked category whenever the fragment is shown or hidden, so lists placed in
     * the arguments while it was hidden appear on the map. It only does so once the three radio
     * buttons exist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (rg_service_team_sort != null && rg_service_team_sort.getChildCount() == 3) {
            int checkId = rg_service_team_sort.getCheckedRadioButtonId();
            setSortMarkers(checkId);
        }
    }

    /**
     * The client is created only once, and the null check keeps repeated permission grants from
     * starting a second client. With setOnceLocation(true) the single result arrives in
     * onLocationChanged.
     */
    private void getLocationStr() {
        if (null == mlocationClient) {
            mlocationClient = new AMapLocationClient(getContext());
            mlocationClient.setLocationListener(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    private void initListener() {
        // getInfoWindow returns the whole custom window, so getInfoContents is not needed and
        // returns null. The team is read back from the Bundle that addCurMarkers attached to the
        // marker.
        map.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                final Bundle bundle = (Bundle) marker.getObject();
                View view = LayoutInflater.from(getContext()).inflate(R.layout.serviceteam_infowindow_layout, null);
                TextView iv_serviceTeam_title = view.findViewById(R.id.iv_serviceTeam_title);
                TextView tv_serviceTeam_phone = view.findViewById(R.id.tv_serviceTeam_phone);
                WishTeamInfo teamInfo = bundle.getParcelable("teamInfo");
                iv_serviceTeam_title.setText(teamInfo.getName());
                final String phone = teamInfo.getPhone();
                tv_serviceTeam_phone.setText("联系电话：" + phone);

                // A team without a phone number gets no phone row, rather than a label with an
                // empty number.
                if (TextUtils.isEmpty(phone)) {
                    tv_serviceTeam_phone.setVisibility(View.GONE);
                } else {
                    tv_serviceTeam_phone.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                tv_serviceTeam_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        map.addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping a marker opens its info window or closes it if it is already open.
                // Returning true consumes the tap so the map's default marker handling does not
                // run.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                return true;
            }
        });
    }

    private void requestLocationPermissions() {
        // If permission is already granted, location starts at once. Otherwise EasyPermissions
        // shows the rationale and requests it under code 2222, and the result comes back through
        // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getLocationPermission())) {
            // 权限已被授予
            getLocationStr();
        } else {
            // 没有权限，申请权限。
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 2222,
                    PermissionUtils.getLocationPermission())
                    .setRationale("没有相关权限，是否允许权限申请？")
                    .build());
        }
    }

    private void addCurMarkers(ArrayList<WishTeamInfo> objects) {
        // A null list leaves the map as it is. A non-null list, even an empty one, removes the
        // existing markers first.
        if (objects != null) {
            map.clear(true);
            int size = 0;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            LatLng latLng = null;
            for (WishTeamInfo teamInfo : objects) {
                double longitude = teamInfo.getLongitude();
                double latitude = teamInfo.getLatitude();
                // A team with -1000 as either coordinate has no usable position, so it gets no
                // marker and is left out of the bounds.
                if (longitude == -1000 || latitude == -1000)
                    continue;
                latLng = new LatLng(latitude, longitude);
                builder.include(latLng);
                // The Bundle rides on the marker so the info window adapter can rebuild the team
                // from it.
                Bundle bundle = new Bundle();
                bundle.putParcelable("teamInfo", teamInfo);
                MarkerOptions options = new MarkerOptions();
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_wish_team_marker));
                options.setInfoWindowOffset(DensityUtil.dp2px(18), DensityUtil.dp2px(1));
                options.position(latLng);
                Marker marker = map.addMarker(options);
                marker.setObject(bundle);
                marker.setClickable(true);
                marker.setInfoWindowEnable(true);
                size++;
            }
            // With two or more markers the camera fits their bounds with 80 dp padding. With
            // exactly one, latLng still holds that marker, and the camera zooms to level 15 on it.
            // With none, the camera stays where it is.
            if (size > 1) {
                LatLngBounds latLngBounds = builder.build();
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DensityUtil.dp2px(80)));
            } else if (size == 1) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_location_me) {
            // This does nothing until a fix has replaced the -1 start values.
            if (longitude != -1 && latitude != -1) {
                LatLng latLng = new LatLng(latitude, longitude);
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // AMap reports success with error code 0, and failed fixes are ignored. A valid fix stores
        // the coordinates and shows the locate-me button.
        if(aMapLocation != null && aMapLocation.getErrorCode() == 0){
            Log.i("TAG", "onLocationChanged: " + aMapLocation.getAddress());
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            if(latitude == -1 || longitude == -1){
                iv_location_me.setVisibility(View.GONE);
            }else{
                iv_location_me.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Both the map view and the location client, if one was created, have to be destroyed here to
     * release their resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (null != mlocationClient) { //销毁定位
            mlocationClient.onDestroy();
        }
    }

    /**
     * The MapView must be given the fragment's resume, pause and save-state callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Hands the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Starts the location request that was held back until permission was given.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        getLocationStr();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.show("请先打开位置权限");
    }
    /**
     * This fragment runs without a presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showToast(String message) {

    }
}
