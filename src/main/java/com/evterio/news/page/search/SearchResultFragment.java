/*
 * Shows one tab of search results, filtered by an article type and a keyword that getInstance
 * stores in the fragment arguments. onViewCreated wires the list, its header/footer control and
 * the paging control, and onPageInit starts the first request through doSearch(1). Later pages
 * arrive through requestNextPageData when the paging control asks for them. Each successful
 * response goes to getDataSuccess, which turns the payload into list models by type; for short
 * videos a second request fills in view counts afterwards. Video playback is released when the
 * page hides, when the fragment is destroyed, or when the row that is playing is detached.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.PicsCollectionModel;
import com.evterio.news.model.SearchResult;
import com.evterio.news.model.ShortVideoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BasePageFragment implements NextPageControl.Listener {
    /**
     * Search keyword sent as the keywords request parameter; it stays null until onViewCreated
     * reads it from the arguments.
     */
    private String content;
    private StateFrameLayout stateFrameLayout;
    private RecyclerView recyclerView;
    private CommonListAdapter adapter;
    private NextPageControl nextPageControl;
    private HFRecyclerControl hfRecyclerControl;
    /**
     * Argument key for the article type; getInstance and onViewCreated must use the same key, and
     * the stored type string is also sent unchanged as the articleType request parameter.
     */
    public static final String ARTICLE_TYPE_KEY = "articleType";
    // 文章类型 1 文章 2 图集 3 视频
    private String articleType;

    /**
     * Builds a fragment whose arguments carry the type and keyword; they are read back only in
     * onViewCreated, so neither value is available before the view exists.
     */
    public static SearchResultFragment getInstance(String articleType, String content) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARTICLE_TYPE_KEY, articleType);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_result_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateFrameLayout = view.findViewById(R.id.sfl_search_state_view);
        recyclerView = view.findViewById(R.id.rv_search_result);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);

        // The paging control is linked to the header/footer control and watches the same
        // RecyclerView, so it is set up after the adapter is attached; its listener is this
        // fragment, which routes page requests into doSearch.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        // addListener uses stateFrameLayout and recyclerView, so it must run after both are
        // assigned above.
        addListener();
        // Arguments are required: without them articleType stays null, and the equals checks in
        // getDataSuccess throw a NullPointerException.
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleType = bundle.getString(ARTICLE_TYPE_KEY);
            content = getArguments().getString("content");
            articleType.equals("1");
        }
    }

    /**
     * Runs the first search when the page is first shown; doSearch(1) also clears old rows and
     * shows the loading state.
     */
    @Override
    protected void onPageInit() {
        super.onPageInit();
        doSearch(1);
    }

    /**
     * Stops any playing video when this tab is hidden, so playback does not continue from a page
     * that is not visible.
     */
    @Override
    protected void onPageHide() {
        super.onPageHide();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Tapping the empty view or using the state layout's retry action restarts the search from
     * page one, which clears the list first.
     */
    private void addListener() {
        LinearLayout emptyRootView = stateFrameLayout.findViewById(R.id.empty_view);
        LinearLayout emptyView = (LinearLayout) emptyRootView.getChildAt(0);
        emptyView.setClickable(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch(1);
            }
        });

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                doSearch(1);
            }
        });

        // A row is released only if it holds the video that is currently playing, so a video
        // scrolled out of the list does not keep playing.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Each lookup step is guarded, so a row without a player, without a data source or
                // without a default URL leaves listUrl empty and skips the release.
                VideoPlayerStandard standard = view.findViewById(R.id.jz_video);
                Object[] dataSourceObjects = null;
                if (standard != null) {
                    dataSourceObjects = standard.dataSourceObjects;
                }
                LinkedHashMap map = null;
                if (dataSourceObjects != null) {
                    map = (LinkedHashMap) dataSourceObjects[0];
                }
                String listUrl = "";
                if (map != null) {
                    listUrl = (String) map.get("URL_KEY_DEFAULT");
                }
                String playUrl = (String) JZMediaManager.getCurrentDataSource();
                // Release happens only when the row's default URL contains the source the media
                // manager reports as playing; rows showing other videos are left alone.
                if (standard != null && !TextUtils.isEmpty(listUrl) && listUrl.contains(TextUtils.isEmpty(playUrl) ? "111" : playUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    //搜索内容
    private void doSearch(final int currentPage) {
        if (currentPage == 1) {
            if (adapter == null) {
                return;
            } else {
                stateFrameLayout.showLoadingDataView();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
        }
        String url = Api.search();
        // Each request asks for ten items per page; for example doSearch(2) sends currentPage "2"
        // and pageNum "10" together with the keyword and the type.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", content);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNum", String.valueOf(10));
        params.put("isCompanyGroup", "yes");
        params.put("articleType", articleType);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The state view is hidden first, so every failure branch below must show the
                // error view again; only page one does so, and a failed later page leaves the
                // current rows untouched.
                stateFrameLayout.hideStateView();
                try {
                    SearchResult searchResult = JSON.parseObject(response, SearchResult.class);
                    Log.d("SearchFragment", "搜索内容"+response);
                    if (searchResult != null) {
                        // A code of 0 marks success; any other code, a null result or an
                        // unparsable body is handled as an error.
                        if (searchResult.getCode() == 0) {
                            getDataSuccess(searchResult, currentPage, response);
                        } else {
                            if (currentPage == 1) {
                                stateFrameLayout.showErrorDataView();
                            }
                        }
                    } else {
                        if (currentPage == 1) {
                            stateFrameLayout.showErrorDataView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (currentPage == 1) {
                        stateFrameLayout.showErrorDataView();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                if (currentPage == 1) {
                    stateFrameLayout.showErrorDataView();
                }
            }
        });
    }

    /**
     * Builds the list models for one page. An empty first page shows the no-content view and hides
     * the paging footer; a missing data or results object shows the same view on page one and
     * reports zero items to the paging control on later pages.
     */
    private void getDataSuccess(SearchResult data, int currentPage, String response) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        List<Model> list = new ArrayList<>();
        ArticleInfoModel articleListModel = data.getData();
        if (articleListModel != null && articleListModel.getResults() != null) {
            List<ArticleInfo> articleInfoList = articleListModel.getResults();
            if (articleInfoList.size() == 0 && currentPage == 1) {
                stateFrameLayout.showEmptyDataView();
                nextPageControl.hideLayout();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
                return;
            }
            if (currentPage == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            // The data object is parsed again from the raw response because video and picture
            // results use their own model classes; the ArticleInfoModel parsed earlier is still
            // used for the empty check and the page size.
            JSONObject rootJsonObject = JSONObject.parseObject(response);
            JSONObject dataJsonObject = rootJsonObject.getJSONObject("data");
            String dataStr = dataJsonObject.toString();
            if (articleType.equals("3")) {
                ShortVideoModel shortVideoModel = JSON.parseObject(dataStr, ShortVideoModel.class);
                List<ShortVideoInfoModel> results = shortVideoModel.getResults();
                StringBuilder sb = new StringBuilder();
                // Each video is tagged with the short-video view type on both the list model and
                // the item, and its docid is collected; for docids a and b the builder ends as
                // "a,b," and the trailing comma is removed before the view-count request.
                for (ShortVideoInfoModel item : results) {
                    Model model = new Model();
                    model.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
                    item.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
                    model.setShortVideoInfoModel(item);
                    list.add(model);
                    sb.append(item.getDocid()).append(",");
                }
                // No view-count request is sent when the page contains no videos.
                if (sb.length() > 0) {
                    queryViewCount(sb.deleteCharAt(sb.length() - 1).toString(), list);
                }
            } else if (articleType.equals("2")) {
                PicsCollectionModel picsCollectionModel = JSON.parseObject(dataStr, PicsCollectionModel.class);
                List<PicsCollectionInfo> pictureCollectionList = picsCollectionModel.getResults();
                for (PicsCollectionInfo item : pictureCollectionList) {
                    Model model = new Model();
                    model.setType(TypeConsts.PICS_COLLECTION_TYPE);
                    model.setPicsCollectionInfo(item);
                    list.add(model);
                }
            } else {
                // Official content gets src "6" and everything else gets src "1"; the value is
                // written to both the model and the article so that either can be read later.
                for (ArticleInfo info : articleInfoList) {
                    Model model = new Model();
                    if ("official".equals(info.getContentType())) {
                        model.setSrc("6");
                        info.setSrc("6");
                    } else {
                        model.setSrc("1");
                        info.setSrc("1");
                    }
                    model.setType(TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE);
                    model.setArticleModel(info);
                    list.add(model);
                }
            }
            // For every type, the paging control receives the size of the article-parsed results
            // list together with the page number.
            nextPageControl.parsePageData(articleInfoList.size(), currentPage);
            adapter.setModels(list);
            adapter.notifyDataSetChanged();
        } else {
            if (currentPage == 1) {
                adapter.getModels().clear();
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
            } else {
                nextPageControl.parsePageData(0, currentPage);
            }
        }
    }

    /**
     * Fetches view counts for a comma-separated list of docids, writes each count into the
     * matching short-video item, and then refreshes the adapter. Items whose docid is absent from
     * pvResults keep their old count, and errors are ignored, so the list still shows without
     * counts.
     */
    private void queryViewCount(String ids, final List<Model> modelList) {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        params.put("beCountIds", ids);
        DefaultHttpManager.getInstance().callForStringData(false, 1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject rootJsonObject = JSON.parseObject(response);
                if (rootJsonObject != null) {
                    int code = rootJsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = rootJsonObject.getJSONObject("data");
                        if (data != null) {
                            JSONObject pvResults = data.getJSONObject("pvResults");
                            if (pvResults != null) {
                                if (modelList != null && !modelList.isEmpty()) {
                                    for (Model model : modelList) {
                                        ShortVideoInfoModel videoInfoModel = model.getShortVideoInfoModel();
                                        if (videoInfoModel != null) {
                                            String docId = videoInfoModel.getDocid();
                                            if (pvResults.containsKey(docId)) {
                                                videoInfoModel.setViewCount(pvResults.getInteger(docId));
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    /**
     * Called by the paging control with the next page number; it reuses doSearch, which resets the
     * list only for page one.
     */
    @Override
    public void requestNextPageData(int currentPage) {
        doSearch(currentPage);
    }

}
