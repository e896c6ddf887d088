/*
 * Lists the goods attached to one live room, with a count label, a close button and a skinned
 * empty state. getLayoutId copies companyId and roomId from the arguments. initViews builds the
 * views and an adapter over hotGoodsBeans. initData resets pageNo and calls requestData, which
 * hands roomId to the presenter, and the answer arrives in queryHotSellListSuccess, which replaces
 * the whole list on every request. Tapping a row opens that item's address through the market
 * service and writes a page-view log, and the close button is forwarded to an optional
 * CloseListener.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.HotGoodsAdapter;
import com.evterio.live.model.GoodsInfo;
import com.evterio.live.mvp.HotGoodsConst;
import com.evterio.live.mvp.HotGoodsPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotGoodsFragment extends BaseFragment<HotGoodsPresenter> implements HotGoodsConst.HotGoodsView, View.OnClickListener {
    private static final String COMPANY_ID="COMPANY_ID";
    private static final String ROOM_ID="ROOM_ID";
    private String companyId;
    private HotGoodsAdapter hotGoodsAdapter;
    private List<GoodsInfo> hotGoodsBeans;
    private String roomId;
    private CloseListener closeListener;
    private TextView goodCount;
    private ImageView close;
    protected View emptyLayout = null;
    private View line;
    private ImageView ivEmpty;



    /**
     * Both ids travel as Bundle arguments and are read back in getLayoutId; a fragment created
     * without arguments ends up with empty strings.
     */
    public static HotGoodsFragment newInstance(String companyId,String roomId){
        Bundle bundle = new Bundle();
        bundle.putCharSequence(COMPANY_ID,companyId);
        bundle.putCharSequence(ROOM_ID,roomId);
        HotGoodsFragment fragment = new HotGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected HotGoodsPresenter createPresenter() {
        return new HotGoodsPresenter();
    }

    @Override
    protected void initData() {
        // requestData sends no page number, so resetting pageNo and hiding notDataView only
        // prepares the base state before the full list is requested again.
        pageNo=1;
        notDataView.setVisibility(View.GONE);
        requestData();
    }
    public void refreshForData(){
        mRecyclerView.scrollToPosition(0);
        mSmartRefreshLayout.autoRefresh();
    }
    @Override
    public void requestData() {
        // Only roomId goes in the map and companyId is passed beside it; both hold whatever
        // getLayoutId stored, so getLayoutId must have run before this.
        Map<String, String> baseRequest = new HashMap<>();
        baseRequest.put("roomId", roomId);
        mPresenter.queryCommodity(companyId,baseRequest);
    }

    @Override
    protected void initViews(View view) {
        mSmartRefreshLayout=(SmartRefreshLayout)view.findViewById(R.id.smartRefresh);
        // Load-more is off because requests carry no paging and each response replaces the full
        // list.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnablePureScrollMode(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        line=view.findViewById(R.id.line);
        close=(ImageView)view.findViewById(R.id.close);
        goodCount=(TextView)view.findViewById(R.id.goodCount);
        notDataView=view.findViewById(R.id.emptyView);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        ivEmpty = (ImageView) view.findViewById(R.id.empty_pic);
        // Tapping the empty state flags a refresh and reruns initData, which resets pageNo, hides
        // notDataView and requests again.
        emptyLayout.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });
        mRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        hotGoodsBeans=new ArrayList<>();
        // Item clicks index hotGoodsBeans by adapter position, so this list and the adapter's rows
        // must stay in step.
        hotGoodsAdapter = new HotGoodsAdapter(R.layout.hot_goods_item_layout, hotGoodsBeans, true);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(hotGoodsAdapter);
        hotGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsInfo hotGoodsBean = hotGoodsBeans.get(position);
                if (hotGoodsBean != null) {
                    MarketInfo info = new MarketInfo();
                    info.url = hotGoodsBean.getAddress();
                    // The market service gets the activity and a MarketInfo whose url is the goods
                    // address; the page-view log is written after that call.
                    IService.getService(IMarket.class).skipActionMarket(getActivity(), info);
                    pvHotSellUploadLog(hotGoodsBean);
                }
            }
        });
        close.setOnClickListener(this);

        SkinUtils.setTextColor(goodCount,R.color.white,R.color.color_2D2931);
        // The close icon is tinted white when SkinUtils.isBlack() is true and black otherwise,
        // with the colour resolved against this view's context.
        close.setColorFilter(ContextCompat.getColor(view.getContext(), SkinUtils.isBlack() ? R.color.white: R.color.black));
        SkinUtils.setViewColor(line,R.color.color_474747,R.color.transparent);
        SkinUtils.setViewColor(mSmartRefreshLayout,R.color.transparent,R.color.color_F8F8F8);
        SkinUtils.setImageRes(ivEmpty, R.drawable.base_error_empty,R.drawable.base_error_empty_light);
    }

    /**
     * pv日志上报
     *  @param goodsInfo
     */
    private void pvHotSellUploadLog(GoodsInfo goodsInfo) {
        // Fills one StatisticsInfo from the goods (id, company, name) and the current user's id
        // and nickname, plus fixed source, type and pageId strings, and passes it to
        // ILog.addActionLogByPv; a null goods logs nothing.
        if (goodsInfo == null) return;
        StatisticsInfo info = new StatisticsInfo();
        info.docId = goodsInfo.getCommodityId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = goodsInfo.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-5);
        info.title = goodsInfo.getName();
        info.type = "commodity";
        info.pageId = "roomDetail";
        info.userName = IService.getService(IUserData.class).getNickName();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    @Override
    protected int getLayoutId() {
        // The arguments are copied into fields as a side effect of returning the layout id; with
        // no arguments both ids become empty strings.
        companyId=getArguments()!=null?getArguments().getString(COMPANY_ID):"";
        roomId=getArguments()!=null?getArguments().getString(ROOM_ID):"";
        Logger.e("======hot3",companyId);
        return R.layout.fragment_hot_goods;
    }

    @Override
    public void showToast(String toast) {
        LiveToastUtil.showToast(getActivity(),toast);
    }


    @Override
    public void queryHotSellListSuccess(List<GoodsInfo> hotGoodsBeans) {
        // A non-empty result replaces the list with only its non-null entries and counts them
        // after filtering: [a, null, b] leaves two rows and a label of 共2件商品. A null or empty
        // result sets the label to zero, clears the adapter data and shows notDataView.
        if(hotGoodsBeans!=null&&hotGoodsBeans.size()>0){
            notDataView.setVisibility(View.GONE);
            // The parameter has the same name as the field, so this. is what makes the adapter's
            // list, not the incoming one, get cleared and refilled.
            this.hotGoodsBeans.clear();
            hotGoodsAdapter.notifyDataSetChanged();
            for(int i=0;i<hotGoodsBeans.size();i++){
                if(hotGoodsBeans.get(i)!=null){
                    this.hotGoodsBeans.add(hotGoodsBeans.get(i));
                }
            }
            goodCount.setText(String.format("共%d件商品",this.hotGoodsBeans.size()));
            hotGoodsAdapter.notifyDataSetChanged();
            showFinish(true);
        }else{
            goodCount.setText("共0件商品");
            showFinish(false);
            hotGoodsAdapter.getData().clear();
            hotGoodsAdapter.notifyDataSetChanged();
            notDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view is handled; with no CloseListener set the tap does nothing.
        if(v==close){
            if(closeListener!=null){
                closeListener.onClose();
            }
        }
    }
    public void setCloseListener(CloseListener closeListener){
        this.closeListener=closeListener;
    }
    /**
     * Callback for the close button; setCloseListener holds one listener, and a later call
     * replaces the earlier one.
     */
    public interface CloseListener{
        public void onClose();
    }
    @Override
    public boolean isAutoAdd() {
        return false;
    }
}
