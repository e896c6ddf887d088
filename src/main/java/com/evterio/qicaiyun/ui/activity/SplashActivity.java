/*
 * Launch screen that, after first-run privacy consent, fetches the app config and shows a welcome
 * page before handing off to HomeActivity. The page is a default image, an ad image, a GIF or a
 * looping video. Two flags gate configWelcome: isLoadGifCompleted, set when the one-loop window
 * background GIF ends or fails to load, and isQueryConfigCompleted, set by the config request.
 * Whichever finishes second calls configWelcome. configWelcome then schedules finishSelf after the
 * display time, unless the skip button or an ad click has already set isSkip. finishSelf forwards
 * the deep-link extras and any push payload to HomeActivity and closes this screen.
 */
package com.evterio.qicaiyun.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.LocationModel;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.quciklogin.Utils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.LogPointEvent;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.dialog.UserMiniModelDialog;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.qicaiyun.R;
import com.evterio.qicaiyun.arouter.AppRoutes;
import com.evterio.qicaiyun.model.ConfigResult;
import com.evterio.qicaiyun.model.WelcomeModel;
import com.evterio.qicaiyun.ui.utils.WebUitls;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.utils.LogUtils;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private TextView skip;
    private ImageView adImage;
    /**
     * Set when the user leaves through the skip button or an ad click, so the delayed auto-finish
     * in configWelcome does not call finishSelf a second time.
     */
    private boolean isSkip = false;
    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;
    private UserMiniModelDialog miniModelDialog;
    /**
     * Set by an ad click; onResume checks it so that returning from the web page goes on to
     * HomeActivity instead of staying on the splash.
     */
    private boolean toWebView = false;
    private VideoView vv_adVideo;

    /**
     * Both readiness flags must be true before configWelcome runs, and configWelcome clears them
     * both again.
     */
    private boolean isLoadGifCompleted = false;
    private boolean isQueryConfigCompleted;
    /**
     * Kept from the config response so the GIF completion callback can pass it along if the GIF
     * finishes after the request.
     */
    private WelcomeModel welcomePage = null;
    /**
     * Link of the first ad image, read by skipAdPageListener when the ad is tapped.
     */
    private String finalLinkUrl = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before the layout is inflated; the GIF is applied as the window
        // background, not as a view in the layout.
        initGifBackground();
        initSplash();
        setContentView(R.layout.fecore_activity_splash_layout);
        ActivityCollector.addActivity(this);
        locationDatas = new ArrayList<>();
        skip = (TextView) findViewById(R.id.skip);
        adImage = (ImageView) findViewById(R.id.adImage);
        vv_adVideo = findViewById(R.id.vv_adVideo);
        initListener();
        // The key defaults to true, so the very first launch logs a "firstopen" event with a fresh
        // UUID, and every later launch logs "open".
        boolean isFirstOpen = SpManager.getInstance().get("uploadinglog_first_open_key", true);
        if (isFirstOpen) {
            uploadingFirstOpenLog();
            SpManager.getInstance().set("uploadinglog_first_open_key", false);
        } else {
            LogPointEvent event = new LogPointEvent("open");
            IService.getService(ILog.class).addLogPoint(event);
        }

        // Stored title font size, or 15 if none was ever saved.
        int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 15);
        RippleApi.getInstance().setCurrentFontSize(fontSize);

        // FIRST_OPEN stays true until the user accepts either the privacy dialog or the mini-mode
        // dialog. Until then no SDK is initialised and no config is requested. Refusing the
        // privacy dialog offers the mini-mode dialog instead.
        boolean isFirstOpenApp = SpManager.getInstance().get("FIRST_OPEN", true);
        if (isFirstOpenApp) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userPrivacyPolicyDialog.dismiss();
                    initMiniModelDialog();
                }
            }, "不同意");
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userPrivacyPolicyDialog.dismiss();
                    // Consent order: initialise SDKs, persist the consent flags, then request the
                    // config. Returning users skip the dialog and go straight to queryConfig.
                    initSdk();
                    SpManager.getInstance().set("FIRST_OPEN", false);
                    SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
                    queryConfig();
                }
            });
            userPrivacyPolicyDialog.show();
        } else {
            queryConfig();
        }

        // Runs whatever the dialog outcome; the values are only read later by finishSelf.
        getH5IntentData();
    }

    /**
     * Second chance after the privacy policy is refused. The left button opens MiniHomeActivity
     * without initialising SDKs or clearing FIRST_OPEN, so the dialogs appear again on the next
     * launch. The right button counts as consent, exactly like the privacy dialog's right button.
     */
    private void initMiniModelDialog() {
        miniModelDialog = new UserMiniModelDialog(this);
        miniModelDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miniModelDialog.dismiss();
                finish();
                startActivity(new Intent(SplashActivity.this, MiniHomeActivity.class));
            }
        });
        miniModelDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miniModelDialog.dismiss();
                initSdk();
                SpManager.getInstance().set("FIRST_OPEN", false);
                SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
                queryConfig();
            }
        });
        miniModelDialog.show();
    }

    /**
     * Plays the splash GIF once as the window background; its completion marks the GIF done and
     * shows the welcome page if the config has already arrived. If the resource fails to load, the
     * flag is set at once so the config response alone triggers the welcome page.
     */
    private void initGifBackground() {
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.splash_gif_bg);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    isLoadGifCompleted = true;
                    if (isLoadGifCompleted && isQueryConfigCompleted) {
                        configWelcome(welcomePage);
                    }
                }
            });
            // A single loop means onAnimationCompleted reports the end of the one playback.
            gifDrawable.setLoopCount(1);
            getWindow().setBackgroundDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
            isLoadGifCompleted = true;
        }
    }

    /**
     * Third-party SDKs start here, and this is only reached from a consent button.
     */
    private void initSdk() {
        UMConfigure.preInit(getApplication(), OnAirConsts.YOUMENG_APP_ID, "onair");
        UMengAnalyticsApi.initUmengSDK(this);
        //友盟分享初始化
        UMengShareApi.getInstance();
        //初始化一键登陆
        QuickLoginUtils.initOnePass(getApplication());
        //腾讯 X5 内核初始化
        WebUitls.initX5(getApplication());
        //推送
        IService.getService(IPush.class).init();
        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, false);
        WebUitls.handleWebviewDir(this);

        NineGridVidew.getInstance().init();


        // ARouter's log and debug modes have to be switched on before ARouter.init for them to
        // apply.
        if (MaAnShanApplication.isDeBug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        //初始化路由框架
        ARouter.init(getApplication());
        AppRoutes.register();
        JZVideoPlayer.clearSavedProgress(getApplication(), null);//清除播放进度记录
    }

    /**
     * Deep-link values copied from the launching intent and passed unchanged to HomeActivity; any
     * of them may be null.
     */
    private String mType, mDocId, mArticleType,moudleid,pagerid;

    private void getH5IntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra("type");
            mDocId = intent.getStringExtra("docId");
            mArticleType = intent.getStringExtra("articleType");
            moudleid= intent.getStringExtra("moudleid");
            pagerid = intent.getStringExtra("pagerid");
        }
    }

    /**
     * From Lollipop on, the top system-window inset is replaced with 0 after default handling, so
     * content draws under the now transparent status bar while the left, right and bottom insets
     * are kept.
     */
    private void initSplash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    WindowInsets defaultInsets = view.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    private void initListener() {
        // Writing empty strings clears the stored city, district, company and product values on
        // every launch.
        saveCityCompany("", "", "", "");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the skip first stops the pending timer in configWelcome from finishing a
                // second time.
                isSkip = true;
                finishSelf();
            }
        });
    }

    /**
     * Starts the theme request, which has no part in the gating, then the app config request.
     * Every outcome sets isQueryConfigCompleted and shows the welcome page once the GIF is done:
     * success, empty body, unparsable body, non-zero code, missing data or network error. Only a
     * full success passes a WelcomeModel; every other case passes null, which shows the default
     * image.
     */
    private void queryConfig() {
        queryThemeConfig();
        final long startNet = System.currentTimeMillis();
        final String url = CommonApi.queryAppConfig("", "");
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // The flag is set before parsing, so every branch below sees it as true.
                isQueryConfigCompleted = true;
                long endNet = System.currentTimeMillis();
                Log.i("TAG", "requestTime: " + (endNet - startNet));
                if(!TextUtils.isEmpty(result)){
                   ConfigResult response = JSON.parseObject(result, ConfigResult.class);
                    if (response != null) {
                        if (response.getCode() == 0) {
                            if (response.getData() != null) {
                                // The raw response body is cached as QUERY_CONFIG, alongside the
                                // main colour.
                                SpManager.getInstance().set("QUERY_CONFIG", result);
                                SpManager.getInstance().set("APP_MAIN_COLOR_KEY", response.getData().getColor());
                                // A comment state of "1", or no comment block at all, sets the
                                // comment type to "no"; any other state sets "yes".
                                String status = response.getData().getComment() != null ? response.getData().getComment().getState() : "1";
                                RippleApi.getInstance().setCommentType("1".equals(status) ? "no" : "yes");

                                welcomePage = response.getData().getWelcomePage();

                                // If the GIF is still playing, only welcomePage is stored here and
                                // the GIF callback shows it later.
                                if (isLoadGifCompleted && isQueryConfigCompleted) {
                                    configWelcome(welcomePage);
                                }
                            } else {
                                if (isLoadGifCompleted && isQueryConfigCompleted) {
                                    configWelcome(null);
                                }
                            }
                        } else {
                            if (isLoadGifCompleted && isQueryConfigCompleted) {
                                configWelcome(null);
                            }
                        }
                    } else {
                        if (isLoadGifCompleted && isQueryConfigCompleted) {
                            configWelcome(null);
                        }
                    }
                }else{
                    if (isLoadGifCompleted && isQueryConfigCompleted) {
                        configWelcome(null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                ex.printStackTrace();
                isQueryConfigCompleted = true;
                if (isLoadGifCompleted && isQueryConfigCompleted) {
                    configWelcome(null);
                }
                // Besides unblocking the splash, a failure is logged as an "error" point with the
                // message and the request URL.
                LogPointEvent event = new LogPointEvent("error");
                LogPointEvent.EvtData data = new LogPointEvent.EvtData();
                data.erroMsg = ex.getMessage();
                data.erroUrl = url;
                event.evtData=data;
                IService.getService(ILog.class).addLogPoint(event);
            }
        });
    }

    /**
     * Stores the gray-mode flag and the theme switch from a separate config endpoint. The theme
     * value is normalised: 2 is kept and anything else is stored as 1, so 0 or 3 both become 1.
     */
    private void queryThemeConfig() {
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                if(!TextUtils.isEmpty(result)) {
                    ConfigResult response = JSON.parseObject(result, ConfigResult.class);
                    if (response != null) {
                        if (response.getCode() == 0) {
                            if (response.getData() != null) {

                                SpManager.getInstance().set("APP_PUT_GRAY_KEY", response.getData().isPutGray());
                                int put = response.getData().getSwitchTheme();
                                Log.i("handleResponse", "switchTheme: " + put);
                                if (put != 2) {
                                    put = 1;
                                }
                                SpManager.getInstance().set("APP_PUT_FILL_IN_RED", put);

                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                // On failure nothing is written, so previously stored theme values remain in
                // effect.
                ex.printStackTrace();
            }
        });
    }

    /**
     * Clearing both flags first means a later completion callback cannot run this again unless
     * both flags are set anew.
     */
    private void configWelcome(WelcomeModel model) {
        isLoadGifCompleted = false;
        isQueryConfigCompleted = false;

        // Display time in milliseconds when the model gives none, and always for the default
        // image.
        int time = 2000;
        if (model == null) {
            skip.setVisibility(View.VISIBLE);
            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adImage.setImageResource(R.drawable.welcome);
        } else {
            vv_adVideo.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            String show = model.getShow();
            // Only show == "1" displays an ad; any other value falls back to the default image.
            // Only the first entry of imgs is used, and an empty or missing list leaves imgUrl as
            // "".
            if ("1".equals(show)) {

                String imgUrl = "";
                String linkUrl = "";
                List<WelcomeModel.ImgsBean> imgs = model.getImgs();
                if (imgs != null && imgs.size() > 0) {
                    imgUrl = imgs.get(0).getImgUrl();
                    linkUrl = imgs.get(0).getLink();
                }

                // Glide.with(this) rejects a destroyed activity, so loading is skipped in that
                // case and only the skip button is shown.
                if (!isDestroyed()) {
                    if (UrlUtils.isGif(imgUrl)) {
                            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            String localImagPath = SpManager.getInstance().get("splashImage");
                            if (!TextUtils.isEmpty(localImagPath)) {
                                String localName = localImagPath.substring(localImagPath.lastIndexOf("/") + 1, localImagPath.lastIndexOf("."));
                                String urlName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.lastIndexOf("."));
                                if (localName.equals(urlName)) {
                                    skip.setVisibility(View.VISIBLE);
                                    ImageBinder.bindLocalFile(adImage, localImagPath, 0);
                                } else {
                                    downLoadImage(imgUrl);
                                    loadNetGif(imgUrl);
                                }
                            } else {
                                downLoadImage(imgUrl);
                                loadNetGif(imgUrl);
                            }

                    } else if (UrlUtils.isVideo(imgUrl)) {
                        // A video URL swaps the image view for the video view; setPlayVideo loops
                        // it.
                        vv_adVideo.setVisibility(View.VISIBLE);
                        adImage.setVisibility(View.GONE);
                        setPlayVideo(imgUrl, null);
                        skip.setVisibility(View.VISIBLE);
                    } else {
                        skip.setVisibility(View.VISIBLE);
                        // Any URL that is neither GIF nor video is treated as a still image and
                        // faded in.
                        Glide.with(this).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(adImage);
                    }
                } else {
                    skip.setVisibility(View.VISIBLE);
                }
                // With a link present, tapping either the image or the video opens it in the web
                // view.
                if (!TextUtils.isEmpty(linkUrl)) {
                    finalLinkUrl = linkUrl;
                    adImage.setOnClickListener(skipAdPageListener);
                    vv_adVideo.setOnClickListener(skipAdPageListener);

                }

                // The display time is given in seconds, so "5" becomes 5000 ms.
                String tiem = model.getDisplayTime();
                if (!TextUtils.isEmpty(tiem)) {
                    time = Integer.parseInt(tiem) * 1000;
                }
            } else {
                skip.setVisibility(View.VISIBLE);
                adImage.setImageResource(R.drawable.welcome);
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

        }
        // Posted in every case, even after an ad click; then isSkip is already true, so the timer
        // only disables the skip button and the image.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                skip.setEnabled(false);
                adImage.setEnabled(false);
                if (!isSkip) {
                    isSkip = true;
                    finishSelf();
                }
            }
        }, time);
    }

    /**
     * Sets isSkip so the timer does not also finish, and toWebView so onResume sends the user home
     * after the web page closes.
     */
    private View.OnClickListener skipAdPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSkip = true;
            toWebView = true;
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", 0);
            bundle.putString("WEB_URL", finalLinkUrl);
            Router.launchWebViewActivity(v.getContext(), bundle, false);
        }
    };

    /**
     * The skip button appears whether the GIF loads or fails. Returning false leaves Glide's
     * normal handling of the result in place.
     */
    private void loadNetGif(String imgUrl) {
        ImageBinder.bindGifFromNet(adImage, imgUrl, 0, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                skip.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                skip.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * Saves the GIF as "<url file name>.gif" under the cache's download/pictures folder. On a
     * successful copy, the path goes into "splashImage", so the next launch's name comparison
     * finds it. The application context keeps the download independent of this activity; any
     * exception is only logged.
     */
    private void downLoadImage(String imgUrl) {
        final String gifname = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.lastIndexOf("."));
        Glide.with(getApplication()).downloadOnly()
                .load(imgUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {

                try {
                    if (resource != null) {
                        File file = Utils.getCacheDirectory(getApplicationContext());
                        String cacheDir = file.getAbsolutePath() + File.separator + "download";
                        File imageDir = new File(cacheDir, "pictures");
                        if (!imageDir.exists()) {
                            imageDir.mkdirs();
                        }
                        String gifNewName = gifname + ".gif";
                        File ifile = new File(imageDir, gifNewName);
                        boolean isSuccess = Utils.copy(resource, ifile);
                        if (isSuccess) {
                            SpManager.getInstance().set("splashImage", ifile.getAbsolutePath());
                            Utils.addMediaStore(getApplicationContext(), ifile, ifile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    private void setPlayVideo(String videoUrl, String imageCoverUrl) {
        vv_adVideo.setVideoPath(videoUrl);
        vv_adVideo.start();
        // Once prepared, the player is started again and set to loop for as long as the splash
        // stays up.
        vv_adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                //循环播放
                mp.setLooping(true);
            }
        });
    }

    /**
     * Reached from the skip button, the display timer or onResume after the ad page. Builds the
     * HomeActivity bundle from the stored location and deep-link fields, launches it with a slide
     * animation and closes the splash.
     */
    private void finishSelf() {
        Bundle extras = getIntent().getExtras();
        Bundle params = new Bundle();
        params.putString("district", locationDistrict);
        params.putString("city", locationCity);
        params.putString("docId", mDocId);
        params.putString("type", mType);
        params.putString("articleType", mArticleType);
        params.putString("moudleid", moudleid);
        params.putString("pagerid", pagerid);
        // The push payload is forwarded only when it is present and non-empty.
        if (extras != null && !TextUtils.isEmpty(extras.getString("PUSH_MODEL"))) {
            params.putString("PUSH_MODEL", extras.getString("PUSH_MODEL"));
        }
        HomeActivity.launch(this, params);
        overridePendingTransition(R.anim.slide_activiy_in, R.anim.slide_activity_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first display, but toWebView is only true after an ad link was
        // opened.
        if (toWebView) {
            finishSelf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * Hands permission results to EasyPermissions, which dispatches them to the granted and denied
     * callbacks above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Sent to HomeActivity as "city" and "district" by finishSelf.
     */
    private String locationCity = "";
    private String locationDistrict = "";
    private List<LocationModel.DataBean> locationDatas;

    private void saveCityCompany(String city, String district, String companyId, String productId) {
        // The city is written with setCommit, while the other three keys use set.
        SpManager.getInstance().setCommit("SUP_SPLASH_LOCATON", city);
        SpManager.getInstance().set("SUP_BAOLIAOID", district);
        SpManager.getInstance().set("SUP_COMPANDID", companyId);
        SpManager.getInstance().set("SUP_PRODUCTID", productId);
    }

    /**
     * A fresh UUID is stored before the "firstopen" event is queued.
     */
    private void uploadingFirstOpenLog() {
        String uuid = UUID.randomUUID().toString();
        SpManager.getInstance().setCommit("uploadinglog_uuid_key", uuid);
        LogPointEvent event = new LogPointEvent();
        event.evtType = "firstopen";
        //安装首次启动
        IService.getService(ILog.class).addLogPoint(event);
    }
}
