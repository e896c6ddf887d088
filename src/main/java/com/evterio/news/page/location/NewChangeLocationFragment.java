/*
 * Shows an indexed list of locations loaded through TvConfig, a header row of recently visited
 * entries read from LocationHistoryUtil, and a search box whose text filters the loaded list into
 * a child SearchLocationFragment. A tap in the list, a tap in the recent-visits grid, and a
 * SearchLocationEvent posted by the search fragment all insert the entry into the location history
 * and then call saveCompanyData. saveCompanyData stores the entry's ids in SpManager, starts a
 * config query, posts events and closes the host activity. onCreateView must run initViews before
 * initAdapter, and initAdapter before initData, because each step uses fields the one before it
 * sets. mCompanyList is a single list instance shared by the adapter, the search filter and the
 * posted LocationIdsModel.
 */
package com.evterio.news.page.location;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.LocationModel;
import com.evterio.base.sqlite.LocationHistoryUtil;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.SearchLocationEvent;
import com.evterio.news.model.LocationIdsModel;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.evterio.news.page.location.adapter.CompanyAdapter;
import com.evterio.news.page.location.adapter.VisitCompanyGridViewAdapter;
import com.evterio.news.widget.QGridView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Registered with EventBus from initViews until onDestroy, so that picks from the search fragment
 * arrive on the main thread.
 */
public class NewChangeLocationFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = NewChangeLocationFragment.class.getSimpleName();

    private BannerHeaderAdapter mBannerHeaderAdapter;
    private IndexableLayout mIndexableLayout;
    /**
     * Created once in initAdapter and refilled in place by initData, so the adapter, the filter
     * and LocationIdsModel all see the same contents.
     */
    private ArrayList<LocationModel.DataBean> mCompanyList;
    private CompanyAdapter mCompanyAdapter;
    /**
     * Header data with a single element, so the header adapter binds one content row.
     */
    private List<String> mLocationList;

    /**
     * The grid adapter is built on this same instance, so it is cleared and refilled rather than
     * replaced.
     */
    private List<LocationModel.DataBean> mVisitCompanyList = new ArrayList<>();//最近访问列表

    private EditText mSearchLocationEt;
    private ImageView mClearEditIv;
    private TextView mCancelTv;
    private SearchLocationFragment mSearchLocationFragment;
    /**
     * Reused for each filter pass and passed to the search fragment, which copies its items once
     * its view exists and otherwise keeps the reference.
     */
    private List<LocationModel.DataBean> mSearchDataList = new ArrayList<>();
    private VisitCompanyGridViewAdapter mVisitCompanyGridViewAdapter;

    public NewChangeLocationFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_newlocation_change, container, false);
        initViews(view);
        initAdapter();
        initData();
        return view;
    }

    /**
     * [step_0] initAdapter 先设置适配器
     */
    public void initAdapter() {
        mCompanyAdapter = new CompanyAdapter(getActivity());
        mIndexableLayout.setAdapter(mCompanyAdapter);                   //设置适配器
        mIndexableLayout.setOverlayStyle_Center();                   //设置样式
        // The list starts empty and is handed to the adapter now; initData later fills it in place
        // and calls setDatas again.
        mCompanyList = new ArrayList<>();
        mCompanyAdapter.setDatas(mCompanyList);

        mIndexableLayout.setCompareMode(0);
        mLocationList = new ArrayList<>();                      //添加索引名称
        mLocationList.add("");
        mBannerHeaderAdapter = new BannerHeaderAdapter("↑", null, mLocationList);
        mIndexableLayout.addHeaderAdapter(mBannerHeaderAdapter);

        mCompanyAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<LocationModel.DataBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, LocationModel.DataBean entity) {
                // Entries with a negative originalPosition are ignored; the others are written to
                // history before saveCompanyData stores them.
                if (originalPosition >= 0) {
                    LocationHistoryUtil.insertLocationData(entity);
                    saveCompanyData(entity);
                }
            }
        });
    }

    private void saveCompanyData(LocationModel.DataBean entity) {
        String companyId = entity.getCompanyId();
        String productId = entity.getProductId();
        // Both ids are required: if either is null or empty, a toast is shown and nothing is
        // stored, posted or closed.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)) {
            ToastUtils.show("此租户的暂时无法访问");
            return;
        }
        String saveLocation = SpManager.getInstance().get("SAVE_LOCATION", "");
        String companyName = entity.getCompanyName();
        // SAVENUMBER records whether this pick repeats the saved name. Choosing the same company
        // twice in a row gives "2", and any other pick gives "1". This check must run before
        // SAVE_LOCATION is overwritten below.
        if (companyName.equals(saveLocation)) {
            SpManager.getInstance().setCommit("SAVENUMBER", "2");
        } else {
            SpManager.getInstance().setCommit("SAVENUMBER", "1");
        }
        SpManager.getInstance().setCommit("SAVE_LOCATION", companyName);
        // Sets the static flag on UserInfoManager; nothing in this class resets it.
        UserInfoManager.IS_CHOOSE_ADDRESS = true;
        SpManager.getInstance().setCommit("BAOLIAOID", entity.getSourceId());
        SpManager.getInstance().setCommit("COMPANDID", companyId);
        SpManager.getInstance().setCommit("PRODUCTID", productId);
        // The asynchronous config request starts before the activity finishes; its callback uses
        // the application context captured up front, not this fragment's activity.
        queryConfig();
        LocationIdsModel locationId = new LocationIdsModel(companyId, productId);
        // The posted model holds a reference to the full loaded list, not a copy.
        locationId.list = mCompanyList;
        EventBus.getDefault().post(locationId);
        EventBus.getDefault().post("UgcListFragment");
        // Ends with the same exit animation that the close button uses.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
    }

    /**
     * Handles a pick from the search results exactly like a list tap, including the history
     * insert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSearchLocationData(SearchLocationEvent event) {
        LocationHistoryUtil.insertLocationData(event.dataBean);
        saveCompanyData(event.dataBean);
    }

    /**
     * EventBus registration happens here, and its matching unregister is in onDestroy.
     */
    private void initViews(View view) {
        EventBus.getDefault().register(this);
        mIndexableLayout = (IndexableLayout) view.findViewById(R.id.indexableLayout);
        mIndexableLayout.setLayoutManager(new LinearLayoutManager(getActivity()));  //设置列表样式（与RecyclerView的用法无差）
        //初始化
        mSearchLocationEt = view.findViewById(R.id.searchet);
        mClearEditIv = view.findViewById(R.id.clear);
        mCancelTv = view.findViewById(R.id.canceltv);
        // mClearEditIv is only made visible in afterTextChanged, and only after the search
        // fragment exists.
        mClearEditIv.setOnClickListener(view1 -> {
            mSearchLocationEt.setText("");
            mSearchLocationFragment.setSearchLocationData(null);
        });
        // Clearing the text also triggers afterTextChanged, which passes null to the fragment just
        // removed. Because the fragment is removed, the next focus gain adds it again.
        mCancelTv.setOnClickListener(view1 -> {
            if (mSearchLocationFragment.isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(mSearchLocationFragment);
                transaction.commit();
            }
            mCancelTv.setVisibility(View.GONE);
            mSearchLocationEt.setText("");
            KeyboardUtils.hideSoftKeyboard(getActivity());
            mSearchLocationEt.clearFocus();
        });

        // Closes without saving or posting anything.
        view.findViewById(R.id.closeiv).setOnClickListener(view1 -> {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
        });
        // The search fragment is created on the first focus gain and reused afterwards. It is
        // added to searchcontainer only when not already attached, but the commit runs either way.
        mSearchLocationEt.setOnFocusChangeListener((view12, b) -> {
            if (b) {
                if (mSearchLocationFragment == null) {
                    mSearchLocationFragment = new SearchLocationFragment();
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (!mSearchLocationFragment.isAdded()) {
                    transaction.add(R.id.searchcontainer, mSearchLocationFragment);
                }
                transaction.commit();
                mCancelTv.setVisibility(View.VISIBLE);
            }
        });
        mSearchLocationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text entered before the box ever gained focus is not filtered, since there is no
                // fragment to show results.
                if (mSearchLocationFragment == null) {
                    return;
                }
                if (editable.length() > 0) {
                    // 在已加载的列表中按名称过滤
                    mSearchDataList.clear();
                    for (LocationModel.DataBean dataBean : mCompanyList) {
                        // String.contains makes this a case-sensitive substring test; for example,
                        // typing "an" keeps every name that contains "an", in the list's order.
                        if (dataBean.getCompanyName().contains(editable.toString())) {
                            mSearchDataList.add(dataBean);
                        }
                    }
                    mSearchLocationFragment.setSearchLocationData(mSearchDataList);
                    mCancelTv.setVisibility(View.VISIBLE);
                } else {
                    // An empty box sends null, which the search fragment turns into an empty
                    // result list.
                    mSearchLocationFragment.setSearchLocationData(null);
                }
                mClearEditIv.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * On a non-empty result, mCompanyList's contents are replaced. An empty result or an error
     * calls setDatas(null) and leaves mCompanyList unchanged.
     */
    private void initData() {
        new TvConfig().requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> list) {
                if (list != null && !list.isEmpty()) {
                    mCompanyList.clear();
                    mCompanyList.addAll(list);
                    mCompanyAdapter.setDatas(mCompanyList);
                } else {
                    mCompanyAdapter.setDatas(null);
                }
            }

            @Override
            public void error() {
                mCompanyAdapter.setDatas(null);
            }
        });
    }


    /**
     * Header section above the indexed list, holding a grid of recent visits and a text view with
     * the single header entry. Each bind builds a new grid adapter and re-reads the history, so
     * notifyDataSetChanged on this adapter refreshes the grid.
     */
    class BannerHeaderAdapter extends IndexableHeaderAdapter<String> {
        private static final int TYPE = 1;
        private List<String> datas;

        public BannerHeaderAdapter(String tip, String order, List<String> datas) {
            super(tip, order, datas);
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_city_header, parent, false));
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String entity) {
            VH vh = (VH) holder;
            mVisitCompanyGridViewAdapter = new VisitCompanyGridViewAdapter(getActivity(), mVisitCompanyList);
            vh.head_home_change_city_gridview.setAdapter(mVisitCompanyGridViewAdapter);
            List<LocationModel.DataBean> dataBeanList = LocationHistoryUtil.queryAllLocationHistoryList();
            // A null history hides the visit section, while a non-null history, even an empty one,
            // refills the grid.
            if (dataBeanList != null) {
                mVisitCompanyList.clear();
                mVisitCompanyList.addAll(dataBeanList);
                mVisitCompanyGridViewAdapter.notifyDataSetChanged();
            } else {
                vh.visitLayout.setVisibility(View.GONE);
            }
            vh.head_home_change_city_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mVisitCompanyList directly, which is the list the grid
                    // adapter was built on.
                    LocationModel.DataBean dataBean = mVisitCompanyList.get(position);
                    LocationHistoryUtil.insertLocationData(dataBean);
                    saveCompanyData(dataBean);
                }
            });
            // Index 0 is the only element mLocationList holds.
            vh.item_header_city_dw.setText(datas.get(0));
            vh.item_header_city_dw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


        @Override
        public int getItemViewType() {
            return TYPE;
        }


        private class VH extends RecyclerView.ViewHolder {
            GridView head_home_change_city_gridview;
            TextView item_header_city_dw;
            LinearLayout visitLayout;

            public VH(View view) {
                super(view);
                // The cast requires the view at item_header_city_gridview to be a QGridView.
                head_home_change_city_gridview = (QGridView) view.findViewById(R.id.item_header_city_gridview);
                item_header_city_dw = view.findViewById(R.id.item_header_city_dw);
                visitLayout = view.findViewById(R.id.visitlayout);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    private void showContacts() {
        // Asks for storage permission with request code 2222 only when it is not already held; the
        // answer arrives through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getStoragePermission())) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 2222, PermissionUtils.getStoragePermission())
                    .setRationale("存储权限使用说明\n" + "用于将访问后的市区信息记录到本地 或 读取最近访问的市区信息。")
                    .build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 2222) {
            // Rebinding the header re-reads the visit history once storage access is granted.
            mBannerHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * 查询配置信息
     */
    private void queryConfig() {
        // The three share keys are cleared first, so a failed request or a response with no share
        // section leaves them empty rather than holding old values.
        clearShareConfig();
        final Context appContext = getActivity().getApplicationContext();
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfig("", ""), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Handling stops silently on an empty body, an unparsed result, a non-zero code or
                // missing data.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                ConfigResult configResult = JSON.parseObject(response, ConfigResult.class);
                if (configResult == null) {
                    return;
                }
                if (configResult.getCode() != 0) {
                    return;
                }
                if (configResult.getData() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(configResult.getData().getBaseMap())) {
                    // A non-empty base map URL is passed to ImageBinder with the application
                    // context.
                    ImageBinder.saveUrlToDrawable(appContext, configResult.getData().getBaseMap());
                }
                ShareConfigModel shareConfig = configResult.getData().getShare();

                // A null share section is accepted here and stores nothing.
                setShareConfig(shareConfig);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each field is written only when its switch is exactly "0"; a null or any other value leaves
     * the key as clearShareConfig set it. For example, shareTitleSwitch "0" with title "X" stores
     * "X" under shareTitle, while "1" leaves it empty.
     */
    private void setShareConfig(ShareConfigModel shareConfig) {
        if (shareConfig == null) {
            return;
        }
        if (shareConfig.getShareUrlSwitch() != null && "0".equals(shareConfig.getShareUrlSwitch())) {
            String shareUrl = shareConfig.getShareUrl();
            SpManager.getInstance().set("imgUrl", shareUrl);
        }
        if (shareConfig.getShareTitleSwitch() != null && "0".equals(shareConfig.getShareTitleSwitch())) {
            String shareTitle = shareConfig.getShareTitle();
            SpManager.getInstance().set("shareTitle", shareTitle);
        }
        if (shareConfig.getShareDescSwitch() != null && "0".equals(shareConfig.getShareDescSwitch())) {
            String shareDesc = shareConfig.getShareDesc();
            SpManager.getInstance().set("description", shareDesc);
        }
    }

    /**
     * Resets the same keys that setShareConfig writes, using set rather than the setCommit used in
     * saveCompanyData.
     */
    private void clearShareConfig() {
        SpManager.getInstance().set("imgUrl", "");
        SpManager.getInstance().set("shareTitle", "");
        SpManager.getInstance().set("description", "");
    }
}
