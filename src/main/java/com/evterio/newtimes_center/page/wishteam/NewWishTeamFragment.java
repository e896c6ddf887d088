/*
 * Shows wish teams in three grids, one per category (0 center, 1 place, 2 station), each with its
 * own list, adapter, page counter and has-next flag. requestData builds a JSON query for the
 * category in currentPosition, and the presenter's reply lands in queryDataListSuccess, which
 * appends to or replaces that category's list. Once every category has answered at least once,
 * each later reply posts a WishTeamLocationEvent carrying all three lists for the map view. The
 * "look more" buttons page a single category, and tapping a team opens its details screen.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.model.WishTeamLocationEvent;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewWishTeamFragment extends BaseFragment<WishTeamPresenterImpl> implements WishTeamContract.WishTeamView,View.OnClickListener {

    /**
     * Index of the category the next requestData call is for. It picks the page counter, the
     * sortType and the sortId key, and each caller overwrites it before requesting.
     */
    private int currentPosition = 0;
    /**
     * Key 0 holds the sortId for category 1 and key 1 the one for category 2. A missing key
     * returns null, which TextUtils.isEmpty treats as empty, so no sortId is sent.
     */
    private SparseArray<String> sparseArray = new SparseArray<>();

    public static NewWishTeamFragment newInstance() {
        return new NewWishTeamFragment();
    }


    @Override
    protected WishTeamPresenterImpl createPresenter() {
        return new WishTeamPresenterImpl();
    }

    @Override
    protected void initData() {

    }

    /**
     * For example, position 1 on its first page with no stored id sends
     * {"pageNum":10,"currentPage":1,"conditionParam":{"sortType":"place"}}. The fixed 10 matches
     * the page-size test in setWishTeamData.
     */
    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNum", 10);
        JSONObject jpbCondition =  new JSONObject();
        String classicId = "";
        String queryType = "";
        // A position outside 0 to 2 sends no currentPage and an empty sortType.
        if (currentPosition == 0) {
            jsonObject.put("currentPage", page1No);
            queryType = "center";
        } else if (currentPosition == 1) {
            classicId = sparseArray.get(0);
            jsonObject.put("currentPage", page2No);
            queryType = "place";
        } else if (currentPosition == 2) {
            classicId = sparseArray.get(1);
            jsonObject.put("currentPage", page3No);
            queryType = "station";
        }
        jpbCondition.put("sortType",queryType);

        if(!TextUtils.isEmpty(classicId)){
            jpbCondition.put("sortId", classicId);
        }
        jsonObject.put("conditionParam", jpbCondition);

        // The position goes along with the body, and replies are routed in queryDataListSuccess by
        // classicsType, which uses the same 0 to 2 numbering.
        mPresenter.queryActivitysList(jsonObject.toString(),currentPosition);
    }
    private TextView classifyPracticeCentre, classifyInstituteOfPractice, classifyPracticeStation,tv_lookmore1,tv_lookmore2,tv_lookmore3;
    @Override
    protected void initViews(View view) {
        classifyPracticeCentre = view.findViewById(R.id.classifyPracticeCentre);
        classifyInstituteOfPractice = view.findViewById(R.id.classifyInstituteOfPractice);
        classifyPracticeStation = view.findViewById(R.id.classifyPracticeStation);

        tv_lookmore1 = view.findViewById(R.id.tv_lookmore1);
        tv_lookmore2 = view.findViewById(R.id.tv_lookmore2);
        tv_lookmore3 = view.findViewById(R.id.tv_lookmore3);

        tv_lookmore1.setOnClickListener(this);
        tv_lookmore2.setOnClickListener(this);
        tv_lookmore3.setOnClickListener(this);

        mRecyclerView1 = view.findViewById(R.id.recyclerview1);
        mRecyclerView2 = view.findViewById(R.id.recyclerview2);
        mRecyclerView3 = view.findViewById(R.id.recyclerview3);

        mRecyclerView1.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView3.setLayoutManager(new GridLayoutManager(getActivity(),2));

        wishTeamInfos1 = new ArrayList<>();
        wishTeamInfos2 = new ArrayList<>();
        wishTeamInfos3 = new ArrayList<>();
        mAdapter1 = new WishTeamRectAdapter(wishTeamInfos1);
        mAdapter2 = new WishTeamRectAdapter(wishTeamInfos2);
        mAdapter3 = new WishTeamRectAdapter(wishTeamInfos3);
        mRecyclerView1.setAdapter(mAdapter1);
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView3.setAdapter(mAdapter3);
        setLisenter();

        // These three calls fire the first load of every category. The call for 0 always passes
        // the guard, and 1 and then 2 each differ from the value just stored, so three requests go
        // out and currentPosition ends at 2.
        updateSelectedClassic(currentPosition);
        updateSelectedClassic(1);
        updateSelectedClassic(2);
    }

    /**
     * Position 0 is never skipped. For 1 or 2, a call with the position already current does
     * nothing, which is why the look-more handlers for those categories set currentPosition
     * themselves and call requestData directly.
     */
    private void updateSelectedClassic(int position) {

        if(position != 0 && currentPosition == position){
            return;
        }
        currentPosition = position;

        requestData();
    }
    private  RecyclerView mRecyclerView1,mRecyclerView2,mRecyclerView3;
    private List<WishTeamInfo> wishTeamInfos1, wishTeamInfos2, wishTeamInfos3;
    private WishTeamRectAdapter mAdapter1, mAdapter2, mAdapter3;
    /**
     * All three adapters open the same details screen, keyed by the tapped team's id.
     */
    private void  setLisenter(){
        mAdapter1.setCallBack(new WishTeamRectAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo wishTeamInfo) {
                String topId = wishTeamInfo.getTeamId();
                WishTeamDetailsActivity.launch(getActivity(),topId );
            }
        });
        mAdapter2.setCallBack(new WishTeamRectAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo wishTeamInfo) {
                String topId = wishTeamInfo.getTeamId();
                WishTeamDetailsActivity.launch(getActivity(),topId );
            }
        });
        mAdapter3.setCallBack(new WishTeamRectAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo wishTeamInfo) {
                String topId = wishTeamInfo.getTeamId();
                WishTeamDetailsActivity.launch(getActivity(),topId );
            }
        });

    }
    /**
     * Page counters start at 1 and are incremented by the matching look-more button.
     */
    protected int page1No = 1;
    protected int page2No = 1;
    protected int page3No = 1;
    /**
     * The has-next flags are set from the size of each reply. The loaded flags become true on a
     * category's first handled reply, and no code here resets them.
     */
    private boolean isCenterNextPage,isSuoNextPage,isZhanNextPage,loadedCenterData,loadZhanData,loadedSuoData;
    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center_wishnew;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void queryDataListSuccess(List<WishTeamInfo> wishTeamInfos, int classicsType, int mCurrentRefreshType) {
        // A non-empty list is merged into its category, and a null or empty one goes to
        // cleanWishTeamData.
        if (wishTeamInfos != null && wishTeamInfos.size() > 0) {
            setWishTeamData(wishTeamInfos,classicsType,mCurrentRefreshType);
        } else {
            cleanWishTeamData(classicsType,mCurrentRefreshType);
        }
        /**
         * 地图模式逻辑
         */
        if(loadedCenterData && loadedSuoData && loadZhanData){
            // Because the loaded flags stay true, every reply after all three have arrived posts a
            // new event with the lists as they are now.
            WishTeamLocationEvent event = new WishTeamLocationEvent();
            event.setCenterLists((ArrayList) wishTeamInfos1);
            event.setSuoLists((ArrayList) wishTeamInfos2);
            event.setZhanLists((ArrayList) wishTeamInfos3);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * A full page means more may follow. With 10 items isCenterNextPage becomes true for category
     * 0, and with 7 it becomes false, so the next look-more tap only shows a toast.
     */
    private void setWishTeamData(List<WishTeamInfo> wishTeamInfos,int classicsType,int mCurrentRefreshType) {
        if (wishTeamInfos.size() < 10) {
                if(classicsType == 0){
                    isCenterNextPage = false;
                }
                if(classicsType == 1){
                    isSuoNextPage = false;
                }
                if(classicsType == 2){
                    isZhanNextPage = false;
                }
        } else {
            if(classicsType == 0){
                isCenterNextPage = true;
            }
            if(classicsType == 1){
                isSuoNextPage = true;
            }
            if(classicsType == 2){
                isZhanNextPage = true;
            }
        }
        // A refresh type of 1 replaces the category's items; any other value appends them after
        // the existing ones.
        if (mCurrentRefreshType == 1) {
            if(classicsType == 0){
                wishTeamInfos1.clear();
            }
            if(classicsType == 1){
                wishTeamInfos2.clear();
            }
            if(classicsType == 2){
                wishTeamInfos3.clear();
            }

        }
        if(classicsType == 0){
            loadedCenterData = true;
            wishTeamInfos1.addAll(wishTeamInfos);
            mAdapter1.notifyDataSetChanged();
        }else if(classicsType == 1){
            loadedSuoData = true;
            wishTeamInfos2.addAll(wishTeamInfos);
            mAdapter2.notifyDataSetChanged();
        }else if(classicsType == 2){
            loadZhanData = true;
            wishTeamInfos3.addAll(wishTeamInfos);
            mAdapter3.notifyDataSetChanged();
        }

    }

    /**
     * Only a refresh reply (type 1) empties the grid and shows the empty view. An empty reply
     * while appending leaves both the list and its loaded flag unchanged.
     */
    private void cleanWishTeamData(int classicsType,int mCurrentRefreshType) {
        if (mCurrentRefreshType == 1) {
            if(classicsType == 0){
                loadedCenterData = true;
                mAdapter1.getData().clear();
                mAdapter1.notifyDataSetChanged();
                mAdapter1.setEmptyView(notDataView);
            }else if(classicsType == 1){
                loadedSuoData = true;
                mAdapter2.getData().clear();
                mAdapter2.notifyDataSetChanged();
                mAdapter2.setEmptyView(notDataView);
            }else if(classicsType == 2){
                loadZhanData = true;
                mAdapter3.getData().clear();
                mAdapter3.notifyDataSetChanged();
                mAdapter3.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // On the first page, the error re-enables auto load-more on the refresh layout when that
        // layout exists and shows the no-data message. Later pages report a network error.
        if (pageNo == 1) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableAutoLoadMore(true);
            }
            showToast(getString(R.string.no_message));
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void onClick(View view) {
        // Each button advances its page counter, stops with a toast when its category has no next
        // page, and otherwise requests that category. Category 0 goes through
        // updateSelectedClassic, whose guard never blocks position 0.
        if(view.getId() == R.id.tv_lookmore1){
            page1No ++;
            if(!isCenterNextPage){
                ToastUtils.show(getString(R.string.no_message));
                return;
            }
            updateSelectedClassic(0);
        }else if(view.getId() == R.id.tv_lookmore2){
            page2No ++;
            if(!isSuoNextPage){
                ToastUtils.show(getString(R.string.no_message));
                return;
            }
            currentPosition = 1;
            requestData();
        }else if(view.getId() == R.id.tv_lookmore3){
            page3No ++;
            if(!isZhanNextPage){
                ToastUtils.show(getString(R.string.no_message));
                return;
            }
            currentPosition = 2;
            requestData();
        }
    }
}
