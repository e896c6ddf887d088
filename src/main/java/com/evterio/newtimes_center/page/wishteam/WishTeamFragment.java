/*
 * Shows a paged list of teams filtered by one of three tabs: center, place or station. Tapping a
 * different tab highlights it and reloads page 1. Tapping the place or station tab while it is
 * already current opens a PickDialog, whose chosen id is kept in sparseArray and sent as sortId.
 * requestData builds a JSON body from pageNo, currentPosition and sparseArray and hands it to the
 * presenter. Results come back through queryDataListSuccess or showError, which fill or empty
 * wishTeamInfos, the list the adapter displays.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.PracticeCenterSortInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.dialog.PickDialog;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamPresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WishTeamFragment extends BaseFragment<WishTeamPresenterImpl> implements WishTeamContract.WishTeamView, View.OnClickListener {

    private TextView classifyPracticeCentre;
    private TextView classifyInstituteOfPractice;
    private ImageView classifyInstituteOfPracticeImg;
    private RelativeLayout classifyInstituteOfPracticeLayout;
    private TextView classifyPracticeStation;
    private ImageView classifyPracticeStationImg;
    private RelativeLayout classifyPracticeStationLayout;
    private TextView tvSearch;
    /**
     * Current tab: 0 is center, 1 is place, 2 is station. It also picks the sortTypeKey and which
     * sparseArray slot requestData reads.
     */
    private int currentPosition = 0;

    /**
     * Key 0 holds the id picked for the place tab and key 1 the id for the station tab. A pick
     * survives tab switches, so returning to a tab filters by its last pick again.
     */
    private SparseArray<String> sparseArray = new SparseArray<>();

    private List<WishTeamInfo> wishTeamInfos;

    private WishTeamAdapter mAdapter;

    public static WishTeamFragment newInstance() {
        return new WishTeamFragment();
    }

    @Override
    protected WishTeamPresenterImpl createPresenter() {
        return new WishTeamPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center_wish;
    }

    @Override
    protected void initViews(View root) {
        classifyPracticeCentre = root.findViewById(R.id.classifyPracticeCentre);
        classifyInstituteOfPractice = root.findViewById(R.id.classifyInstituteOfPractice);
        classifyInstituteOfPracticeImg = root.findViewById(R.id.classifyInstituteOfPracticeImg);
        classifyInstituteOfPracticeLayout = root.findViewById(R.id.classifyInstituteOfPracticeLayout);
        classifyPracticeStation = root.findViewById(R.id.classifyPracticeStation);
        classifyPracticeStationImg = root.findViewById(R.id.classifyPracticeStationImg);
        classifyPracticeStationLayout = root.findViewById(R.id.classifyPracticeStationLayout);
        tvSearch = root.findViewById(R.id.tv_search_wish);

        mRecyclerView = root.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = root.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);

        // Every item gets an 8dp gap below it and only the first item gets 8dp above it, so
        // neighbours are 8dp apart rather than 16dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DPUtils.dp2px(8);
                int itemPosition = parent.getChildLayoutPosition(view);
                int offset = DPUtils.dp2px(8);
                if(itemPosition==0){
                    outRect.top = offset;
                }
            }
        });

        // The adapter shows this same list, so queryDataListSuccess clears or extends it in place
        // and then only notifies the adapter.
        wishTeamInfos = new ArrayList<>();
        mAdapter = new WishTeamAdapter(R.layout.item_wish_team, wishTeamInfos);
        mRecyclerView.setAdapter(mAdapter);

        tvSearch.setVisibility(View.VISIBLE);

        setLisenter();
        // With currentPosition still 0, the first condition in updateSelectedClassic fails. It
        // takes the else branch, highlights the center tab and requests page 1.
        updateSelectedClassic(currentPosition);
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        //传参
        JSONObject params = new JSONObject();
        // Page size of 10, which matches the threshold in queryDataListSuccess, where a reply with
        // fewer than 10 items ends paging.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);

        String sortTypeKey = "";
        String sortType = "";
        // Example: with currentPosition 1 and a picked id stored at key 0, the body holds
        // conditionParam {"sortType":"place","sortId":<that id>}. The center tab never sends a
        // sortId.
        if (currentPosition == 0) {
            //事业单位 （中心）
            sortTypeKey = "center";
        } else if (currentPosition == 1) {
            //实践所
            sortTypeKey = "place";
            sortType = sparseArray.get(0);
        } else if (currentPosition == 2) {
            //实践站
            sortTypeKey = "station";
            sortType = sparseArray.get(1);
        }

        //conditionParam
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("sortType", sortTypeKey);
        // Before any pick, sparseArray.get returns null, isEmpty treats that as empty, and sortId
        // is left out so the whole category is queried.
        if (!TextUtils.isEmpty(sortType)) {
            conditionParam.put("sortId", sortType);
        }

        params.put("conditionParam", conditionParam);

        mPresenter.queryActivitysList(params.toString(), currentPosition);

    }

    /**
     * A tap on the tab that is already current opens the picker, except for the center tab, which
     * has nothing to pick. Any other tap switches the highlight and reloads. Tab 1 opens dialog
     * type 0 and tab 2 opens type 1, and onPicked uses that type as the sparseArray key.
     */
    private void updateSelectedClassic(int classic) {
        if (classic != 0&&currentPosition==classic) {
            PickDialog pickDialog = new PickDialog(getActivity());
            pickDialog.setType(classic == 1 ? 0: 1);
            pickDialog.setPickListener(new PickDialog.PickListener() {
                @Override
                public void onPicked(PracticeCenterSortInfo info,int type) {
                    if (type==0){
                        classifyInstituteOfPractice.setText(info.getName());
                        sparseArray.put(0,info.getId());
                    }else if (type==1){
                        classifyPracticeStation.setText(info.getName());
                        sparseArray.put(1,info.getId());
                    }
                    // Resets to the first page so the filtered result replaces the list instead of
                    // being appended to it.
                    pageNo = 1;
                    requestData();
                }
            });
            pickDialog.show();
            currentPosition = classic;
        } else {
            // Set before requestData, which reads currentPosition to choose the category.
            currentPosition = classic;
            unSelectedClassic();
            if (classic == 0) {
                classifyPracticeCentre.setSelected(true);
            } else if (classic == 1) {
                classifyInstituteOfPractice.setSelected(true);
                classifyInstituteOfPracticeImg.setColorFilter(Color.parseColor("#F25244"), PorterDuff.Mode.SRC_ATOP);
            } else if (classic == 2) {
                classifyPracticeStation.setSelected(true);
                classifyPracticeStationImg.setColorFilter(Color.parseColor("#F25244"), PorterDuff.Mode.SRC_ATOP);
            }
            pageNo = 1;
            requestData();
        }
    }

    /**
     * Resets all three tabs to unselected and both arrows to grey, so that only the tab
     * highlighted afterwards appears active.
     */
    private void unSelectedClassic() {
        classifyPracticeCentre.setSelected(false);
        classifyInstituteOfPractice.setSelected(false);
        classifyPracticeStation.setSelected(false);
        classifyInstituteOfPracticeImg.setColorFilter(Color.parseColor("#96999B"), PorterDuff.Mode.SRC_ATOP);
        classifyPracticeStationImg.setColorFilter(Color.parseColor("#96999B"), PorterDuff.Mode.SRC_ATOP);
    }

    private void setLisenter() {
        tvSearch.setOnClickListener(this);
        mAdapter.setCallBack(new WishTeamAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo wishTeamInfo) {
                WishTeamDetailsActivity.launch(getActivity(),wishTeamInfo.getTeamId());
            }
        });
        classifyPracticeCentre.setOnClickListener(this);
        classifyInstituteOfPracticeLayout.setOnClickListener(this);
        classifyPracticeStationLayout.setOnClickListener(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void queryDataListSuccess(List<WishTeamInfo> data, int total, int pageNo) {
        if (data != null && data.size() > 0) {
            if (data.size()<10){
                isNextPage = false;
            }else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mRecyclerView.scrollToPosition(0);
                wishTeamInfos.clear();
            }
            wishTeamInfos.addAll(data);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // This reads the field pageNo. A failed first page shows the error view, and a failed
        // later page only shows a toast, so rows already loaded stay visible.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void onClick(View v) {
        // The place and station tabs listen on their whole layout, covering both text and arrow,
        // while the center tab listens on its text view.
        if (v == classifyPracticeCentre) {
            updateSelectedClassic(0);
        } else if (v == classifyInstituteOfPracticeLayout) {
            updateSelectedClassic(1);
        } else if (v == classifyPracticeStationLayout) {
            updateSelectedClassic(2);
        }else if (v == tvSearch){
            WishTeamSearchActivity.launch(getActivity());
        }
    }
}
