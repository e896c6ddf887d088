/*
 * Hosts the app's main screen: a non-swiping pager of five fragments switched by a tab bar, plus a
 * bottom audio bar. onCreate builds the views and registers for EventBus first, then fires
 * background work: share config, location, binding the play service, the update check, the push
 * alias, any pending jump from the launching intent, and a repeating phone-number prefetch.
 * Cross-screen state lives in SpManager preferences and in the static
 * WebViewFragment.currentBottomMenuIndex. EventBus events drive tab switches, status bar changes
 * and APK installs. onDestroy undoes the EventBus registration, the service binding and the
 * prefetch loop.
 */
package com.evterio.qicaiyun.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.UgcClickPublishEvent;
import com.evterio.base.business.event.StatusBarEvent;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.LocationModel;
import com.evterio.base.model.NewsDeatilQueryAriticleBean;
import com.evterio.base.model.SwitchMenuEvent;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.AppUpdateVersion;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.frequencyroom.page.livelist.LiveFragment;
import com.evterio.news.HomeMainFragment;
import com.evterio.news.event.SwitchBottomMenu;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.wenzheng.WenzhengMainFragment;
import com.evterio.push.HandleJumpUtils;
import com.evterio.qicaiyun.R;
import com.evterio.qicaiyun.ui.adapter.HomePagerAdapter;
import com.evterio.qicaiyun.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.qicaiyun.ui.widget.NoScrollViewPager;
import com.evterio.qicaiyun.ui.widget.TabView;
import com.evterio.usercenter.MineFragment;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  APP的MainAcitvity
 */
public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Extras are added only for a non-null bundle. FLAG_ACTIVITY_CLEAR_TOP removes any activities
     * above an existing HomeActivity in the task when it is launched again.
     */
    public static void launch(Context context, Bundle bundle){
        Intent intent = new Intent(context,HomeActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The connection is kept in a field so onDestroy can unbind the same object it bound.
     */
    private ServiceConnection mPlayServiceConnection ;
    private NoScrollViewPager viewPager;
    private HomePagerAdapter homePagerAdapter;
    private TabView tabView;
    private HomeNewsAudioPlayLayout newPlayLayout;//底部音频播放view

    private AppUpdateVersion onAirUpdateVersion;

    /**
     * Runs the delayed re-prefetch on the main thread. prefetchStopped and
     * removeCallbacksAndMessages in onDestroy together end that loop.
     */
    private final Handler prefetchHandler = new Handler(Looper.getMainLooper());
    private boolean prefetchStopped;

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isAddUploadProgressView(true,true);
        setContentView(R.layout.fecore_activity_home);
        // A stored value of 2 (the default is 1) switches the navigation bar to the app colour
        // here and selects the other status bar mode in initViews.
        if (SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1) == 2) {
            setNavbarColor(this);
        }
        // initViews runs first because it creates viewPager, tabView and newPlayLayout and
        // registers with EventBus, which later steps and callbacks rely on.
        initViews();
        initConfig();
        //判断是否已经开启定位权限,有则获取位置
        checkLocationPermission();
        //绑定音频播放服务
        bindPalyService();
        //检查app更新
        checkAppUpdate();
        //设置视频横竖屏幕切换
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //已登录时设置推送别名
        if(IService.getService(IUserData.class).isLogined()){
            IService.getService(IPush.class).setAlias(this,IService.getService(IUserData.class).getUserId());
        }
        //判断要不要跳转到应用
        getH5IntentData();
        prefetchNumber();
    }

    public static void setNavbarColor(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before setNavigationBarColor has any
        // visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(activity.getResources().getColor(R.color.color_F12323));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty Bundle goes to super instead of outState, so the framework writes no fragment
        // or view state into outState. After recreation the fragments come from initViews, not
        // from restored state.
        super.onSaveInstanceState(new Bundle());
    }

    private void initViews() {
        // The stored title font size, 15 by default, is pushed into RippleApi before any fragment
        // is created, so the fragments can use it.
        int type = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY",15);
        RippleApi.getInstance().setCurrentFontSize(type);
        viewPager = (NoScrollViewPager)findViewById(R.id.viewPager);
        tabView = (TabView)findViewById(R.id.tabView);
        newPlayLayout = (HomeNewsAudioPlayLayout)findViewById(R.id.newPlayLayout);

        boolean isChangeGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY",false);
        if (isChangeGray) {
            ViewUtils.setViewGray(tabView);
            ViewUtils.setViewGray(newPlayLayout);
        }

        // Registered before the pager exists so no event posted during setup is missed;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // Each key is the tab position TabView uses, so slot 1 is also the index passed to
        // setThisForHomeMenuIndex.
        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(0, new HomeMainFragment());
        String url = OnAirConsts.H5_HOST + "pages/sight/index.html?companyId=ysxw&productId="+OnAirConsts.KANJIAN_PRODUCT_ID;
        WebViewFragment fragment = WebViewFragment.newInstance(url, "",true);
        fragment.setThisForHomeMenuIndex(1);
        fragments.put(1, fragment);
        fragments.put(2, new LiveFragment());
        fragments.put(3, new WenzhengMainFragment());
        fragments.put(4, new MineFragment());
        homePagerAdapter.setFragments(fragments);
        viewPager.setAdapter(homePagerAdapter);
        tabView.setViewPager(viewPager);

        // The pager starts on the home tab, and the static menu index is set to match, since
        // WebViewFragment instances read it to know which bottom tab is showing.
        viewPager.setCurrentItem(TabView.TAB_HOME);
        WebViewFragment.currentBottomMenuIndex = 0;
        tabView.setCallBack(new TabView.ClickTabViewCallBack(){

            @Override
            public void clickTabView(int pos) {
                // Order on a tab tap: refresh the upload progress bar for the new tab, broadcast
                // SwitchMenuEvent, then record the index.
                showHideUploadView(pos);
                SwitchMenuEvent switchMenuEvent = new SwitchMenuEvent();
                switchMenuEvent.setTabIndex(pos);
                EventBus.getDefault().post(switchMenuEvent);
                WebViewFragment.currentBottomMenuIndex = pos;
            }
        });

        //设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.darkMode(this);
        }
        if(SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1) == 2){
            setStatusBar(false,Color.WHITE);
        }else{
            setStatusBar(true,Color.WHITE);
        }

    }
    
    //检查location权限
    private void checkLocationPermission(){
        // Location is fetched only when permission is already granted; no request is made here. A
        // grant arriving later is handled in onPermissionsGranted.
        if (EasyPermissions.hasPermissions(HomeActivity.this, PermissionUtils.getLocationPermission())) {
            //已经获取到权限，我们直接去获取位置经纬度
            getLocationStr();
        }
    }

    //检查App更新
    private void checkAppUpdate(){
        // The checker is kept in a field so onPermissionsGranted can call downFile on the same
        // instance once storage is granted.
        onAirUpdateVersion = new AppUpdateVersion(this);
        onAirUpdateVersion.checkUpdateVersion(false);
    }


    /**
     * 预取号
     */
    private void prefetchNumber() {
        // Success and error both store the IS_ONE_KEY_LOGIN flag and schedule the next prefetch
        // 100000 ms (100 s) later, so the prefetch repeats for the activity's whole life. Only
        // fixed text is logged, never the token or the number. Each delayed run checks
        // prefetchStopped before prefetching again.
        QuickLoginUtils.quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YD, String mobileNumber) {
                Log.d("TAG", "[onGetMobileNumberSuccess]callback YDToken received");
                Log.d("TAG", "[onGetMobileNumberSuccess]callback mobileNumber received");
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN",true);
                prefetchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!prefetchStopped) prefetchNumber();
                    }
                },100000);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Log.e("TAG", "[onGetMobileNumberError]callback error msg is:" + msg);
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN",false);
                prefetchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!prefetchStopped) prefetchNumber();
                    }
                },100000);
            }
        });
    }

    private void getH5IntentData() {
        Intent intent = getIntent();
        // A PUSH_MODEL extra wins over the separate extras. It is posted through HandlerUtils
        // rather than run at once, so the jump runs after the current onCreate work is done.
        String pushModel = intent.getStringExtra("PUSH_MODEL");
        if(!TextUtils.isEmpty(pushModel)){
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    HandleJumpUtils.jumpDetailsActivity(HomeActivity.this,pushModel);
                }
            });
        }else if (intent != null) {
            String type = intent.getStringExtra("type");
            String docId = intent.getStringExtra("docId");
            String articleType = intent.getStringExtra("articleType");
            String moudleid = intent.getStringExtra("moudleid");
            String pagerid = intent.getStringExtra("pagerid");
            // Without type nothing opens. The docId extra is written as docid, giving the same
            // JSON key JumpActivity uses for a running app.
            if (!TextUtils.isEmpty(type)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("articleType", articleType);
                jsonObject.put("type", type);
                jsonObject.put("docid", docId);
                jsonObject.put("moudleid", moudleid);
                jsonObject.put("pagerid", pagerid);
                String jsonString = jsonObject.toJSONString();
                HandleJumpUtils.jump(HomeActivity.this,jsonString);
            }
        }
    }

    private void initConfig() {
        // Share settings are cleared before the request, so a failed request or a switch other
        // than "0" leaves them empty rather than stale.
        clearShareConfig();
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String base) {
                NewsDeatilQueryAriticleBean response = JSONObject.parseObject(base, NewsDeatilQueryAriticleBean.class);
                // Only a response with code 0 and a data block is used. Each share field is stored
                // only when its switch equals "0". Example: shareTitleSwitch "0" with title "T"
                // stores shareTitle = "T"; switch "1" leaves it empty.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().getBaseMap())) {
                        ImageBinder.saveUrlToDrawable(HomeActivity.this, response.getData().getBaseMap());
                    }
                    if (response.getData() != null && response.getData().getShare() != null) {
                        if (response.getData().getShare().getShareUrlSwitch() != null) {
                            if("0".equals(response.getData().getShare().getShareUrlSwitch())) {
                                String shareUrl = response.getData().getShare().getShareUrl();
                                SpManager.getInstance().set("imgUrl", shareUrl);
                            }
                        }
                        if (response.getData().getShare().getShareTitleSwitch() != null) {
                            if("0".equals(response.getData().getShare().getShareTitleSwitch())) {
                                String shareTitle = response.getData().getShare().getShareTitle();
                                SpManager.getInstance().set("shareTitle", shareTitle);
                            }
                        }
                        if (response.getData().getShare().getShareDescSwitch() != null) {
                            if("0".equals(response.getData().getShare().getShareDescSwitch())) {
                                String shareDesc = response.getData().getShare().getShareDesc();
                                SpManager.getInstance().set("description", shareDesc);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * MAIN delivers this on the UI thread, because showTopMessage touches views. The other
     * subscribers here use EventBus's default and run on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUgcClickEvent(UgcClickPublishEvent event) {
        SpManager.getInstance().set("SHOW_PROGRESS_TOP", true);
        showTopMessage();
    }

    @Subscribe
    public void switchBottomMenu(SwitchBottomMenu switchBottomMenu) {
        // The tab buttons are children of the LinearLayout that is tabView's first child, so pos
        // must be a valid tab index. performClick goes through the same tab callback as a user
        // tap.
        int pos = switchBottomMenu.getPos();
        LinearLayout ll = (LinearLayout)tabView.getChildAt(0);
        ll.getChildAt(pos).performClick();
        WebViewFragment.currentBottomMenuIndex = pos;
    }


    /**
     * Request code for the unknown-sources settings screen, matched again in onActivityResult.
     */
    private static final int INSTALL_PERMISS_CODE = 11112;
    /**
     * Kept in a field so the install can be retried with the same path after the settings screen
     * returns.
     */
    private String filePath;

    @Subscribe
    public void startInstallEvent(String str) {
        // Only the exact download-complete string triggers an install. The path is rebuilt from
        // the external Downloads folder, the app_update_name string and the current version name.
        if(!TextUtils.isEmpty(str) && str.equals("DownloadManager_DOWNLOAD_COMPLETE")) {
            filePath = Environment.getExternalStorageDirectory() + "/"
                    + Environment.DIRECTORY_DOWNLOADS + "/"
                    + getString(R.string.app_update_name) + "_" + ApplicationUtils.getVersionName(this) + ".apk";
            startInstall(this, filePath);
        }
    }

    private void startInstall(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean haveInstallPermission = true;
            //兼容Android 8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //先获取是否有安装未知来源应用的权限
                haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                // Without install permission, the system settings screen is opened and the method
                // returns. onActivityResult calls startInstall again with the saved filePath.
                if (!haveInstallPermission) {//没有权限
                    //跳转至系统设置，允许安装未知来源应用
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent1, INSTALL_PERMISS_CODE);
                    return;
                }
            }
            if (haveInstallPermission) {
                // The authority, package name plus ".fileprovider", must match a provider declared
                // in the manifest, or getUriForFile throws.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the settings request the result code is not relied on. Install permission is checked
        // again directly, so a grant still leads to the install even when the result code is not
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK || (requestCode == INSTALL_PERMISS_CODE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls())) {
            switch (requestCode) {
                case INSTALL_PERMISS_CODE:
                    startInstall(this,filePath);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on every return to the screen. The company group list is fetched again each
        // time, and the download broadcast receiver registered here is unregistered in onPause.
        newPlayLayout.onResume();
        showHideUploadView(viewPager.getCurrentItem());

        queryCompanyGroup();
        DownloadApk.registerBroadcast(this);
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first, for example to leave fullscreen. Otherwise the
        // launcher is shown instead of finishing, so this activity stays alive.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        backToHome();
    }

    private void backToHome(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video handling is attempted only when a video source is set, and any exception from it
        // is ignored so onPause always reaches the unregister call.
        if (JZMediaManager.getCurrentDataSource() != null) {
            try {
                JZVideoPlayer.goOnPlayOnPause();
            } catch (Exception ignore) {

            }
        }
        DownloadApk.unregisterBroadcast(this);
    }


    /**
     * 绑定播放服务
     */
    private void bindPalyService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE creates PlayService if it is not already running, and it stays bound
        // until onDestroy unbinds it.
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast straight to PlayService.PlayBinder, which works only because the
            // service runs in this process. The instance is shared through RippleApi.
            PlayService playService = ((PlayService.PlayBinder) binder)
                    .getService();
            RippleApi.getInstance().setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only STORAGE_REQUEST_CODE results are acted on, and within it each granted permission is
        // checked by name. Example: perms [WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION] calls
        // downFile and then getLocationStr. A location grant under any other request code does
        // nothing here.
        if(AppUpdateVersion.STORAGE_REQUEST_CODE == requestCode) {
            if(perms != null && perms.size() > 0 ){
                for(String perm : perms){
                    if("android.permission.WRITE_EXTERNAL_STORAGE".equals(perm)){
                        onAirUpdateVersion.downFile();
                    }else if("android.permission.ACCESS_FINE_LOCATION".equals(perm) || "android.permission.ACCESS_COARSE_LOCATION".equals(perm)){
                        //获取位置经纬度
                        getLocationStr();
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 获取当前位置并发送位置更新事件
     */
    public void getLocationStr(){
        LocationManager.getGDLocationInfo(HomeActivity.this,new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // A LOCATIONSUCCESS result posts UpdateLocationEvent with the city and district
                // for subscribers elsewhere. A no-permission code shows a toast, and any other
                // error code, or a null location, is ignored.
                if(aMapLocation != null && aMapLocation.getErrorCode() == LocationManager.LOCATIONSUCCESS){
                    String locationCity = aMapLocation.getCity();
                    String addressStr = aMapLocation.getDistrict();

                    UpdateLocationEvent updateLocationEvent = new UpdateLocationEvent();
                    updateLocationEvent.locationCity = locationCity;
                    updateLocationEvent.locationAddress = addressStr;
                    EventBus.getDefault().post(updateLocationEvent);

                }else if(aMapLocation != null && aMapLocation.getErrorCode() == LocationManager.LOCATIONNOPERMISSION){
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int type) {
                Log.e("====locationCity", "failType：" + type);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
        // The flag stops a prefetch whose callback is already running, and
        // removeCallbacksAndMessages(null) drops every delayed run still queued.
        prefetchStopped = true;
        prefetchHandler.removeCallbacksAndMessages(null);
        // Unbinding and unregistering undo bindPalyService and the registration in initViews; both
        // run once per onDestroy.
        unbindService(mPlayServiceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onChangeStatusBarColor(StatusBarEvent event) {
        // Only events with change set alter the status bar.
        if (event.change) {
            setImmersiveStatusBar(event.darkStatusBarTest,event.color);
        }
    }

    private void showHideUploadView(int pos) {
        // The upload progress bar shows only while a publish is running and the discovery tab is
        // selected; any other tab hides it.
        if(IService.getService(IPublish.class).isPublishing() && pos == TabView.TAB_DISCOVERY){
            showProgressView(true);
        }else{
            showProgressView(false);
        }
    }

    //清空分享配置
    private void clearShareConfig() {
        SpManager.getInstance().set("imgUrl", "");
        SpManager.getInstance().set("shareTitle", "");
        SpManager.getInstance().set("description", "");
    }

    private void queryCompanyGroup() {
        // The cached group list is cleared before the request, so a failed or non-zero response
        // leaves it empty rather than stale.
        SpManager.getInstance().setCommit("COMPANY_GROUP","");
        String url = Api.queryRegion();
        HashMap<String,String> paragrams = new HashMap<>();
        paragrams.put("currentPage","1");
        // Page 1 with a page size of 999 fetches the whole list in one call.
        paragrams.put("pageNum","999");
        DefaultHttpManager.getInstance().callForStringData(1, url, paragrams, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                LocationModel model = JSONObject.parseObject(response, LocationModel.class);
                if(model == null){
                    return;
                }
                // On code 0 the raw response is cached, then the first entry whose companyId
                // equals the stored COMPANDID, or the OnAirConsts.COMPANY_ID default, supplies
                // BAOLIAOID. Example: company "a" and list [b, a] stores the sourceId at index 1.
                // With no match, BAOLIAOID keeps its previous value.
                if(model.getCode() == 0){
                    SpManager.getInstance().setCommit("COMPANY_GROUP",response);
                    String companyId = SpManager.getInstance().get("COMPANDID");
                    if(TextUtils.isEmpty(companyId))companyId = OnAirConsts.COMPANY_ID;
                    List<LocationModel.DataBean> companyGroupList = model.getData();
                    if(companyGroupList == null){
                        companyGroupList = new ArrayList<>();
                    }
                    for(int i = 0; i < companyGroupList.size(); i++){
                        if(companyId.equals((companyGroupList.get(i)).getCompanyId())){
                            SpManager.getInstance().setCommit("BAOLIAOID",companyGroupList.get(i).getSourceId());
                            return;
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }
}
