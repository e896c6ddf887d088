/*
 * Shows the user's dispatched orders as a paged list backed by orderInfoList, which the adapter
 * also holds as its data. initData triggers requestData, which asks the presenter for the page in
 * pageNo. The presenter calls back queryOrderListSuccess or showError, which replace or append
 * rows and toggle the empty, error and finish states inherited from the base fragment. Tapping a
 * row opens the order detail.
 */
package com.evterio.newtimes_center.page.personal.mydispatch;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.evterio.newtimes_center.page.orderdetail.OrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的派单列表界面
 */
public class MyDispatchOrderFragment extends BaseFragment<MyDispatchOrderPresenterImpl> implements MyDispatchOrderContract.MyDispatchOrderView {

    private List<OrderInfo> orderInfoList;

    private MyDispatchOrderAdapter mAdapter;

    @Override
    protected MyDispatchOrderPresenterImpl createPresenter() {
        return new MyDispatchOrderPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//这里用线性显示 类似于listview
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);

        orderInfoList = new ArrayList<>();
        mAdapter = new MyDispatchOrderAdapter(R.layout.item_my_order, orderInfoList);
        mRecyclerView.setAdapter(mAdapter);
        // Gives the first row 8dp above it and every row 8dp below, so rows sit 8dp apart, with
        // the same gap at the top edge.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getLayoutManager().getPosition(view);
                int offset = DPUtils.dp2px(8);
                if (index == 0) {
                    outRect.top = offset;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = offset;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes orderInfoList directly, which matches the click position because it is
                // the same list the adapter displays.
                OrderInfo orderInfo = orderInfoList.get(position);
                if (orderInfo != null) {
                    orderInfo.getStatus();
                    // Passes the order's id to the detail screen together with the fixed value
                    // 4369.
                    OrderDetailActivity.launch(getActivity(), 4369, orderInfo.get_id());
                }
            }
        });
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // The value 10 here matches the full-page size checked in queryOrderListSuccess;
        // currentPage sends pageNo.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "10");
        map.put("currentPage", pageNo + "");
        mPresenter.queryMyDispatchOrderList(map);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void queryOrderListSuccess(List<OrderInfo> orderInfos) {
        // A null or empty result on page 1 clears the list and shows the no-data view; on a later
        // page it only ends the loading state.
        if (orderInfos == null || orderInfos.size() <= 0) {
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(false);
            }
        } else {
            // A page shorter than 10 marks the end: 7 rows sets isNextPage false, while exactly 10
            // leaves another page to request.
            if (orderInfos.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the rows while later pages append after them.
            if (pageNo == 1) {
                orderInfoList.clear();
            }
            orderInfoList.addAll(orderInfos);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // A failure on page 1 swaps in the error view; on later pages the existing rows stay and
        // the error goes to showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
