/*
 * Shows the user's followed items as pages in a ViewPager with a scale transformer, backed by
 * FollowAdapter over a shared list. Loading goes through FollowTabPresenter when the tab becomes
 * visible or after FollowListActivity returns FOLLOW_REFRESH_RETURN. Success or failure callbacks
 * toggle between the pager container and an empty-state view. Each reload swaps in a new adapter,
 * which fires the adapter-change listener and releases all playing videos.
 */
package com.evterio.qicaihao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.activity.FollowListActivity;
import com.evterio.qicaihao.adapter.FollowAdapter;
import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.fragment.p.FollowTabPresenter;
import com.evterio.qicaihao.fragment.p.FollowTabPresenterImpl;
import com.evterio.qicaihao.fragment.v.FollowTabView;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class FollowTabFragment extends BasePageFragment implements FollowTabView {


    /**
     * Argument key under which newInstance stores the page type.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    /**
     * The same list instance is handed to each FollowAdapter, and results are cleared into it.
     */
    private List<HotTabBean.DataBean.ResultsBean> list;
    private FollowTabPresenter presenter;
    private FollowAdapter adapter;
    /**
     * Request code for FollowListActivity. Only FOLLOW_REFRESH_RETURN coming back with it triggers a
     * reload.
     */
    public static final int FOLLOW_TAB_REFRESH = 10001;
    private Button toFollow;
    private RelativeLayout follow_nothing_all;
    private FrameLayout follow_root;
    private RelativeLayout rootView;
    private ViewPager viewPager;


    /**
     * Sets the page type on the arguments bundle before the fragment is attached.
     */
    public static FollowTabFragment newInstance(String pageType) {
        Bundle arg = new Bundle();
        arg.putString(PAGE_TYPE, pageType);
        FollowTabFragment listFragment = new FollowTabFragment();
        listFragment.setArguments(arg);
        return listFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sev_follow, container, false);
        // initView must run first, since it creates the presenter, list and adapter and assigns
        // the views that initListener uses.
        initView(view);
        initData();
        initListener();
        // setUserVisibleHint can fire before the view exists, when presenter is still null, so the
        // first load for an already-visible tab happens here.
        if (getUserVisibleHint()) {
            presenter.queryFollowList();
        }
        return view;
    }

    private void initListener() {
        toFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the follow list expecting a result; others are sent to
                // login and no reload follows.
                if (IService.getService(IUserData.class).isLogined()) {
                    startActivityForResult(new Intent(getContext(), FollowListActivity.class), FOLLOW_TAB_REFRESH);
                } else {
                    Router.launchLoginActivity(getContext());
                }
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter2) {
                // Fires on every setAdapter call, including each reload in getFollowListSuccess,
                // stopping any video in the pages.
                JZVideoPlayerStandard.releaseAllVideos();
            }
        });

    }

    private void initData() {
 }

    private void initView(View view) {
        toFollow = (Button) view.findViewById(R.id.follow_nothing_btn);
        follow_nothing_all = (RelativeLayout) view.findViewById(R.id.follow_nothing_all);
        follow_root = (FrameLayout) view.findViewById(R.id.follow_root);
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        /**
         替换字体
         */

        TypefaceUtil.replaceFont(rootView, "font/qicaiyun.ttf");
        list = new ArrayList<>();
        presenter = new FollowTabPresenterImpl(getContext(), this);
        adapter = new FollowAdapter(getChildFragmentManager(), list, getContext());
        // Pages are spaced 25dp apart, and up to 3 pages on each side of the current one stay
        // created.
        viewPager.setPageMargin(DPUtils.dp2px(25));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScaleInTransformer());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getFollowListSuccess(List<HotTabBean.DataBean.ResultsBean> results) {
        // An empty result hides the pager and shows the empty-state layout with the follow button.
        if (results.size() <= 0) {
            follow_root.setVisibility(View.GONE);
            follow_nothing_all.setVisibility(View.VISIBLE);
        } else {
            follow_root.setVisibility(View.VISIBLE);
            follow_nothing_all.setVisibility(View.GONE);
        }
        list.clear();
        list.addAll(results);
        Log.e("list.size", "数据数量" + list.size());
        // A fresh adapter over the refilled list is set instead of only notifying the old one,
        // which rebuilds the pages.
        adapter = new FollowAdapter(getChildFragmentManager(), list, getContext());
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);


    }

    @Override
    public void loadListError(String message) {
        follow_root.setVisibility(View.GONE);
        follow_nothing_all.setVisibility(View.VISIBLE);
        // getContext is null once the fragment is detached, so the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls made before onCreateView has created the presenter.
        if (isVisibleToUser && presenter != null) {
            presenter.queryFollowList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than FOLLOW_REFRESH_RETURN leaves the list unchanged.
        if (requestCode == FOLLOW_TAB_REFRESH) {
            switch (resultCode) {
                case FollowListActivity.FOLLOW_REFRESH_RETURN:
                    presenter.queryFollowList();
                    break;
            }
        }
    }
}
