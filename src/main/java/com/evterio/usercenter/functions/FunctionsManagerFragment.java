/*
 * Fixed three-row menu for managing one circle: dynamics, comments and members. Each row carries a
 * count of items awaiting handling. initViews builds the list, adapter and click routing. initData
 * reads the circle id and calls requestData, which fills the rows and asks the presenter for the
 * three counts. The presenter reports back through the queryUntreated callbacks, which update rows
 * by fixed index. onResume requests the counts again, so they are refreshed each time the page
 * returns to the foreground.
 */
package com.evterio.usercenter.functions;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionsManagerFragment extends BaseFragment<FunctionsManagerPresenterImpl> implements FunctionsManagerConstant.FunctionsManagerView {

    /**
     * Shared with mAdapter by reference. Changes to it show up on screen only after a notify call.
     */
    private List<FunctionsModel> mFuncs;
    private FunctionsManagerAdapter mAdapter;
    /**
     * Within this class it is only ever set to 1, so requestData always rebuilds the three rows.
     */
    private int currentPage = 1; //当前页
    private String circleId;


    public static FunctionsManagerFragment newInstance(String circleId){
        FunctionsManagerFragment fragment = new FunctionsManagerFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FunctionsManagerPresenterImpl createPresenter() {
        return new FunctionsManagerPresenterImpl();
    }

    @Override
    protected void initData() {
        //圈子id
        circleId = "";
        if (getArguments() != null) {
            // Bundle.getString returns null if the key is missing, so the presenter maps may carry
            // a null circleId.
            circleId = getArguments().getString("circleId");
        }

        currentPage = 1;
        //请求数据
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mFuncs = new ArrayList<>();
        mAdapter = new FunctionsManagerAdapter(R.layout.uc_functionsmanager_itemview_layout, mFuncs);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1dp top offset, leaving a thin gap between
                // rows but none above the list.
                if (parent.getChildAdapterPosition(view) != 0){
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            FunctionsModel data = mFuncs.get(position);
            if (data != null){
                // Types 0 and 1 open dynamic and comment management. Any other value, including 2,
                // falls through to member management.
                int type = data.getType();
                if(type == 0){
                    //动态管理
                    DynamicManagerActivity.launch(view1.getContext(), circleId);
                }else if(type == 1){
                    //评论管理
                    CommentsManagerActivity.launch(view1.getContext(), circleId);
                }else{
                    //成员管理
                    MembersManagerActivity.launch(view1.getContext(), circleId);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void requestData() {
        // Row order matters: the queryUntreated callbacks write to indices 0, 1 and 2, which must
        // stay dynamic, comment and member.
        if(currentPage == 1) {
            mFuncs.clear();

            FunctionsModel func = new FunctionsModel();
            func.setName("动态管理");
            func.setType(0);
            mFuncs.add(func);

            func = new FunctionsModel();
            func.setName("评论管理");
            func.setType(1);
            mFuncs.add(func);

            func = new FunctionsModel();
            func.setName("成员管理");
            func.setType(2);
            mFuncs.add(func);
            mAdapter.notifyDataSetChanged();
        }
        // Finishes the pull-to-refresh animation at once, because the rows are built locally and
        // do not wait for the counts.
        showFinish(true);

        //请求动态未处理数量
        dynamicManagement();
        //请求评论未处理数量
        commentManagement();
        //请求成员未处理数量
        memberManagement();
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求动态未处理数量
        dynamicManagement();
        //请求评论未处理数量
        commentManagement();
        //请求成员未处理数量
        memberManagement();
    }

    /**
     * 请求成员未处理数量
     * */
    private void memberManagement() {
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        mPresenter.memberManagement(map);
    }

    /**
     * 请求评论未处理数量
     * */
    private void commentManagement() {
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        mPresenter.commentManagement(map);
    }

    /**
     * 请求动态未处理数量
     * */
    private void dynamicManagement() {
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        mPresenter.dynamicManagement(map);
    }

    @Override
    public void showFinish(boolean isSuccess) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // This reads the inherited pageNo, not currentPage. Page 1 ends a refresh. Any other page
        // ends a load-more, and on failure pageNo is decremented, so a retry asks for the same
        // page again.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            if (!isSuccess) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryUntreatedDynamicCount(int num) {
        // The row must already exist from requestData; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        FunctionsModel functionsModel = mFuncs.get(0);
        functionsModel.setNum(num);
        // set stores back the same object that was just mutated. notifyItemChanged then redraws
        // only row 0 instead of the whole list.
        mFuncs.set(0, functionsModel);
        mAdapter.notifyItemChanged(0);
    }

    @Override
    public void queryUntreatedCommentsCount(int num) {
        // Index 1 is the comment row built in requestData, which must exist before this runs.
        FunctionsModel functionsModel = mFuncs.get(1);
        functionsModel.setNum(num);
        mFuncs.set(1, functionsModel);
        mAdapter.notifyItemChanged(1);
    }

    @Override
    public void queryUntreatedMemberCount(int num) {
        // Index 2 is the member row. Like the other two callbacks, it redraws just that row.
        FunctionsModel functionsModel = mFuncs.get(2);
        functionsModel.setNum(num);
        mFuncs.set(2, functionsModel);
        mAdapter.notifyItemChanged(2);
    }

}
