/*
 * Builds the centre's home screen: a top logo image, a four-column grid of nine fixed tags, and a
 * child list fragment placed in times_container. initViews creates the views and the tag adapter,
 * embeds the list fragment once and fires two presenter requests. initData relies on that adapter:
 * it fills the grid and sends each tag click to a screen by matching the tag's label text. Replies
 * come back through queryNewTimesConfigSuccess, which shows or hides the logo, and
 * queryToSourceNameSuccess, which stores a source name in a static field of WordKeyTypeManger.
 * onResume raises a static flag on Router.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.model.TagBean;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.personal.personalhome.PersonalActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.recruit.ui.RecruitPersonsActivity;
import com.evterio.newtimes_center.page.utils.WechatUtils;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamOrganActivity;

import java.util.ArrayList;
import java.util.List;

public class NewTimesHomeFragment extends BaseFragment<NewTimesHomePresenterImpl> implements NewTimesHomeContract.NewTimesHomeView {

    private ImageView ivTop;
    private RecyclerView mRecyclerView;
    private NewTimesTagAdapter mAdapter;

    /**
     * The bundle is empty, so getArguments() is non-null in initViews but holds no isFromHome key.
     */
    public static NewTimesHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        NewTimesHomeFragment fragment = new NewTimesHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected NewTimesHomePresenterImpl createPresenter() {
        return new NewTimesHomePresenterImpl();
    }

    @Override
    protected void initData() {
        setTagData();
        // Dispatch compares the label text against the same literals used in setTagData. A label
        // with no matching case falls through the switch and the click does nothing, and so does
        // one edited in only one of the two places.
        mAdapter.setClickCallback(new NewTimesTagAdapter.ClickCallback() {
            @Override
            public void clickItem(TagBean bean) {
                switch (bean.getTvTag()) {
                    case "中心概况":
                        WishTeamActivity.launch(getActivity());
                        break;
                    case "志愿组织":
                        WishTeamOrganActivity.launch(getActivity());
                        break;
                    case "活动招募":
                        RecruitPersonsActivity.launch(getActivity());
                        break;
                    case "排行榜":
                        RankingActivity.launch(getActivity());
                        break;
                    case "需求点单":
                        NeedsOrderActivity.launch(getActivity());
                        break;
                    case "文明随拍":
                        CulturePhotoActivity.launch(getActivity());
                        break;
                    case "积分兑换":
                        // This tag opens no screen and only shows a centred toast.
                        ToastUtils.ShowCenterToast(getActivity(),"敬请期待");
                        break;
                    case "知识大讲堂":
                        WechatUtils.jumpSmallRoutine(getActivity());
                        break;
                    case "个人中心":
                        // Login is checked at tap time, so a user who logs in later reaches the
                        // personal screen on the next tap. Until then each tap opens the login
                        // screen.
                        if (IService.getService(IUserData.class).isLogined()) {
                            PersonalActivity.launch(getActivity());
                        } else {
                            Router.launchLoginActivity(getActivity());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews(View view) {

        // Bundle.getBoolean returns false for an absent key, so this is true only when a caller
        // explicitly put isFromHome as true.
        boolean isFromHome = getArguments().getBoolean("isFromHome");
        // The whole view tree is greyed only when both the stored switch (default false) and the
        // isFromHome argument are true.
        boolean putGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if (putGray && isFromHome) {
            ViewUtils.setViewGray(view);
        }

        ivTop = (ImageView) view.findViewById(R.id.iv_new_times_top);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_times_tag);
        // Four columns: the nine tags from setTagData lay out as rows of 4, 4 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mAdapter = new NewTimesTagAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        FragmentManager fm = getChildFragmentManager();
        // The child fragment manager restores its fragments when the view is rebuilt. Adding only
        // when the container is empty stops a second list fragment from stacking on the first.
        if (fm.findFragmentById(R.id.times_container) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            NewTimesHomeListFragment fragment = NewTimesHomeListFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that it may be dropped if that state is later restored.
            transaction.add(R.id.times_container, fragment).commitAllowingStateLoss();
        }

        // Both requests answer through the Success callbacks below, and those touch ivTop, so they
        // are sent only after the views are bound.
        queryConfig();
        queryUserId();
    }

    private void queryConfig() {
        mPresenter.queryNewTimesConfig(null);
    }

    /**
     * 获取栏目信息
     */
    private void queryUserId() {
        // The body carries the access token, the current time in milliseconds and the page source
        // id. Its reply is handled in queryToSourceNameSuccess.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());

        jsonObject.put("actionId", WordKeyTypeManger.PAGE_SOUCEID);

        mPresenter.queryToSourceName(jsonObject.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center;
    }

    @Override
    public void showToast(String msg) {

    }

    private void setTagData() {
        List<TagBean> list = new ArrayList<>();
        list.add(new TagBean("中心概况", R.mipmap.new_times_home_wish));
        list.add(new TagBean("志愿组织", R.mipmap.new_times_home_wishs));
        list.add(new TagBean("活动招募", R.mipmap.new_times_home_action));
        list.add(new TagBean("排行榜", R.mipmap.new_times_home_ranking));
        list.add(new TagBean("需求点单", R.mipmap.new_times_home_order));
        list.add(new TagBean("文明随拍", R.mipmap.new_times_home_photo));
        list.add(new TagBean("积分兑换", R.mipmap.new_times_home_intergral));
        list.add(new TagBean("知识大讲堂", R.mipmap.new_times_home_knowledge));
        list.add(new TagBean("个人中心", R.mipmap.new_times_home_personal));
        // This needs mAdapter, which is created in initViews.
        mAdapter.setmList(list);
    }

    @Override
    public void queryNewTimesConfigSuccess(ConfigModel config) {
        // A null logo leaves ivTop as the layout defines it. Otherwise the image shows only for a
        // non-empty URL with show equal to "1"; for example, show "0" hides it even when a URL is
        // present.
        if (config.getLogo() != null) {
            String imgUrl = config.getLogo().getImgUrl();
            String show = config.getLogo().getShow();
            if (TextUtils.isEmpty(imgUrl) || !"1".equals(show)) {
                ivTop.setVisibility(View.GONE);
            } else {
                ivTop.setVisibility(View.VISIBLE);
                // GIFs are bound from their raw URL through the GIF binder. Other images load the
                // URL that ImageSizeUtils derives for size 640.
                if (UrlUtils.isGif(imgUrl)) {
                    ImageBinder.bindGifFromNet(ivTop, imgUrl, R.drawable.default_img);
                } else {
                    ImageBinder.bind(ivTop, ImageSizeUtils.getLoadedImageSize(imgUrl, 640), R.drawable.default_img);
                }
            }
        }
    }

    @Override
    public void queryToSourceNameSuccess(String data) {
        JSONObject resultData = JSON.parseObject(data);
        // Only a reply with code 0 updates the value. It is written to a static field, so every
        // reader of PAGE_SOUCENAME sees the last stored name.
        if (resultData != null && resultData.getInteger("code") == 0) {
            WordKeyTypeManger.PAGE_SOUCENAME = resultData.getJSONObject("data").getString("sourceName");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set on every resume, and nothing in this class clears it.
        Router.NEW_TIMES_PAGE = true;
    }

}
