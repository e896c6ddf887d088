/*
 * Shows the signed-in user's profile screen: name, description, avatar, like/fan/article counters,
 * invite and circle-manager badges, and a tappable location line. The view is inflated once and
 * cached in mView. Every onResume refreshes the local user fields and fires independent HTTP
 * queries whose callbacks write straight into the cached widgets. Taps go through onClick, which
 * sends logged-out users to the login screen for most entries. Location arrives either as an
 * EventBus UpdateLocationEvent (registered in onCreateView, unregistered in onDestroy) or from an
 * on-demand lookup gated by EasyPermissions, whose results return through the PermissionCallbacks
 * methods.
 */
package com.evterio.usercenter;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bean.MediaNumberDetailResult;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.CheckUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 我的界面
 */

public class MineFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Root view kept for the fragment's whole life; onCreateView returns it unchanged once set, so
     * every widget field below stays bound to this one inflated hierarchy.
     */
    private View mView;
    private ImageView headpic1;
    private RelativeLayout myFocusLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout liveLayout;
    private RelativeLayout mTask;
    private RelativeLayout setting_layout;
    private RelativeLayout messageManagerLayout;
    private ImageView iv_mine_topbg;
    private TextView logintxt;
    /**
     * Badge holding the managed-circle count; shown only for managers whose count is positive.
     */
    private TextView managersCount;
    /**
     * Badge holding the invite count from countInvitesByMemberId; hidden when that count is 0 or
     * less.
     */
    private TextView noticeCount;
    /**
     * Its text doubles as state: onClick starts a lookup only when it reads exactly the retry
     * prompt that the failure paths in getLocationStr set.
     */
    private TextView location;
    private TextView tvUpdateInfo, tvUserDes;
    private TextView likeCount;
    private TextView articleCount;
    private TextView fansCount;
    /**
     * Hidden in onCreateView and revealed only when queryIsManager finds at least one managed
     * circle.
     */
    private RelativeLayout circleManagerLayout;


    /**
     * 加载loading
     */
    private CommonLoadingDialog loadingDialog;

    /**
     * Attaches an empty argument Bundle, so getArguments() on this instance returns a Bundle
     * rather than null.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by pager-style hosts when the page becomes visible; re-runs the manager query so the
     * circle row matches the server each time the tab is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            queryIsManager();
        }
    }

    /**
     * Later calls reuse the cached view and only restart page analytics. Inflation, listener
     * wiring and the EventBus registration therefore happen once per fragment instance;
     * registering the same subscriber twice would make EventBus throw.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView != null) {
            UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
            return mView;
        }
        // Inflated with a null parent, so no container supplies layout params for the root at this
        // point.
        mView = inflater.inflate(R.layout.fragment_mine_layout, null);
        showStatusBar(mView);
        iv_mine_topbg = mView.findViewById(R.id.iv_mine_topbg);
        logintxt = (TextView) mView.findViewById(R.id.logintxt);
        location = (TextView) mView.findViewById(R.id.location);
        mTask = (RelativeLayout) mView.findViewById(R.id.mytask_layout);
        collectionLayout = (RelativeLayout) mView.findViewById(R.id.mycollection_layout);
        myFocusLayout = (RelativeLayout) mView.findViewById(R.id.myFocus_layout);
        liveLayout = (RelativeLayout) mView.findViewById(R.id.liveLayout);
        circleManagerLayout = (RelativeLayout) mView.findViewById(R.id.circleManagerLayout);
        messageManagerLayout = (RelativeLayout) mView.findViewById(R.id.messageManagerLayout);
        headpic1 = (ImageView) mView.findViewById(R.id.headpic1);
        // Theme flag read from shared preferences with a default of 1; only the value 2 picks the
        // red header, and any other stored value keeps the default one.
        int color = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
        if(color == 2){ //选择为红色
            iv_mine_topbg.setImageResource(R.drawable.icon_mine_top_redbg);
        }else {
            iv_mine_topbg.setImageResource(R.drawable.icon_mine_top_bg);
        }
        managersCount = mView.findViewById(R.id.managersCount);
        noticeCount = mView.findViewById(R.id.noticeCount);
        setting_layout = (RelativeLayout) mView.findViewById(R.id.setting_layout);
        tvUpdateInfo = mView.findViewById(R.id.tv_update_info);
        tvUserDes = mView.findViewById(R.id.userdesc);
        likeCount = (TextView) mView.findViewById(R.id.likeCount);
        articleCount = (TextView) mView.findViewById(R.id.articleCount);
        fansCount = (TextView) mView.findViewById(R.id.fansCount);
        headpic1.setOnClickListener(this);
        logintxt.setOnClickListener(this);
        location.setOnClickListener(this);
        tvUpdateInfo.setOnClickListener(this);
        circleManagerLayout.setOnClickListener(this);
        messageManagerLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        mTask.setOnClickListener(this);
        setting_layout.setOnClickListener(this);
        // While a lookup started elsewhere is still running, the line shows the in-progress text
        // until an UpdateLocationEvent or a lookup result replaces it.
        if (LocationManager.isLocating) {
            location.setText("正在获取位置...");
        }
        UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
        // Paired with the unregister in onDestroy, not onDestroyView, because the view and its
        // listeners live as long as the fragment.
        EventBus.getDefault().register(this);
        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在获取位置...");
        // Starting visibility: notices always shown, circle management hidden until the manager
        // query answers.
        messageManagerLayout.setVisibility(View.VISIBLE);
        circleManagerLayout.setVisibility(View.GONE);

        // Grayscale mode is applied once, at inflation; because the view is cached, changing the
        // preference later only shows on a new fragment instance.
        if (SpManager.getInstance().get("APP_PUT_GRAY_KEY", false)) {
            ViewUtils.setViewGray(mView);
        }

        return mView;
    }

    /**
     * Sizes the base module's placeholder view to the device's status bar height so content starts
     * below the bar; the layout must contain that id, otherwise findViewById returns null.
     */
    private void showStatusBar(View mView) {
        View placeView = mView.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = placeView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        placeView.setLayoutParams(layoutParams);
    }

    /**
     * Ends page analytics when the view is torn down, matching the onPageStart made in each
     * onCreateView call.
     */
    @Override
    public void onDestroyView() {
        UMengAnalyticsApi.onPageEnd(UMengAnalyticsApi.USERPAGE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on every resume: local profile fields first, then three requests whose responses may
     * arrive in any order; each callback writes only its own widgets, so that order does not
     * matter.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        queryIsManager();
        countInvitesByMemberId();
        queryDetail();
    }

    /**
     * Posts {"_id": userId} and fills the like, fan and article counters. A null body, a non-zero
     * code or missing data resets all three to the formatted value of 0, so numbers from a
     * previous account do not linger. Transport errors are only logged and leave the current
     * values.
     */
    private void queryDetail() {
        String url = Api.queryColorfulFansDetail();
        JSONObject object = new JSONObject();
        object.put("_id", IService.getService(IUserData.class).getUserId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        // The body arrives as a raw String and is parsed here with fastjson into
        // MediaNumberDetailResult.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/queryColorfulFansStatus: "+result);
                MediaNumberDetailResult mediaNumberDetailResult = JSON.parseObject(result, MediaNumberDetailResult.class);
                if (mediaNumberDetailResult != null && mediaNumberDetailResult.getCode() == 0 && mediaNumberDetailResult.getData() != null) {
                    likeCount.setText(UtilsTools.numberFormatToString(mediaNumberDetailResult.getData().getLikeNum()));
                    fansCount.setText(UtilsTools.numberFormatToString(mediaNumberDetailResult.getData().getVolumeOfFollowed()));
                    articleCount.setText(UtilsTools.numberFormatToString(mediaNumberDetailResult.getData().getContentNum()));
                } else {
                    likeCount.setText(UtilsTools.numberFormatToString(0L));
                    fansCount.setText(UtilsTools.numberFormatToString(0L));
                    articleCount.setText(UtilsTools.numberFormatToString(0L));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts {"memberId": userId} and reads data.sum. For example, sum 3 shows the badge with "3",
     * while sum 0 hides it. A non-zero code leaves the badge as it was, and errors are ignored.
     */
    private void countInvitesByMemberId() {
        String url = Api.countInvitesByMemberId();
        JSONObject object = new JSONObject();
        object.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String result) {
                JSONObject resultObject = JSON.parseObject(result);
                if (resultObject != null && resultObject.getInteger("code") == 0) {
                    JSONObject data = resultObject.getJSONObject("data");
                    int sum = data.getInteger("sum");
                    if (sum > 0) {
                        noticeCount.setVisibility(View.VISIBLE);
                        // "" + sum turns the int into text; passing the int directly would make
                        // setText treat it as a string resource id.
                        noticeCount.setText("" + sum);
                    } else {
                        noticeCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Applies the manager result. Managers get the circle row plus a fetch of its badge count.
     * Non-managers lose both the row and the badge, so the badge never outlives its row.
     */
    private void isManager(boolean isManager) {
        circleManagerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        if (isManager) {
            countAllCirclesInfoNumByMemberId();
        } else {
            managersCount.setVisibility(View.GONE);
        }
    }

    /**
     * Same request shape as countInvitesByMemberId, but its sum drives managersCount: for example,
     * 2 shows "2", and 0 hides the badge.
     */
    private void countAllCirclesInfoNumByMemberId() {
        String url = Api.countAllCirclesInfoNumByMemberId();
        JSONObject object = new JSONObject();
        object.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String result) {
                JSONObject resultObject = JSON.parseObject(result);
                if (resultObject != null && resultObject.getInteger("code") == 0) {
                    JSONObject data = resultObject.getJSONObject("data");
                    int sum = data.getInteger("sum");
                    if (sum > 0) {
                        managersCount.setVisibility(View.VISIBLE);
                        managersCount.setText("" + sum);
                    } else {
                        managersCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Requests currentPage 1 with pageNum 5 of circles matching this member, status "1" and
     * isManager "1". The user counts as a manager when at least one result comes back; an empty
     * list, null data or a non-zero code all yield false and hide the row. Errors only print a
     * trace and leave the row unchanged.
     */
    private void queryIsManager() {
        String url = Api.getCirclesByFansId();
        JSONObject params = new JSONObject();
        params.put("currentPage", 1);
        params.put("pageNum", 5);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");
        conditionParam.put("isManager", "1");
        params.put("conditionParam", conditionParam);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult result) {
                boolean isManager = false;
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null && result.getData().getResults().size() > 0) {
                    isManager = true;
                }
                isManager(isManager);
            }

            @Override
            public void onResponseError(Throwable e) {

                e.printStackTrace();
            }
        });
    }

    /**
     * Fills profile widgets from the local IUserData service, without any network call. Logged in:
     * the nickname if CheckUtil accepts it, else the phone number; the description or a
     * placeholder; the edit link shown; the avatar loaded with a no-header fallback. Logged out:
     * login prompt, placeholder description, edit link hidden, and a default avatar chosen by the
     * same red-theme flag as the header.
     */
    public void initData() {
        if (IService.getService(IUserData.class).isLogined()) {
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                logintxt.setText(IService.getService(IUserData.class).getNickName());
            } else {
                logintxt.setText(IService.getService(IUserData.class).getPhoneNum());
            }
            if (TextUtils.isEmpty(IService.getService(IUserData.class).getUserDesc())) {
                tvUserDes.setText("暂无简介");
            } else {
                tvUserDes.setText(IService.getService(IUserData.class).getUserDesc());
            }
            tvUpdateInfo.setVisibility(View.VISIBLE);
            ImageBinder.bindNoCommonDefaultImg(headpic1, IService.getService(IUserData.class).getUserHeadNoDefault(), R.drawable.no_headerimg_user);
        } else {
            logintxt.setText("请登录");
            tvUserDes.setText("暂无简介");
            tvUpdateInfo.setVisibility(View.GONE);
            int color = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
            if(color == 2){ //选择为红色
                headpic1.setImageResource(R.drawable.mine_red_icon);
                // Only the red default avatar is resized, to 72dp square; the other branch keeps
                // the size from the layout.
                ViewGroup.LayoutParams viewGroup = headpic1.getLayoutParams();
                viewGroup.width = DensityUtil.dp2px(72);
                viewGroup.height = DensityUtil.dp2px(72);
                headpic1.setLayoutParams(viewGroup);
            }else {
                headpic1.setImageResource(R.drawable.tx2);
            }
        }

    }

    /**
     * Dispatches on view id. The edit link and settings open directly. The location line acts only
     * in its retry state. Every other entry requires login and otherwise opens LoginActivity with
     * 0 as its second argument.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_update_info) {
            UserInfoActivity.launch(getActivity());
        } else if (viewId == R.id.headpic1 ||
                viewId == R.id.logintxt) {
            // Avatar and name share one target: profile editing when signed in, login otherwise.
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (viewId == R.id.mytask_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyUgcActivity(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (viewId == R.id.liveLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                // Going live needs both camera and microphone. When either is missing, request
                // 1111 is raised and onPermissionsGranted resumes the launch once both are
                // granted.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    Router.launchStartLiveActivity(v.getContext());
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1111, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .setRationale("没有相关权限，是否允许权限申请？")
                            .build());
                }

            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (viewId == R.id.mycollection_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (viewId == R.id.myFocus_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyMediaNumActivity(v.getContext(),new Bundle());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (viewId == R.id.setting_layout) {
            SettingsActivity.launch(v.getContext());
        } else if (viewId == R.id.location) {
            // Compares against the exact prompt set by the failure paths, so taps do nothing while
            // a place name or the in-progress text is shown.
            if ("点击获取位置".equals(location.getText())) {
                if (EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getLocationPermission())) {
                    getLocationStr();
                } else {
                    // Request 2222 has no branch in onPermissionsGranted, so after granting, the
                    // user taps the line again to start the lookup.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 2222, PermissionUtils.getLocationPermission())
                            .setRationale("没有定位权限，是否允许权限申请？")
                            .build());
                }
            }
        } else if (viewId == R.id.circleManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CircleManagerActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (viewId == R.id.messageManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyNoticesActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        }
    }

    /**
     * Shows the in-progress text, then asks LocationManager for a single location. Success writes
     * the city followed by the district with no separator. A no-permission code or an outright
     * failure shows a toast and restores the prompt, so the next tap retries. Any other error code
     * leaves the in-progress text in place.
     */
    public void getLocationStr() {
        if (location != null) {
            location.setText("正在获取位置...");
        }
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation bean) {
                Log.e("TAG", "locationBean__ming" + (bean != null ? bean.getCity() : null));
                if (bean != null && bean.getErrorCode() == LocationManager.LOCATIONSUCCESS) {
                    String text = bean.getCity() + bean.getDistrict();
                    if (location != null) {
                        location.setText(text);
                    }
                } else if (bean != null && bean.getErrorCode() == LocationManager.LOCATIONNOPERMISSION) {
                    ToastUtils.show("请先打开位置权限！");
                    location.setText("点击获取位置");
                }
            }

            @Override
            public void onLocationFail(int fail) {
                ToastUtils.show("定位失败，请稍后重试！");
                location.setText("点击获取位置");
            }
        });
    }

    /**
     * Receives a location obtained elsewhere and writes city plus address into the same line,
     * overwriting whatever state it showed. With no threadMode given, EventBus runs this on the
     * posting thread.
     */
    @Subscribe
    public void updateLocationAddress(UpdateLocationEvent event) {
        Log.e("====event", "mine" + event.locationCity + event.locationAddress);
        if (location != null) {
            location.setText(event.locationCity + event.locationAddress);
        }

    }

    /**
     * Forwards the platform result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the live request continues automatically, once camera and microphone are both granted.
        if (1111 == requestCode && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Router.launchStartLiveActivity(getActivity());
        }
    }

    /**
     * Runs for any denied request code. A permission denied with "don't ask again" can only be
     * granted from the system settings screen, so in that case a dialog offers to open it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.show("请开启定位权限");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("打开应用设置界面以修改应用权限")
                    .setTitle("定位权限")
                    .build()
                    .show();
        } else {
            EasyPermissions.hasPermissions(getActivity(), perms.toArray(new String[perms.size()]));
        }
    }
}
