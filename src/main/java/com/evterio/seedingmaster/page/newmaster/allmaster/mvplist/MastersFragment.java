/*
 * Shows a paged list of members of one circle, where tapping a row opens the member's detail
 * screen and a button follows or unfollows them. initViews builds the adapter and its callbacks,
 * and initData shows a loading view and asks for page 1. requestData sends a JSON query through
 * the presenter, which answers through queryMastersSuccess or showError. Further pages are
 * requested by the adapter's loadMoreData callback, not by the refresh layout. The FocusCountApi
 * singleton carries the tapped row's position to the detail screen, and onResume copies its
 * updated counts back into that row.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MastersFragment extends BaseFragment<MastersPresenterImpl> implements MastersConstant.MastersView {
    private List<MemberModel> showModels;
    private MastersAdapter mAdapter;
    private MasterFootView masterFootView;
    /**
     * Page-size threshold used in queryMastersSuccess; requestData sends its own literal 10, so
     * both must change together.
     */
    private int pageNum = 10;
    private String circleId;

    public static MastersFragment newInstance(String circleId) {
        MastersFragment fragment = new MastersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MastersPresenterImpl createPresenter() {
        return new MastersPresenterImpl();
    }

    @Override
    protected void initData() {
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }


    @Override
    protected void initViews(View rootView) {
        // Without arguments the circle id falls back to an empty string.
        circleId = getArguments() != null ? getArguments().getString("CIRCLE_ID") : "";
        masterFootView = rootView.findViewById(R.id.masterfootView);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);

        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-up loading on the refresh layout stays off at the start; paging goes through the
        // adapter's loadMoreData callback.
        mSmartRefreshLayout.setEnableLoadMore(false);
        showModels = new ArrayList<>();
        mAdapter = new MastersAdapter(R.layout.sm_new_masterview_layout, showModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallBack(new MastersAdapter.CallBack() {
            @Override
            public void clickItem(MemberModel model, int position) {
                if (model != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", model.getMemberId());
                    bundle.putString("FANS_ID", model.getMemberId());
                    Router.launchUserMediaNumDetailActivity(getContext(), bundle);
                    addPv(model);
                    // Stores the tapped row index so onResume can patch that row with counts
                    // changed on the detail screen.
                    FocusCountApi.getInstance().setItemPosition(position);
                }
            }

            @Override
            public void clickFollow(MemberModel model, int positon) {
                if (IService.getService(IUserData.class).isLogined()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
                    jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
                    jsonObject.put("attentionFansId", model.getMemberId());
                    int isAttention = model.getIsAttention();
                    // An isAttention of 0 means not yet followed, so isFocus is true and a follow
                    // is requested; any other value, such as 1, requests an unfollow.
                    boolean isFocus = isAttention == 0 ? true : false;
                    mPresenter.addOrCancelFocus(jsonObject.toString(), isFocus, positon);
                } else {
                    Router.launchLoginActivity(getContext());
                }
            }

            @Override
            public void loadMoreData() {
                // isNextPage is only true after a full page arrived, so a short page stops further
                // requests; pageNo is advanced before the request and stepped back in showError if
                // it fails.
                if (isNextPage) {
                    masterFootView.setVisibility(View.VISIBLE);
                    masterFootView.showLoading(true);
                    pageNo += 1;
                    requestData();
                }
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DPUtils.dp2px(15);
            }
        });

    }

    private void addPv(MemberModel model) {
        mPresenter.addPv(model.getMemberId(), model.getMemberName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("status", "1");
        conditionParam.put("circleId", circleId);
        jsonObject.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("fanCount", -1);
        jsonObject.put("sort", sort);
        mPresenter.listCircleMember(jsonObject.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> models) {
        if (models != null && models.size() > 0) {
            masterFootView.setVisibility(View.GONE);
            // With pageNum 10, a page of 10 rows sets isNextPage true, while a page of 7 marks the
            // end.
            if (models.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list, as on first load; later pages append to it.
            if (pageNo == 1) {
                showModels.clear();
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            showModels.addAll(models);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the no-data view instead of the
            // loading view set in initData.
            if (pageNo == 1) {
                showFinish(false);
                showModels.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                masterFootView.setVisibility(View.GONE);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(true);
                showFinish(true);
                // After an empty later page, the footer is shown in its non-loading state only
                // when more than 10 rows are already listed.
                if (showModels.size() > 10) {
                    masterFootView.setVisibility(View.VISIBLE);
                    masterFootView.showLoading(false);
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failure on page 1 shows the error view in place of the list. Later pages keep their
        // rows, step pageNo back so the next scroll asks for the same page again, and toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            pageNo -= 1;
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void addOrCancelFocusSuccess(boolean isFocus, int position) {
        mAdapter.updateFocusBgAndTextColor(isFocus, position);
    }

    @Override
    public void addOrCancelFocusFail(boolean isFocus) {
        if (isFocus) {
            ToastUtils.show("关注失败");
        } else {
            ToastUtils.show("取消关注失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A position of -1 is the reset value, so this block runs at most once per return from a
        // detail screen that flagged a refresh.
        if (FocusCountApi.getInstance().isRefreshItem() && FocusCountApi.getInstance().getItemPosition() > -1) {
            FocusCountApi.getInstance().setRefreshItem(false);
            List<MemberModel> memberModels = mAdapter.getData();
            // Reads the row at the stored index from the adapter's current data, so that index
            // must still refer to the same member.
            MemberModel memberModel = memberModels.get(FocusCountApi.getInstance().getItemPosition());
            memberModel.setFanCount(FocusCountApi.getInstance().getFocusCount());
            memberModel.setPvCount(FocusCountApi.getInstance().getViewCount());
            memberModel.setIsAttention(FocusCountApi.getInstance().getIsAttention());
            memberModels.set(FocusCountApi.getInstance().getItemPosition(), memberModel);
            mAdapter.notifyDataSetChanged();

            FocusCountApi.getInstance().setRefreshItem(false);
            // Resetting the position to -1 stops later resumes from patching the same row again.
            FocusCountApi.getInstance().setItemPosition(-1);
        }
    }
}
