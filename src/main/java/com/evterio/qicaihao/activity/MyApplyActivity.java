/*
 * Lists the current user's past submissions and lets the user open one or start a new one. On
 * creation the presenter is asked for the list using the logged-in user's id, and getListSuccess
 * appends the returned items to the list that backs the adapter. Tapping an item opens an H5 page
 * whose address is the base H5 URL followed by that item's docid. The avatar button opens
 * ManuscriptActivity.
 */
package com.evterio.qicaihao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.activity.m.MyApplyBean;
import com.evterio.qicaihao.activity.p.MyApplyPresenter;
import com.evterio.qicaihao.activity.p.MyApplyPresenterImpl;
import com.evterio.qicaihao.activity.v.MyApplyView;
import com.evterio.qicaihao.adapter.MyApplyAdapter;
import com.evterio.qicaihao.network.Api;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyApplyActivity extends BaseActivity implements MyApplyView {

    private CircleImageView manuscript;
    private RecyclerView recyclerView;
    private ImageView back;
    private MyApplyPresenter presenter;
    private MyApplyAdapter adapter;
    private List<MyApplyBean.DataBean.ResultsBean> datas;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply);
        // initView must come first because it creates the presenter used by initData and the
        // adapter that initListener attaches its click listener to.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        presenter.queryMyApplyList(IService.getService(IUserData.class).getUserId());
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manuscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ManuscriptActivity.class));
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Indexes the same list that getListSuccess fills. For example, position 0 takes
                // the first returned item's docid and appends it directly to the base URL with no
                // separator.
                String url = Api.getH5Url()+datas.get(position).getDocid();
                Router.launchH5Activity(getApplication(), url);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).barColor(com.evterio.base.R.color.white).init();
        manuscript = findViewById(R.id.my_apply_manuscript);
        recyclerView = findViewById(R.id.recycler);
        back = findViewById(R.id.my_apply_back);
        presenter = new MyApplyPresenterImpl(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is created empty and given to the adapter before any data arrives.
        datas = new ArrayList<>();
        adapter = new MyApplyAdapter(this,  datas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getListSuccess(List<MyApplyBean.DataBean.ResultsBean> datas) {
        // Appends without clearing, so a second successful query adds its items after those from
        // the first.
        this.datas.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getListError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
