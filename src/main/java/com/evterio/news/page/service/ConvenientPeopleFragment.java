/*
 * Shows service category groups in a vertical list, fetched one category at a time in the fixed
 * order of the list array. Each callback, on success or error, advances index and then requests
 * the next category, so requests run one after another. A group is appended and the list refreshed
 * only when a response has code 0 and non-empty results. loadGeneration is bumped before a chain
 * starts, and each callback compares it with the value captured by load to drop results from an
 * older chain.
 */
package com.evterio.news.page.service;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.evterio.news.model.ConvententPeopleModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;

/**
 * 便民首页
 */
public class ConvenientPeopleFragment extends BasePageFragment {

    private View rootView;
    private ArrayList<ConvententPeopleModel> items ;
    private ConvenientAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Position in list of the category whose request is in flight. Each callback advances it
     * before choosing the next category.
     */
    private int index =0;

    /**
     * Identifies the current request chain; callbacks from an earlier chain are ignored.
     */
    private int loadGeneration = 0;

    /**
     * Categories are requested in this order. Each name is sent as the remark condition and
     * becomes the heading of its group.
     */
    private String [] list = {"教育科研", "出境入境",
            "交通出行", "医疗卫生", "准营准办",
            "就业创业", "社会保障", "户籍办理",
            "证件办理", "法律服务", "婚姻登记",
            "税收财务", "住房保障", "其他"};

    private static final String TAB_MODEL = "tab_model";
    /**
     * Stores the channel as a parcelable argument under TAB_MODEL.
     */
    public static ConvenientPeopleFragment newInstance(ChannelItem model) {

        ConvenientPeopleFragment fragment = new ConvenientPeopleFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(TAB_MODEL, model);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.convenient_fragment, container, false);
        // The request chain appends to this list, and the adapter created in initData wraps the
        // same list, so items.add followed by notifyDataSetChanged shows each new group.
        items = new ArrayList<>();
        initViews();
        initData();
        initListener();
        return rootView;
    }

    private void initData() {
        adapter = new ConvenientAdapter(R.layout.item_conbenient,items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Restarts at the first category under a new generation, so callbacks still pending from
        // an earlier chain are ignored.
        index =0;
        loadGeneration++;
        load(list[index]);
    }

    public void load(String name){
        // Captured per request, so every callback of this call checks against the generation that
        // was current when it was sent.
        final int generation = loadGeneration;
        String url = Api.queryAppLabel4page();
        JSONObject jsonObject = new JSONObject();
        // Asks for page 1 with a page size of 999, so one request returns the whole category.
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 999);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("remark", name);
        jsonObject.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("ctime", -1);
        jsonObject.put("sort", sort);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                if (generation != loadGeneration) {
                    return;
                }
                // A failed category is skipped and the chain moves on. With 14 categories, the
                // chain stops once index reaches 14.
                index ++ ;
                if(index >= list.length){
                    return;
                }else{
                    load(list[index]);
                }
            }

            @Override
            public void handleResponse(String response) {
                if (generation != loadGeneration) {
                    return;
                }
                // The index is advanced before parsing, so the next category is chosen whatever
                // this response contains.
                index ++ ;

                ConvenientBean model = JSONObject.parseObject(response,ConvenientBean.class);
                // A non-zero code or missing data only logs, and nothing is added for this
                // category.
                if(model.getCode() !=0 || model.getData() ==null){
                    Log.e("ConvenientAdapter","数据为null");
                }else{
                    if(model.getData().getResults() ==null || model.getData().getResults().size() <=0){
                        Log.e("ConvenientAdapter","列表为空");
                    }else{
                        ConvententPeopleModel convententModel = new ConvententPeopleModel();
                        // The group heading is the requested category name, not a value from the
                        // response.
                        convententModel.name = name;
                        convententModel.list = model.getData().getResults();
                        items.add(convententModel);
                        adapter.notifyDataSetChanged();
                    }
                }

                // 依次加载下一个分类
                if(index >= list.length){
                    return;
                }else{
                    load(list[index]);
                }
            }
        });
    }


    private void initListener() {

    }
}
