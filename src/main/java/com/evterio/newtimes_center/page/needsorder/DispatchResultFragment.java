/*
 * Shows a paged list of orders with status "3" for the company id stored in SpManager. Rows are
 * bound by DispatchResultAdapter, and tapped pictures open in the nine-grid preview screen.
 * requestData sends pageNo and a page size of 10 to the presenter, which answers through
 * queryOrderListSuccess or showError. pageNo, isNextPage, the refresh layout and the empty and
 * error views are inherited fields shared with the base fragment's paging.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.evterio.newtimes_center.page.needsorder.contract.DispatchResultContract;
import com.evterio.newtimes_center.page.needsorder.presenter.DispatchResultPresenterImpl;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DispatchResultFragment extends BaseFragment<DispatchResultPresenterImpl> implements DispatchResultContract.DispatchResultView {

    private DispatchResultAdapter mAdapter;
    private List<OrderInfo> orderInfoList;

    @Override
    protected DispatchResultPresenterImpl createPresenter() {
        return new DispatchResultPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        // The value 10 is the batch size the success handler compares against: a reply with fewer
        // than 10 rows ends paging.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);

        JSONObject conditionParam = new JSONObject();
        conditionParam.put("status", "3");
        // companyId defaults to an empty string when nothing has been stored under the key.
        conditionParam.put("companyId",SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));

        params.put("conditionParam", conditionParam);
        mPresenter.queryActivitysList(params.toString());
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Auto load-more starts off; showError turns it on after a failure on page 1.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        orderInfoList = new ArrayList<>();
        mAdapter = new DispatchResultAdapter(R.layout.item_dispatch_list, orderInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // There is a 16dp gap above the first row and below every row. Rows therefore sit
                // 16dp apart, with 16dp at both ends of the list.
                int itemPosition = parent.getLayoutManager().getPosition(view);
                int space = DPUtils.dp2px(16);
                if (itemPosition == 0) {
                    outRect.top = space;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = space;
            }
        });
        mAdapter.setCallback((list, index) -> {
            // GIF URLs are used unchanged as thumbnails, and other images get the size-320 URL.
            // Big images always use the size-1080 URL.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ImageInfo info = new ImageInfo();
                String url = list.get(i).getUrl();
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 320));
                }
                info.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(url, 1080));

                imageInfo.add(info);
            }
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            // These are the keys the preview screen reads for its image list and start position.
            // overridePendingTransition(0, 0) removes the window transition.
            bundle.putSerializable("IMAGE_INFO", imageInfo);
            bundle.putInt("CURRENT_ITEM", index);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryOrderListSuccess(List<OrderInfo> detailList) {
        // A full page of 10 rows keeps isNextPage true, while 7 rows set it false. On page 1 the
        // old rows are cleared first, so a refresh replaces the list rather than appending to it.
        if(detailList!=null && detailList.size()>0){
            if(detailList.size() < 10){
                isNextPage = false;
            } else {
                isNextPage  = true;
            }
            if(pageNo == 1){
                orderInfoList.clear();
            }
            orderInfoList.addAll(detailList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }else{
            // A null or empty reply on page 1 clears the rows and shows notDataView. On later
            // pages it only calls showFinish(false) and leaves the list unchanged.
            if(pageNo == 1){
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
    public void showError(String msg) {
        super.showError(msg);
        // A failure on page 1 puts errorView in place of the list and enables auto load-more. A
        // failure on a later page only passes the network-error string to showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

}
