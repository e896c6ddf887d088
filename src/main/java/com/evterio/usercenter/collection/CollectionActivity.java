/*
 * Shows one kind of saved content, chosen by the type extra, as a paged list and opens a tapped
 * entry's detail screen. launch carries the title and type; onCreate builds a CollectionApi for
 * that type, wires the toolbar, state layout, adapter over items and refresh layout, then loads
 * page 1. Each response either replaces (page 1) or extends items and records pageNo; errors only
 * end the refresh or load-more, showing the error view when nothing is listed.
 */
package com.evterio.usercenter.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.usercenter.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：按页列出收藏的内容，点开视频进视频详情，其余进文章详情。
 */
public class CollectionActivity extends BaseActivity {

    /**
     * Intent extra keys shared by launch and onCreate.
     */
    private static final String TITLE = "TITLE";
    private static final String TYPE = "TYPE";

    private CollectionApi collectionApi;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private final List<CollectionApi.CollectionInfo> items = new ArrayList<>();
    private BaseQuickAdapter<CollectionApi.CollectionInfo, BaseViewHolder> adapter;
    /**
     * Last page that loaded successfully; load-more asks for pageNo + 1, and a failed page leaves
     * it unchanged so the same page is retried.
     */
    private int pageNo = 1;

    public static void launch(Activity activity, String title, String type) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_list_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.base_icon_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra(TITLE));

        // The type string becomes beFollowedType in every query this screen sends.
        collectionApi = new CollectionApi(getIntent().getStringExtra(TYPE));
        stateLayout = findViewById(R.id.uc_list_state_layout);
        stateLayout.setClickLoad(() -> {
            stateLayout.showLoadingDataView();
            load(1);
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CollectionApi.CollectionInfo, BaseViewHolder>(R.layout.uc_item_list_row, items) {
            @Override
            protected void convert(BaseViewHolder helper, CollectionApi.CollectionInfo item) {
                // others may be null; then the subtitle is blank and the image gets a null address
                // with default_img as its fallback resource.
                CollectionApi.Others others = item.getOthers();
                helper.setText(R.id.uc_row_title, item.getBeFollowedName());
                helper.setText(R.id.uc_row_desc, others == null || TextUtils.isEmpty(others.getAuthor()) ? "" : others.getAuthor());
                ImageBinder.bind((ImageView) helper.getView(R.id.uc_row_image), others == null ? null : others.getThumbnail(), R.drawable.default_img);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> open(view, items.get(position)));
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.list_root);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                load(pageNo + 1);
            }
        });
        // The loading view covers the list until the first response or error replaces it.
        stateLayout.showLoadingDataView();
        load(1);
    }

    /**
     * The callback receives the page back from CollectionApi, so pageNo is set from the page that
     * actually answered.
     */
    private void load(int page) {
        collectionApi.queryCollections(page, new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(int page, List<CollectionApi.CollectionInfo> list, int total) {
                pageNo = page;
                if (page == 1) {
                    // Page 1 clears items first, so a pull-to-refresh replaces rows rather than
                    // appending duplicates.
                    items.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (list != null) {
                    items.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // total is the server's record count: with total 15 and pages of 10 and 5,
                // load-more stops once items holds 15.
                refreshLayout.setNoMoreData(items.size() >= total);
                if (items.isEmpty()) {
                    stateLayout.showEmptyDataView();
                } else {
                    stateLayout.hideStateView();
                }
            }

            @Override
            public void onError(int page) {
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                    // A failed refresh keeps rows already shown; the error view appears only when
                    // the list is empty.
                    if (items.isEmpty()) {
                        stateLayout.showErrorDataView();
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Passes beFollowedId as DOC_ID; only an others type exactly equal to "VIDEO" picks the video
     * detail, and a null others or any other type goes to the news page.
     */
    private void open(View view, CollectionApi.CollectionInfo item) {
        Bundle bundle = new Bundle();
        bundle.putString(Router.DOC_ID, item.getBeFollowedId());
        if (item.getOthers() != null && "VIDEO".equals(item.getOthers().getType())) {
            Router.launchVideodetailActivity(view.getContext(), bundle, false);
        } else {
            Router.launchMediaNumNewsActivity(view.getContext(), bundle, false);
        }
    }
}
