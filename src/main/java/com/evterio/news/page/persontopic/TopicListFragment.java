/*
 * Shows a paged list of articles for one topic or release channel inside a tab, and fills in view
 * counts from a second batch request. getDataFromBundle reads the arguments set by newInstance and
 * registers with EventBus. requestData picks the endpoint and passes the parsed items to
 * loadSuccess or loadFailed, which drive mAdapter and the base class's empty, error and more-data
 * states. itemDatas holds the latest page and is shared by the page callback and the view-count
 * callback. onResume and the EventBus subscribers re-bind single rows after a detail screen
 * reports a change or a follow status changes.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicListFragment extends BaseRecyclerViewFragment {
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_COMPNYID = "TOPIC_COMPANYID";
    private static final String IS_TOTAL = "IS_TOTAL";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String TAB_POSITION = "tab_position";
    private String topicId;
    private String companyId;
    private boolean isTotal;
    private boolean isTopic;
    private List<Model> itemDatas;
    private CommonListAdapter mAdapter;
    private int currentPosition = -1;// 当前点击item的位置
    private String productId;
    private int position;

    /**
     * Puts every argument into the Bundle so it survives fragment recreation; getDataFromBundle
     * reads each one back under the same key.
     */
    public static TopicListFragment newInstance(String topicId, String companyId, boolean isTotal, boolean isTopic, int position) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicId);
        args.putString(TOPIC_COMPNYID, companyId);
        args.putBoolean(IS_TOTAL, isTotal);
        args.putBoolean(IS_TOPIC, isTopic);
        args.putInt(TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // The guard stops a repeated call from registering twice, which EventBus rejects with an
        // exception; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topicId = getArguments().getString(TOPIC_ID);
        companyId = getArguments().getString(TOPIC_COMPNYID);
        isTotal = getArguments().getBoolean(IS_TOTAL, false);
        // When an argument is absent, isTopic defaults to true and isTotal to false, so the topic
        // sub-list endpoint is chosen.
        isTopic = getArguments().getBoolean(IS_TOPIC, true);
        position = getArguments().getInt(TAB_POSITION);
        // productId is derived once from companyId, and every URL built in requestData needs both
        // values.
        productId = OnAirConsts.getProductId(companyId);
        itemDatas = new ArrayList<>();
    }

    @Override
    public void requestData(final int page) {
        Map<String, String> params = new HashMap<>();
        String url;
        if(isTopic) {// 话题
            if (isTotal) {
                url = Api.querySpecialDocList(companyId, productId);
            } else {
                url = Api.querySubSpecialDocList(companyId, productId);
            }
            params.put("id", topicId);
        } else {
            url = Api.queryReleaseContent(companyId, productId);
            params.put("cbid", topicId);
        }
        params.put("currentPage", String.valueOf(page));
        params.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                TopicItemResult topicItemResult = JSON.parseObject(response, TopicItemResult.class);
                if (topicItemResult != null && topicItemResult.getCode() == 0) {
                    List<ArticlesListInfo> articles = topicItemResult.getData().getResults();
                    // itemDatas is cleared on every successful response, so it holds only the
                    // models of the latest page.
                    itemDatas.clear();
                    if (articles != null && articles.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (ArticlesListInfo articleInfo : articles) {
                            Model model = new Model();
                            sb.append(articleInfo.getDocid()).append(",");
                            model.setType(TypeConsts.SPECIAL_LIST_TYPE);
                            model.setArticlesListInfo(articleInfo);
                            itemDatas.add(model);
                        }
                        // Drops the trailing comma, so docids 12 and 34 become "12,34". This runs
                        // only for a non-empty list, so the builder is never empty here.
                        String beCountIds = sb.deleteCharAt(sb.length() - 1).toString();
                        // The counts come back through loadSuccess with refreshOnly set, which
                        // only redraws the rows and never inserts this page a second time.
                        queryViewCount(page, beCountIds);
                    }
                    // An empty results list still counts as success, so page 1 shows the empty
                    // state rather than the network-error state.
                    loadSuccess(page, itemDatas);
                } else {
                    loadFailed(page);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                loadFailed(page);
            }
        });
    }

    /**
     * 查询浏览次数
     */
    private void queryViewCount(final int page, String beCountIds) {
        // Sends all docids of the page in one request; the response maps each docid under
        // data.pvResults to its count.
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        params.put("beCountIds", beCountIds);

        DefaultHttpManager.getInstance().callForStringData(false, 1, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int resultCode = jsonObject.getInteger("code");
                    if(resultCode == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            JSONObject pvResult = data.getJSONObject("pvResults");
                            if (pvResult != null) {
                                if (itemDatas != null && !itemDatas.isEmpty()) {
                                    // Only models whose docid appears in pvResults get a new view
                                    // count; the others keep their current value.
                                    for (Model model: itemDatas) {
                                        ArticlesListInfo articleInfo = model.getArticlesListInfo();
                                        String docId = articleInfo.getDocid();
                                        if (pvResult.containsKey(docId)) {
                                            articleInfo.setViewCount(pvResult.getInteger(docId));
                                        }
                                    }
                                    loadSuccess(page, itemDatas,true);
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }

    private void loadSuccess(int page, List<Model> result) {
        loadSuccess(page, result, false);
    }

    /**
     * For a non-empty page 1 that is not refreshOnly, it ends the request state and clears the
     * adapter before adding the rows. The inserted range runs from the old model count to the
     * count after setModels: if the adapter held 10 models and holds 20 afterwards, rows 10 to 19
     * are reported as inserted.
     */
    private void loadSuccess(int page, List<Model> result, boolean refreshOnly) {
        if (result != null && result.size() > 0) {
            if (page == 1) {
                if(!refreshOnly) {
                    requestComplete();
                    mAdapter.getModels().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
            hasMoreData(result.size(), page);
            int start = 0;
            if (mAdapter.getModels().size() > 0) {
                start = mAdapter.getModels().size();
            }
            if(refreshOnly) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            mAdapter.setModels(result);
            int modelNum = 0;
            if (mAdapter.getModels().size() > 0) {
                modelNum = mAdapter.getModels().size();
            }
            if (modelNum > 0) {
                mAdapter.notifyItemRangeInserted(start, modelNum - start);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if (page == 1) {
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
            requestEmpty();
        } else {
            hasMoreData(0, page);
        }
    }

    /**
     * A failure on page 1 clears the rows and shows the network-error state; on later pages the
     * loaded rows stay and only hasMoreData(0, page) is reported.
     */
    private void loadFailed(int page) {
        if (page == 1) {
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
            requestNetError();
        } else {
            hasMoreData(0, page);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // mAdapter is created only here, and every loading and update method uses it, so
        // getAdapter must run before them.
        mAdapter = new CommonListAdapter();
        return mAdapter;
    }

    @Override
    protected void addAction() {
        // When a row scrolls out of view, all videos are released if that row's player is showing
        // the source that is playing now. Rows without the player view, or without a URL, are left
        // alone.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerStandard videoPlayerStandard = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                Object[] dataSourceObjects = null;
                if(videoPlayerStandard != null) {
                    dataSourceObjects = videoPlayerStandard.dataSourceObjects;
                }
                LinkedHashMap dataSource = null;
                if(dataSourceObjects != null) {
                    dataSource = (LinkedHashMap) dataSourceObjects[0];
                }
                String currentUrl = "";
                if(dataSource != null) {
                    currentUrl = (String) dataSource.get("URL_KEY_DEFAULT");
                }
                // An empty current source is replaced by a fixed non-empty string, because
                // contains("") would match every URL.
                String currentPlayUrl = (String) JZMediaManager.getCurrentDataSource();
                if(TextUtils.isEmpty(currentPlayUrl)) {
                    currentPlayUrl = "111";
                }
                if (videoPlayerStandard != null && !TextUtils.isEmpty(currentUrl) && currentUrl.contains(currentPlayUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The font-size flag is cleared after a full redraw, so each change causes only one
        // redraw.
        if (RippleApi.getInstance().isFontSizeChange()) {
            /*字体大小变化通知刷新列表*/
            mAdapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }
        // A pending update from ViewCountApi is applied only for the action type checked here, a
        // valid item position and this fragment's own tab.
        if (ViewCountApi.getInstance().getActionType() == 12
                && ViewCountApi.getInstance().getItemPosition() > -1
                && position == RippleApi.getInstance().getTabPosition()) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            List<Model> dataModels = mAdapter.getModels();
            if (dataModels != null && !dataModels.isEmpty() && dataModels.size() > currentPosition) {
                ArticlesListInfo articlesListInfo = dataModels.get(currentPosition).getArticlesListInfo();
                // The docid check makes sure the stored position still points at the same article.
                // reset() runs only on a match, so an update that does not match stays pending.
                if (articlesListInfo != null && articlesListInfo.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                    // The like count and the "yes"/"no" flag are copied only when isRefreshItem is
                    // set, but the row is re-bound with the "like" payload either way.
                    if (ViewCountApi.getInstance().isRefreshItem()) {
                        boolean isLike = ViewCountApi.getInstance().isLiked();
                        articlesListInfo.setLikeNum(ViewCountApi.getInstance().getViewCount());
                        articlesListInfo.setIsPushUp(isLike ? "yes" : "no");
                    }
                    mAdapter.notifyItemChanged(currentPosition, "like");
                    ViewCountApi.getInstance().reset();
                }
            }
        }
    }

    /**
     * Sets the new follow status on every row by the event's user and re-binds each one with the
     * "attention" payload. Events with an empty status are ignored.
     */
    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        if (event != null && !TextUtils.isEmpty(event.status)) {
            for (int i = 0; i < mAdapter.getModels().size(); i++) {
                ArticlesListInfo model = mAdapter.getModels().get(i).getArticlesListInfo();
                if (model != null && event.userId.equals(model.getUserid())) {
                    String isFollow = event.status;
                    model.setIsFollow(isFollow);
                    mAdapter.notifyItemChanged(i, "attention");
                }
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // The like animation plays only when the event's add field is 1.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in getDataFromBundle, so a destroyed fragment no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }
}
