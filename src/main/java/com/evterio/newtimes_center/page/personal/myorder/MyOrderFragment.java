/*
 * Shows the current user's orders as a paged list. requestData builds a JSON query with page size
 * 10, the inherited pageNo and the stored user id, and passes it to the presenter.
 * queryOrderListSuccess then replaces the list on page 1 or appends on later pages, and sets
 * isNextPage from the batch size. The fragment's orderInfoList is the same list handed to the
 * adapter, so changing it and calling notifyDataSetChanged updates the rows, and item clicks read
 * from it by position.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.evterio.newtimes_center.page.orderdetail.OrderDetailActivity;
import com.evterio.newtimes_center.page.personal.orderappraise.OrderAppraiseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment<MyOrderPresenterImpl> implements MyOrderContract.MyOrderView {
    private MyOrderAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is only changed in place and never reassigned after
     * initViews.
     */
    private List<OrderInfo> orderInfoList;

    @Override
    protected MyOrderPresenterImpl createPresenter() {
        return new MyOrderPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        // Page size is sent under "pageNum". queryOrderListSuccess compares the batch size to the
        // same 10, so change both together.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("cuserId", IService.getService(IUserData.class).getUserId());
        params.put("conditionParam", conditionParam);
        mPresenter.queryMyOrderList(params.toString());

    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);

        orderInfoList = new ArrayList<>();
        mAdapter = new MyOrderAdapter(R.layout.item_my_order, orderInfoList);

        mRecyclerView.setAdapter(mAdapter);
        /**
         * 设置item的间隔
         */
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getLayoutManager().getPosition(view);
                int spaceForItem = DPUtils.dp2px(8);
                // Only the first row gets top spacing and every row gets bottom spacing, so rows
                // are 8dp apart without doubled gaps.
                if (index == 0) {
                    outRect.top = spaceForItem;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = spaceForItem;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderInfo info = orderInfoList.get(position);
                if (info != null) {
                    String status = info.getStatus();
                    String appraiseEnd = info.getAppraiseEnd();
                    // Orders with status "2" or "3" open the appraisal screen while appraiseEnd is
                    // "no". Every other case opens the detail screen with the order id.
                    if ("2".equals(status)||"3".equals(status)) {
                        //待评价.已完成去评价
                        if("no".equals(appraiseEnd)){
                            //进入评价页面
                            OrderAppraiseActivity.launch(getActivity(),info.get_id());
                        }else{
                            //进入详情页面
                            OrderDetailActivity.launch(getActivity(), 8738, info.get_id());
                        }
                    }else {
                        //进入详情页面
                        OrderDetailActivity.launch(getActivity(), 8738, info.get_id());
                    }
                }
            }
        });
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }


    @Override
    public void queryOrderListSuccess(List<OrderInfo> orderInfoList) {
        if (orderInfoList != null && orderInfoList.size() > 0) {
            //处理pull load
            if (orderInfoList.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // Page 1 is a refresh, so old rows are cleared before appending.
            if (pageNo==1) {
                this.orderInfoList.clear();
            }
            this.orderInfoList.addAll(orderInfoList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the rows and shows the empty view. An empty later page
            // only ends loading and keeps the rows already shown.
            if (pageNo==1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(false);
            }
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // On page 1 the list area shows errorView. Later pages route the message through
        // showToast.
        if (pageNo==1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

}
