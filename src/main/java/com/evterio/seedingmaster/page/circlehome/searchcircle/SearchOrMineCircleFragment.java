/*
 * Shows a paged list of circles in one of three modes, chosen by the "NAME_PINYIN" argument: all
 * circles, the user's joined circles, or a keyword search. initViews reads the mode, picks which
 * header and placeholder state to show, and wires the listeners. requestData builds paging
 * parameters from pageNo and pageCount and calls the presenter, whose results come back through
 * queryCircleSuccess or showError. pageNo, isNextPage, mSmartRefreshLayout and mRecyclerView are
 * inherited rather than declared here. EventBus events keep the joined-circles list in step with
 * leaving a circle and with login or logout, and registration in initViews is balanced by
 * unregistering in onDestroy.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.CircleRecommendConstant;
import com.evterio.seedingmaster.page.circlehome.CircleRecommendPresenterImpl;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchOrMineCircleFragment extends BaseFragment<CircleRecommendPresenterImpl> implements CircleRecommendConstant.CircleHomeView {

    /**
     * Page size, sent as "pageNum". queryCircleSuccess also uses it as the threshold: a page
     * shorter than this means there is no further page.
     */
    private int pageCount = 10;
    private StateFrameLayout stateFrameLayout;
    private EditText editText;
    private ImageView clear;
    private TextView searchText;
    private SearchCircleAdapter adapter;
    private Toolbar toolbar;
    /**
     * titleType holds the mode string from the arguments. searchCount holds the trimmed search
     * text, refreshed on every edit; it is text, not a number.
     */
    private String titleType, searchCount;
    private TextView tvTitle;
    private RelativeLayout rlTitle;
    private LinearLayout llSearch;

    /**
     * The argument should be one of the three mode titles compared in initViews and requestData.
     * Any other value leaves the headers at their layout defaults, and requestData then sends no
     * request.
     */
    public static SearchOrMineCircleFragment newInstance(String pinyin) {
        Bundle bundle = new Bundle();
        bundle.putString("NAME_PINYIN", pinyin);
        SearchOrMineCircleFragment fragment = new SearchOrMineCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CircleRecommendPresenterImpl createPresenter() {
        return new CircleRecommendPresenterImpl();
    }


    @Override
    protected void initData() {
        requestData();
    }

    /**
     * With pageNo 1 this sends currentPage "1" and pageNum "10". Joined-circles mode sends only
     * the paging parameters and sends nothing when logged out. Search mode skips the call on empty
     * text, so whatever state view is already showing stays.
     */
    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPage", pageNo + "");
        params.put("pageNum", pageCount + "");
        if ("全部圈子".equals(titleType)) {
            //全部圈子
            params.put("keyWord", "circleName");
            // An empty keyValue with the name key lists every circle through the same presenter
            // call that search uses.
            params.put("keyValue", "");//全部圈子
            mPresenter.listAllOrSearchCircle(params);
        } else if ("我的圈子".equals(titleType)) {
            if (IService.getService(IUserData.class).isLogined()) {
                //我的圈子
                mPresenter.mineCircleList(params);
            }

        } else if ("搜索圈子".equals(titleType)) {
            //搜索圈子
            params.put("keyWord", "circleName");
            params.put("keyValue", searchCount);
            if (!TextUtils.isEmpty(searchCount)) {
                mPresenter.listAllOrSearchCircle(params);
            }
        }
    }

    @Override
    protected void initViews(View view) {
        // Gray-mode flag from shared preferences; it defaults to false when unset.
        if (SpManager.getInstance().get("APP_PUT_GRAY_KEY", false)) {
            ViewUtils.setViewGray(view);
        }
        // Registered here so that the unregister call in onDestroy balances it.
        EventBus.getDefault().register(this);
        llSearch = view.findViewById(R.id.ll_search);
        rlTitle = view.findViewById(R.id.search_title);
        tvTitle = view.findViewById(R.id.title);
        toolbar = view.findViewById(R.id.toolbar);
        editText = view.findViewById(R.id.editText);
        clear = view.findViewById(R.id.clear);
        searchText = view.findViewById(R.id.searchText);
        stateFrameLayout = view.findViewById(R.id.search_state_layout);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        adapter = new SearchCircleAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        titleType = getArguments().getString("NAME_PINYIN");
        if ("搜索圈子".equals(titleType)) {
            llSearch.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            stateFrameLayout.showEmptyDataView();
            stateFrameLayout.setTvContent("搜索感兴趣的圈子～");
        } else if ("全部圈子".equals(titleType)) {
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("全部圈子");
        } else if ("我的圈子".equals(titleType)) {
            // When logged in, the empty text is preset so that an empty result reads correctly.
            // When logged out, requestData sends nothing, so the login prompt stays until a
            // loginSuccess event arrives.
            if (IService.getService(IUserData.class).isLogined()) {
                stateFrameLayout.showLoadingDataView();
                stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
            } else {
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent("请您先登录~");
            }
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }
        addListener();
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button doubles as cancel. Text that trims to empty, such as only spaces,
                // shows "取消", and clicking it then finishes the activity.
                searchCount = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchCount)) {
                    searchText.setText("搜索");
                } else {
                    searchText.setText("取消");
                }
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks searchCount as well as the label, so a search only runs on non-empty
                // trimmed text.
                if ("搜索".equals(searchText.getText().toString()) && !TextUtils.isEmpty(searchCount)) {
                    stateFrameLayout.showLoadingDataView();
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    // Resetting to page one makes queryCircleSuccess replace the adapter data
                    // rather than append to it.
                    pageNo = 1;
                    requestData();
                } else {
                    getActivity().finish();
                }
            }
        });

        editText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftKeyboard(getActivity());
                if (TextUtils.isEmpty(searchCount)) {
                    ToastUtils.show("请输入您要搜索的内容");
                } else {
                    stateFrameLayout.showLoadingDataView();
                    pageNo = 1;
                    requestData();
                }
            }
            // Returns true for every editor action, not only search, so all actions are consumed
            // here.
            return true;
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which clears searchCount and turns
                // the button back into cancel.
                editText.setText("");
                KeyboardUtils.showSoftKeyboard(editText);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        adapter.setCallBack(new SearchCircleAdapter.ItemCallBack() {
            @Override
            public void clickItem(CircleListInfo info) {
                // The id passed comes from getCircleId in joined-circles mode and from get_id in
                // the other modes.
                if ("我的圈子".equals(titleType)) {
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.getCircleId(), info.getCompanyId());
                } else {
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.get_id(), info.getCompanyId());
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_search_layout;
    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> circleListInfos) {
        stateFrameLayout.hideStateView();
        if (circleListInfos != null && circleListInfos.size() > 0) {
            // With pageCount 10, a page of 7 sets isNextPage false. A page of exactly 10 sets it
            // true even if that page is the last one.
            if (circleListInfos.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                adapter.setData(circleListInfos);
            } else {
                adapter.addData(circleListInfos);
            }
            showFinish(true);
        } else {
            // An empty first page shows the empty view with a mode-specific message. In "全部圈子"
            // mode no text is set here, so the existing text stays. An empty later page only
            // finishes the load.
            if (pageNo == 1) {
                showFinish(false);
                stateFrameLayout.showEmptyDataView();
                if ("我的圈子".equals(titleType)) {
                    stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
                } else if ("搜索圈子".equals(titleType)) {
                    stateFrameLayout.setTvContent("没有搜索到相关的圈子～");
                }
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        stateFrameLayout.hideStateView();
        // A failure on the first page replaces the list area with the error view. A later failure
        // goes to showToast, which does nothing in this fragment.
        if (pageNo == 1) {
            stateFrameLayout.showErrorDataView();
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    /**
     * Empty override, so toast messages sent through this method, including the network error
     * above, are not shown.
     */
    @Override
    public void showToast(String string) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Required by the shared view interface; this screen does nothing with dynamics.
     */
    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfoList) {

    }

    @Subscribe
    public void updateMineCircle(CircleDataUtils utils) {//退出所加入的圈子后操作
        // Ignores events that arrive before the views are bound, or while in a mode other than
        // joined circles.
        if (mRecyclerView == null || adapter == null) return;
        if (utils == null) return;
        if (!"我的圈子".equals(titleType)) {
            return;
        }
        List<CircleListInfo> infoList = adapter.getData();
        if (utils.isExitCircle()) {//退出了所加的圈子
            // Removes only the first entry whose getCircleId matches, from the list returned by
            // getData. notifyDataSetChanged is then called whether or not anything matched.
            for (int i = 0; i < infoList.size(); i++) {
                CircleListInfo circleListInfo = infoList.get(i);
                if (utils.getCircleId().equals(circleListInfo.getCircleId())) {
                    infoList.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();//更新
            // When the last joined circle has been removed, the empty view and its message replace
            // the list.
            if (infoList.size() == 0) {
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
            }
        }
    }

    @Subscribe
    public void updateMineCircleStatus(String actions) {
        if (!"我的圈子".equals(titleType)) {
            return;
        }
        // loginSuccess reloads from page one, and logoutSuccess clears the adapter's data and
        // shows the login prompt. Any other string event is ignored, as are events in modes other
        // than joined circles.
        if ("loginSuccess".equals(actions)) {//登录成功
            stateFrameLayout.showLoadingDataView();
            pageNo = 1;
            requestData();
        } else if ("logoutSuccess".equals(actions)) {//退出登录成功
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            stateFrameLayout.showEmptyDataView();
            stateFrameLayout.setTvContent("请您先登录~");
        }
    }
}
