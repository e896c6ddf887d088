/*
 * Loads one team's details and its paged member list into a single adapter, and drives the join
 * and exit button. When pageNo is 1 it first asks the presenter for the details, and a successful
 * result stores the status, updates the button, gives the info to the adapter and then asks for
 * members. Pages after the first go straight to the member request. Presenter results come back
 * through the view callbacks below. Each join or exit result re-enables the button, and a success
 * reloads from page 1. pageNo, isNextPage, mRecyclerView and mSmartRefreshLayout come from
 * BaseFragment.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamDetailsContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamDetailsPresenterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishTeamDetailsFragment extends BaseFragment<WishTeamDetailsPresenterImpl> implements WishTeamDetailsContract.WishTeamDetailsView {
    private WishTeamDetailsAdapter mAdapter;
    private StateFrameLayout stateFrameLayout;
    private TextView tv_apply_add;
    private String teamId;
    /**
     * A value of -1 means a tap sends a join request, 1 means a tap opens the exit menu, and any
     * other value, such as the 0 set after a join request, only shows a toast.
     */
    private int status = - 1;
    private BottomMenuDialog bottomMenu;

    public static WishTeamDetailsFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        WishTeamDetailsFragment fragment = new WishTeamDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected WishTeamDetailsPresenterImpl createPresenter() {
        return new WishTeamDetailsPresenterImpl();
    }

    @Override
    protected void initData() {
        stateFrameLayout.showLoadingDataView();
        requestData();
    }

    @Override
    public void requestData() {
        // Page 1 asks only for the details. The first member page is then requested from
        // getDetailsSuccess once the details arrive.
        if (pageNo ==1){
            //第一次请求
            Map<String, String> params = new HashMap<>();
            params.put("teamId", teamId);
            mPresenter.queryDetails(params);
        } else {
            getMemberList();
        }
    }

    private void getMemberList(){
        Map<String, String> params = new HashMap<>();
        params.put("teamId", teamId);
        // The page size of 10 here must match the size check in queryMemberListSuccess that sets
        // isNextPage.
        params.put("pageNum", "10");
        params.put("currentPage", pageNo + "");
        mPresenter.queryMemberList(params);
    }

    @Override
    protected void initViews(View view) {
        stateFrameLayout = view.findViewById(R.id.state_layout);
        tv_apply_add = view.findViewById(R.id.tv_apply_add);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        //关闭自动加载
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mAdapter = new WishTeamDetailsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Defaults to an empty id if the argument is missing. newInstance always sets the
        // arguments bundle.
        teamId = getArguments().getString("id", "");
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                // A retry resets to page 1 so the details are fetched again before the members.
                pageNo = 1;
                requestData();
            }
        });
        tv_apply_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = IService.getService(IUserData.class).isLogined();
                if(isLogin){
                    if(status == - 1){
                        applyExitTeam(true);
                        //防止多次点击
                        tv_apply_add.setEnabled(false);
                    } else if (status == 1){
                        showBottomDialog();
                    } else {
                        ToastUtils.show("后台正在审核中");
                    }
                } else {
                    // A user who is not logged in goes to the login screen, and no request is
                    // sent.
                    Router.launchLoginActivity(getActivity());
                }
            }
        });
    }

    private void showBottomDialog(){
        // The menu is kept in a field so the item's listener can dismiss it. The listener only
        // runs after the assignment is complete.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .addMenu("退出组织",Color.parseColor("#ff0000"),new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        applyExitTeam(false);
                        bottomMenu.dismiss();
                    }
                })
                .create();
        bottomMenu.show();
    }

    private void applyExitTeam(boolean isJoin){
        // The request body holds only the teamId. isJoin tells the presenter whether to join or to
        // exit.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("teamId", teamId);
        mPresenter.queryApplyExitTeam(isJoin, jsonObject.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish_team_details;
    }

    //以下是接口回调
    @Override
    public void showToast(String msg) {
        // This also re-enables the button, because queryApplyExitCode sends its non-1005 messages
        // here.
        tv_apply_add.setEnabled(true);
        ToastUtils.show(msg);
    }

    @Override
    public void showError(String errorMsg) {
        // The error view's retry calls the loadData handler set in initViews.
        super.showError(errorMsg);
        stateFrameLayout.showErrorDataView();
    }

    @Override
    public void getDetailsSuccess(WishTeamInfo info) {
        stateFrameLayout.hideStateView();
        if(info !=null){
            status = info.getStatus();
            // A status of 1 swaps the button to the image with no text. Every other status shows
            // the join text.
            if(status == 1){
                tv_apply_add.setBackgroundResource(R.mipmap.team_add_ok);
                tv_apply_add.setText("");
            } else {
                tv_apply_add.setBackgroundResource(R.drawable.join_in_team_shape);
                tv_apply_add.setText("加入团队");
            }
            mAdapter.setDetails(info);
            getMemberList();
        } else {
            showFinish(true);
        }
    }

    @Override
    public void queryMemberListSuccess(List<TeamMemberInfo> infoList, int totalCount) {
        if(!infoList.isEmpty()){
            // With a page size of 10, a full page of 10 sets isNextPage to true and a page of 7
            // sets it to false. An empty page leaves isNextPage unchanged.
            if(infoList.size() < 10){
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            showFinish(true);
        } else {
            showFinish(false);
        }
        // The adapter gets the page number even for an empty result.
        mAdapter.setMemberList(pageNo, infoList,totalCount);
    }

    @Override
    public void queryApplyExitSuccess(boolean isJoin) {
        tv_apply_add.setEnabled(true);
        if(isJoin){
            // A join request sets status to 0, so the next tap shows the review toast. An exit
            // sets status back to -1 so the user can join again.
            status = 0;
        } else {
            status = -1;
        }
        tv_apply_add.setBackgroundResource(R.drawable.join_in_team_shape);
        tv_apply_add.setText("加入团队");
        // The reload from page 1 refetches the details, so getDetailsSuccess sets the status and
        // button again from the server's data.
        pageNo =1;
        requestData();
    }

    @Override
    public void queryApplyExitCode(int code, String msg) {
        tv_apply_add.setEnabled(true);
        // Code 1005 opens ApplyVolunteerActivity instead of showing the message. Every other code
        // shows the message as a toast.
        if(code == 1005){
            ApplyVolunteerActivity.launch(getActivity());
        } else {
            showToast(msg);
        }
    }
}
