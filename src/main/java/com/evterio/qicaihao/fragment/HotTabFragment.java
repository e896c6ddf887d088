/*
 * Fetches a list of entries in one request and shows each entry as a page of a ViewPager through
 * HotAdapter, which is given the child fragment manager. onCreateView calls initView to find the
 * pager, initData to create the list and adapter, set up the pager and send the request, and then
 * initListener. The reply appends to the list the adapter already holds and notifies it, so pages
 * appear only after a successful, non-empty response. A failed or empty response leaves the pager
 * with no pages.
 */
package com.evterio.qicaihao.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.adapter.HotAdapter;
import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.network.Api;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HotTabFragment extends BasePageFragment {

    /**
     * Argument key under which newInstance stores the page type.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    private ViewPager viewPager;
    private List<HotTabBean.DataBean.ResultsBean> list;
    private HotAdapter adapter;

    public HotTabFragment() {
        // Required empty public constructor
    }

    public static HotTabFragment newInstance(String pageType) {
        Bundle arg = new Bundle();
        arg.putString(PAGE_TYPE, pageType);
        HotTabFragment listFragment = new HotTabFragment();
        listFragment.setArguments(arg);
        return listFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sev_hot_list, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                // Fires when the pager's adapter is replaced and releases every video player
                // through the library's static call.
                JZVideoPlayerStandard.releaseAllVideos();
            }
        });
    }

    private void initData() {
        list = new ArrayList<>();
        // The list is created before the adapter and passed to it as the same instance, so the
        // later addAll is visible to the pager after notifyDataSetChanged.
        adapter = new HotAdapter(getChildFragmentManager(), list,getContext());
        // The 25dp gap is converted to pixels. An offscreen limit of 3 keeps up to three pages
        // alive on each side of the current one. The true flag reverses the drawing order used
        // with the scale transformer.
        viewPager.setPageMargin(DPUtils.dp2px(25));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScaleInTransformer());
        viewPager.setAdapter(adapter);
        queryColorfulFansList();
    }

    private void queryColorfulFansList() {
        String url = Api.queryColorfulList();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only page 1 is requested, with pageNum 999. Nothing here requests a later page. sort
            // and conditionParam are sent as nested JSON objects.
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageNum", 999);
            JSONObject js1 = new JSONObject();
            js1.put("volumeOfFollowed",-1);
            jsonObject.put("sort",js1);
            JSONObject js2 = new JSONObject();
            js2.put("status",2);
            jsonObject.put("conditionParam",js2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "获取顶部七彩号数据:" + data);
                HotTabBean hotTabBean = JSONObject.parseObject(data, HotTabBean.class);
                // Items are added only when code is 0, data is non-null and results is non-empty.
                // A successful but empty reply does nothing and does not log.
                if (hotTabBean.getCode() == 0 && hotTabBean.getData() != null) {
                    if (hotTabBean.getData().getResults() != null && hotTabBean.getData().getResults().size() > 0){
                            list.addAll(hotTabBean.getData().getResults());
                            adapter.notifyDataSetChanged();
                    }
                }else {
                    Log.e("TAG", "获取七彩号列表error:" + hotTabBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
