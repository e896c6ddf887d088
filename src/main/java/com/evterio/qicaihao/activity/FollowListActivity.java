/*
 * Shows a list of followed accounts that FollowListPresenterImpl fetches when the screen opens.
 * The presenter reports back through getListSuccess, which appends to the list instance the
 * adapter was built with. Either the back image or the finish text hides the keyboard, sets
 * FOLLOW_REFRESH_RETURN as the result and closes. initView must run before initData because it
 * creates the presenter that initData calls.
 */
package com.evterio.qicaihao.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.activity.p.FollowListPresenter;
import com.evterio.qicaihao.activity.p.FollowListPresenterImpl;
import com.evterio.qicaihao.activity.v.FollowListView;
import com.evterio.qicaihao.adapter.FollowListAdapter;
import com.evterio.qicaihao.bean.HotTabBean;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseActivity implements FollowListView {
    private ImageView back;
    private RecyclerView recycler;
    private FollowListAdapter adapter;
    private List<HotTabBean.DataBean.ResultsBean> list;
    private FollowListPresenter presenter;
    private TextView follow_finish;
    /**
     * Handed to setResult as the result code in place of RESULT_OK, so the caller can tell this
     * screen closed through one of its two buttons.
     */
    public static final int FOLLOW_REFRESH_RETURN = 10002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                setResult(FOLLOW_REFRESH_RETURN);
                finish();
            }
        });
        follow_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                setResult(FOLLOW_REFRESH_RETURN);
                finish();
            }
        });
    }


    private void initData() {
        // The request's outcome arrives asynchronously through getListSuccess or error.
        presenter.queryColorfulFansList();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_img);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        follow_finish = (TextView) findViewById(R.id.follow_finish);
        list = new ArrayList<>();
        presenter = new FollowListPresenterImpl(getApplicationContext(), this);
        // The adapter keeps this same list instance, so appending to list and notifying is enough
        // to show new rows.
        adapter = new FollowListAdapter(this, R.layout.item_follow_list, list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    public void getListSuccess(List<HotTabBean.DataBean.ResultsBean> data) {
        // Appends without clearing, so a second successful callback would add its rows after the
        // existing ones.
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void error(String message) {

    }


}
