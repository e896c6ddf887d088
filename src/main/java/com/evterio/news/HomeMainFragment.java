/*
 * Hosts the home screen's top bar and a child HomeFragment placed in the contentView container,
 * and listens on the default EventBus from onCreate until onDestroy. initViews binds the views,
 * then sets the location text and starts the hot-search and hover-window config requests; their
 * async callbacks fill either the rotating hot-search text or a static search hint, and show or
 * hide the floating hover window. A SwitchTabBackground event restyles the bar from
 * SwitchThemeUtils and SpManager values. A LocationIdsModel event replaces the child HomeFragment
 * and requests the config again. The hot-search titles are kept in texts and dataList in the same
 * order, and both the rotating text and its click handler read them.
 */
package com.evterio.news;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.NewsDeatilQueryAriticleBean;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.base.ui.view.rotatingtext.OnAdChangeListener;
import com.evterio.base.utils.SwitchThemeUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.event.SwitchTabBackground;
import com.evterio.news.model.LocationIdsModel;
import com.evterio.news.model.SearchTopNewsItemResult;
import com.evterio.news.model.SearchTopNewsModel;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.location.ChangeLocationActivity;
import com.evterio.news.page.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMainFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_home_topbg;
    private ImageView iv_toptitle_leftIcon;
    private ImageView iv_home_CircleTop;
    private TextView searchImage;
    private TextView tv_search_ting;
    private ADTextView rt_search;
    private ImageView iv_home_locationTop;
    private TextView tvLocation;
    private TextView tv_home_Circle;
    private RelativeLayout searchContainer;
    /**
     * Models from the last successful hot-search response; the rotating text's click handler
     * indexes into this list by the shown title's position.
     */
    private List<SearchTopNewsModel> dataList = null;
    /**
     * Titles copied from dataList in the same order; stays empty until a response with items
     * arrives, which makes a theme switch request the list again.
     */
    private List<String> texts = new ArrayList<>();
    /**
     * The child page in R.id.contentView; a location event replaces it with a new instance rather
     * than reusing it.
     */
    private HomeFragment homeFragment;

    private ImageView iv_closeHoverWindow;
    private ImageView iv_hoverWindowImg;
    /**
     * Set only by a successful config response; taps on the hover image do nothing while it is
     * null.
     */
    private NewsDeatilQueryAriticleBean.DataBean.HoverWindow hoverWindow;
    private LinearLayout ll_hoverWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy, so the @Subscribe methods below receive
        // events for the fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment_homemain_redlayout, container, false);
        initViews(rootView);
        // A HomeFragment restored or kept by the child manager is used again, not added twice.
        homeFragment = (HomeFragment) getChildFragmentManager().findFragmentById(R.id.contentView);
        if (homeFragment == null) {
            addHomeFragment();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) view;
        // When the gray flag is stored, every direct child of the root except the content
        // container is grayed, so the top bar turns gray while the child HomeFragment's views are
        // left as they are.
        boolean isPuttingGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if (isPuttingGray) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if(childView.getId() != R.id.contentView){
                    ViewUtils.setViewGray(childView);
                }
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void addHomeFragment() {
        homeFragment = new HomeFragment();
        // commitAllowingStateLoss lets the add go through even after state has been saved, with
        // the transaction possibly lost if that state is later restored.
        getChildFragmentManager().beginTransaction().add(R.id.contentView, homeFragment).commitAllowingStateLoss();
    }

    @Subscribe
    public void switchTabBackground(SwitchTabBackground event) {
        // With a non-empty background URL, theme type 2 forces the local fill-red drawable and any
        // other value (default 1) loads the URL with the default drawable as fallback; without a
        // URL the default drawable is set directly.
        if (event != null && !TextUtils.isEmpty(event.getBgImg())) {
            String bgImg = event.getBgImg();
            int switch_theme_type = SpManager.getInstance().get("APP_PUT_FILL_IN_RED", 1);
            if (switch_theme_type == 2) {
                ImageBinder.bindLocalDrawable(iv_home_topbg, R.drawable.new_top_fillred_bg, R.drawable.new_top_fillred_bg);
            } else {
                ImageBinder.bind(iv_home_topbg, bgImg, R.drawable.new_top_default_bg);
            }
        } else {
            iv_home_topbg.setImageResource(R.drawable.new_top_default_bg);
        }
        iv_toptitle_leftIcon.setImageResource(SwitchThemeUtils.getHomeTopLeftIcon());
        setDrawableLeft(searchImage, SwitchThemeUtils.getSearchTextIconTintColor());
        // An empty title list means no hot-search data has loaded yet, so it is requested again;
        // otherwise the cached titles are laid out again with the new theme color.
        if (texts.size() == 0) {
            initSearchData();
        } else {
            setHotSearchData(texts);
        }
        searchContainer.setBackgroundResource(SwitchThemeUtils.getSearchLayoutBg());
        // SwitchThemeUtils returns color resource ids here, which are resolved through
        // getResources before being applied.
        final int tvColor = SwitchThemeUtils.getHomeTopCommonTvColor();
        int ivColor = SwitchThemeUtils.getHomeTopCommonIvColor();
        iv_home_locationTop.setImageResource(R.mipmap.icon_home_newlocation);
        iv_home_locationTop.setColorFilter(getResources().getColor(ivColor));
        tvLocation.setTextColor(getResources().getColor(tvColor));

        iv_home_CircleTop.setImageResource(R.mipmap.icon_home_qccircle_icon);
        iv_home_CircleTop.setColorFilter(getResources().getColor(ivColor));
        tv_home_Circle.setTextColor(getResources().getColor(tvColor));
    }


    private void initViews(View rootView) {
        ll_hoverWindow = rootView.findViewById(R.id.ll_hoverWindow);
        // The hover window starts hidden; only an initConfig response with an open hover window
        // makes it visible.
        ll_hoverWindow.setVisibility(View.GONE);
        iv_closeHoverWindow = rootView.findViewById(R.id.iv_closeHoverWindow);
        iv_closeHoverWindow.setOnClickListener(this);
        iv_hoverWindowImg = rootView.findViewById(R.id.iv_hoverWindowImg);
        iv_hoverWindowImg.setOnClickListener(this);


        iv_home_topbg = rootView.findViewById(R.id.iv_home_topbg);
        iv_toptitle_leftIcon = rootView.findViewById(R.id.iv_toptitle_leftIcon);

        searchImage = rootView.findViewById(R.id.searchImage);

        rt_search = rootView.findViewById(R.id.rt_search);
        tv_search_ting = rootView.findViewById(R.id.tv_search_ting);
        tv_search_ting.setTextColor(getResources().getColor(SwitchThemeUtils.getHomeTopHotTvColor()));
        // The static hint stays hidden until setHotSearchData chooses between it and the rotating
        // text.
        tv_search_ting.setVisibility(View.GONE);
        tv_search_ting.setOnClickListener(v -> {
            // Opens search with an empty keyword.
            SearchActivity.launch(v.getContext(), "");
        });
        iv_home_locationTop = rootView.findViewById(R.id.iv_home_locationTop);
        tvLocation = rootView.findViewById(R.id.home_now_location);
        searchContainer = rootView.findViewById(R.id.searchcontainer);
        LinearLayout ll_home_now_location = rootView.findViewById(R.id.ll_home_now_location);
        ll_home_now_location.setOnClickListener(v -> {
            ChangeLocationActivity.launch(getContext());
        });
        tv_home_Circle = rootView.findViewById(R.id.tv_home_Circle);
        iv_home_CircleTop = rootView.findViewById(R.id.iv_home_CircleTop);
        LinearLayout ll_home_Circle = rootView.findViewById(R.id.ll_home_Circle);
        ll_home_Circle.setOnClickListener(v -> {
            Router.launchCircleHomeActivity(getContext());
        });
        // These calls must follow the view lookups above, since queryLocation writes tvLocation at
        // once and the two requests' callbacks write the search and hover-window views.
        showStatusBar(rootView);
        queryLocation();
        initSearchData();
        initConfig();
    }

    private void initSearchData() {
        String url = Api.getTopContent();
        // Code 0 with data counts as success and rebuilds texts from dataList in order; an empty
        // data list still ends in the hint because texts stays empty, and any other result or a
        // network error passes null to fall back to the hint.
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                SearchTopNewsItemResult result = JSON.parseObject(json, SearchTopNewsItemResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    dataList = result.getData();
                    texts.clear();
                    if (dataList != null && dataList.size() > 0) {
                        for (SearchTopNewsModel item : dataList) {
                            texts.add(item.getTitle());
                        }
                    }
                    setHotSearchData(texts);
                } else {
                    setHotSearchData(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                setHotSearchData(null);
            }
        });
    }

    private void setHotSearchData(List<String> texts) {
        // Callbacks can arrive after the fragment is detached, when getResources would throw, so
        // nothing is drawn then.
        if (!isAdded()) {
            return;
        }
        int tvColor = getResources().getColor(SwitchThemeUtils.getHomeTopHotTvColor());
        // A null or empty list shows the static hint in place of the rotating text.
        if (texts == null || texts.size() == 0) {
            rt_search.setVisibility(View.GONE);
            tv_search_ting.setVisibility(View.VISIBLE);
            tv_search_ting.setTextColor(tvColor);
        } else {
            rt_search.setVisibility(View.VISIBLE);
            tv_search_ting.setVisibility(View.GONE);
            // Each call sets the 4000 interval and runs removeAllMessage before init, so repeated
            // calls after a theme switch go through the same reset first.
            rt_search.setInterval(4000);
            rt_search.removeAllMessage();
            rt_search.init(texts, new OnAdChangeListener() {
                @Override
                public void DiyTextView(TextView textView, int index) {
                    textView.setMaxLines(1);
                    textView.setTextColor(tvColor);
                    textView.setTextSize(11);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // A 9 dp top padding converted to pixels, e.g. about 27 px on a density-3
                    // screen.
                    textView.setPadding(0, DensityUtil.dp2px(9), 0, 0);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchTopNewsModel searchTopNewsModel = dataList.get(index);
                            SearchActivity.launch(v.getContext(), searchTopNewsModel.getTitle());
                        }
                    });
                }
            });
        }
    }

    private void setDrawableLeft(TextView textView, int colorId) {
        Drawable d;
        // From API 23 the TextView tints its compound drawables itself; below that the left
        // drawable is copied, wrapped and tinted by hand, then set back with its intrinsic bounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            textView.setCompoundDrawableTintList(AppCompatResources.getColorStateList(getContext(), colorId));
        } else {
            d = tintListDrawable(textView.getCompoundDrawables()[0],
                    ContextCompat.getColorStateList(getContext(), colorId));
            textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }
    }

    public Drawable tintListDrawable(Drawable drawable, ColorStateList colorStateList) {
        // A new drawable from the constant state plus mutate() lets the tint apply to this copy
        // only, not to other users of the resource's shared state.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            drawable = constantState.newDrawable();
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }

    private void showStatusBar(View rootView) {
        // The placeholder view takes the status bar's height so the top bar starts below it.
        View statusBarView = rootView.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the user has picked an address, the stored location is shown again on every resume,
        // using the same substitution and shortening as queryLocation.
        if (UserInfoManager.IS_CHOOSE_ADDRESS) {
            String userLocation = SpManager.getInstance().get("SAVE_LOCATION", "");
            if ("昆明市".equals(userLocation)) {
                userLocation = "云南省";
            }
            if (userLocation.length() > 4) {
                userLocation = userLocation.substring(0, 4) + "..";
            }
            tvLocation.setText(userLocation);
        }
    }

    private void queryLocation() {
        // The saved location wins, then a one-time splash location, then the fixed province
        // literal as default.
        String spSplashLocation = SpManager.getInstance().get("SPLASH_LOCATON", "");
        String saveLocation = SpManager.getInstance().get("SAVE_LOCATION", "");
        if (!TextUtils.isEmpty(saveLocation)) {
            spSplashLocation = saveLocation;
        } else if (!TextUtils.isEmpty(spSplashLocation)) {
            // The splash location is shown once and then cleared
            SpManager.getInstance().setCommit("SPLASH_LOCATON", "");
        } else {
            spSplashLocation = "云南省";
        }
        // One specific city literal is displayed as the province literal.
        if ("昆明市".equals(spSplashLocation)) {
            spSplashLocation = "云南省";
        }
        // Names longer than four characters keep their first four plus two dots, e.g. a
        // seven-character name becomes four characters followed by "..".
        if (spSplashLocation.length() > 4) {
            spSplashLocation = spSplashLocation.substring(0, 4) + "..";
        }
        tvLocation.setText(spSplashLocation);
    }

    private void initConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                // Code 0 with a hover-window object shows or hides the window from its open flag
                // and loads its image; any other response or an error leaves the window as it was,
                // hidden unless an earlier response opened it.
                NewsDeatilQueryAriticleBean result = JSONObject.parseObject(json, NewsDeatilQueryAriticleBean.class);
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData() != null && result.getData().getHoverWindow() != null) {
                    hoverWindow = result.getData().getHoverWindow();
                    ll_hoverWindow.setVisibility(hoverWindow.isOpen() ? View.VISIBLE : View.GONE);
                    ImageBinder.bind(iv_hoverWindowImg, hoverWindow.getImg(), R.drawable.default_img);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing hides the window only in this view; a later initConfig response, such as after a
        // location change, can show it again.
        if (id == R.id.iv_closeHoverWindow) {
            ll_hoverWindow.setVisibility(View.GONE);
        } else if (id == R.id.iv_hoverWindowImg) {
            if (hoverWindow != null) {
                // The hover window's jump link and title go to the web view screen under WEB_URL
                // and WEB_TITLE.
                String navigationLink = hoverWindow.getJumpLink();
                String title = hoverWindow.getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", navigationLink);
                bundle.putString("WEB_TITLE", title);
                Router.launchWebViewActivity(getContext(), bundle, false);
            }
        }
    }

    @Subscribe
    public void updateLocationAddress(UpdateLocationEvent event) {
    }

    @Subscribe
    public void locationChange(LocationIdsModel locationIdsModel) {
        // A null model, or no child page yet, leaves nothing to replace.
        if (locationIdsModel == null || homeFragment == null) {
            return;
        }
        // The old child is removed and a new HomeFragment added in separate transactions, so the
        // page is rebuilt after the location change, and the hover-window config is then requested
        // again.
        getChildFragmentManager().beginTransaction().remove(homeFragment).commitAllowingStateLoss();
        addHomeFragment();
        initConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
